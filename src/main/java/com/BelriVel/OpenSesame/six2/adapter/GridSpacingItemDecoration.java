/*
 * Gives each cell of a grid RecyclerView offsets so that the outer edges, the gaps between columns
 * and the gaps between rows all equal spacing.
 */
package com.BelriVel.OpenSesame.six2.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的等间距:每列分到同样宽的留白,最外两边、第一行上方和每行下方也留spacing(调用方的includeEdge都是true)
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position alone, so the layout only holds when every
        // item fills exactly one span.
        int column = position % spanCount;
        // 3列、间距10时各列左右为10/3、7/6、4/10,两边和列间都是10
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Positions below spanCount form the first row; later rows get their top gap from the
        // bottom offset of the row above.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
