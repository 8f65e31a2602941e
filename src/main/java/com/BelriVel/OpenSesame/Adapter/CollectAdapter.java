/*
 * Pages a given list of fragments, taking each page's title from the same index of titles. Both
 * lists are used as passed in, and titles needs at least as many entries as fragments, or
 * getPageTitle throws for the extra pages.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.EvanMao.Tool.UIFragmentControl;

import java.util.List;

/**
 * 收藏页面的商品/店铺两页
 */
public class CollectAdapter extends FragmentPagerAdapter {
    private List<UIFragmentControl> fragments;
    private List<String> titles;

    public CollectAdapter(FragmentManager fm, List<UIFragmentControl> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
