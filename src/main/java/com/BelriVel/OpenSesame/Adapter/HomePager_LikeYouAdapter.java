/*
 * Pairs each page with the title at the same index. The page count comes only from the page list,
 * so the title list needs at least as many entries, or getPageTitle fails.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.EvanMao.Tool.UIFragmentControl;

import java.util.List;

/**
 * 页面与标题按下标一一对应的分页
 */
public class HomePager_LikeYouAdapter extends FragmentPagerAdapter {
    private List<UIFragmentControl> mViewList;
    private List<String> mTitleList;

    public HomePager_LikeYouAdapter(FragmentManager fm, List<UIFragmentControl> mViewList, List<String> mTitleList) {
        super(fm);
        this.mViewList = mViewList;
        this.mTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call returns the same instance held in the list for that position; no new fragment
        // is created.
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
