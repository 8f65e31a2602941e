/*
 * Pager for the three product pages. Its arguments are in the same order as the parent's and are
 * passed straight through.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.FragmentManager;

import com.EvanMao.Tool.UIFragmentControl;

import java.util.List;

/**
 * 商品详情的商品/详情/评价三页
 */
public class StoreInfoViewPager extends HomePager_LikeYouAdapter {

    public StoreInfoViewPager(FragmentManager fm, List<UIFragmentControl> mViewList, List<String> mTitleList) {
        super(fm, mViewList, mTitleList);
    }
}
