package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.EvanMao.Tool.UIFragmentControl;

import java.util.List;

/**
 * 我的订单各状态的分页，标题在前，页面在后
 */
public class OrderListAdapter extends FragmentPagerAdapter {
    private List<String> mTitleList;
    private List<UIFragmentControl> mViewList;

    public OrderListAdapter(FragmentManager fm, List<String> mTitleList, List<UIFragmentControl> mViewList) {
        super(fm);
        this.mTitleList = mTitleList;
        this.mViewList = mViewList;
    }

    @Override
    public Fragment getItem(int position) {
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
