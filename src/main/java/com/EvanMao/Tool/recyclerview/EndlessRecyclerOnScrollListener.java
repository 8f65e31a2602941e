/*
 * Detects when a list has been scrolled to its last item and has come to rest. onScrolled keeps
 * recording the last visible position, and onScrollStateChanged compares it with the item count
 * once scrolling goes idle. Subclasses override onLoadNextPage to fetch more data.
 */
package com.EvanMao.Tool.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表滑到最后一项并停下时调用 onLoadNextPage，用来加载下一页
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Stays 0 until the first onScrolled, and is updated only for LinearLayoutManager and its
     * subclasses such as GridLayoutManager.
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Example: 20 items plus a footer give an item count of 21, so a last visible position of
        // 20 triggers a load. The child-count check keeps an empty list from triggering. The call
        // repeats each time a scroll ends at the bottom.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
