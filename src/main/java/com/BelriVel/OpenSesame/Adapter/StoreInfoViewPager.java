package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.EvanMao.Tool.UIFragmentControl;

import java.util.List;

/**
 * 商品详情的商品/详情/评价三页
 */
public class StoreInfoViewPager extends FragmentPagerAdapter {
    private List<UIFragmentControl> mViewList;
    private List<String> mTitleList;

    public StoreInfoViewPager(FragmentManager fm, List<UIFragmentControl> mViewList, List<String> mTitleList) {
        super(fm);
        this.mViewList = mViewList;
        this.mTitleList = mTitleList;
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
