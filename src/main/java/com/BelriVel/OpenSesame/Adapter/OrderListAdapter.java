/*
 * Pager for the order status pages. It takes titles before pages, and the constructor swaps them
 * into the parent's order.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.FragmentManager;

import com.EvanMao.Tool.UIFragmentControl;

import java.util.List;

/**
 * 我的订单各状态的分页，标题在前，页面在后
 */
public class OrderListAdapter extends HomePager_LikeYouAdapter {

    public OrderListAdapter(FragmentManager fm, List<String> mTitleList, List<UIFragmentControl> mViewList) {
        super(fm, mViewList, mTitleList);
    }
}
