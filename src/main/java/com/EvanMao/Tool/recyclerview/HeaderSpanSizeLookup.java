/*
 * For a GridLayoutManager, gives header and footer positions of the wrapping adapter mSpanSize
 * cells and every other position one cell. mSpanSize must equal the grid's span count for a header
 * or footer to fill its row, e.g. 3 in a three-column grid.
 */
package com.EvanMao.Tool.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * 网格列表中 header/footer 占满一行，其余每项占一格
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderAndFooterRecyclerViewAdapter adapter;
    private final int mSpanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) || adapter.isFooter(position) ? mSpanSize : 1;
    }
}
