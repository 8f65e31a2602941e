/*
 * Sets or reads the state of the LoadingFooter kept as the first footer of a
 * HeaderAndFooterRecyclerViewAdapter. setFooterViewState reuses that footer or creates and adds
 * one. Both methods cast the first footer to LoadingFooter, so no other view may be added as first
 * footer.
 */
package com.EvanMao.Tool.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置、读取 HeaderAndFooterRecyclerViewAdapter 列表底部 LoadingFooter 的状态
 */
public class RecyclerViewStateUtils {

    /**
     * 内容不满一页时不加 footer；errorListener 不用（调用方都传 null）
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // Nothing is done for a null or finishing activity.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        // Lists without the header/footer wrapper are left untouched.
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // Example: pageSize 10 with 7 items returns here, so no footer is created, and an existing
        // footer keeps its old state.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0) {
            // Any other view as first footer makes this cast throw ClassCastException.
            footerView = (LoadingFooter) adapter.getFooterView();
            footerView.setState(state);
        } else {
            footerView = new LoadingFooter(instance);
            footerView.setState(state);
            adapter.addFooterView(footerView);
        }
        if (state != LoadingFooter.State.Normal) {
            // Loading and TheEnd scroll to the last position, the footer, so its spinner or text
            // comes on screen; Normal does not scroll.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0) {
            return ((LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView()).getState();
        }
        // A list without the wrapper or without a footer reads as Normal, the same as an idle
        // footer.
        return LoadingFooter.State.Normal;
    }
}
