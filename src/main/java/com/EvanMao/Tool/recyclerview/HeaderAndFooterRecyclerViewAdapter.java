/*
 * Wraps an inner adapter and places header views before its items and footer views after them.
 * Positions run headers [0, H), inner items [H, H+N) and footers [H+N, total). Header and footer
 * positions get view types in two negative ranges that onCreateViewHolder decodes back to the
 * view; all other types pass through to the inner adapter. An observer registered on the inner
 * adapter re-announces its changes shifted by the header count.
 */
package com.EvanMao.Tool.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包一层 RecyclerView.Adapter，在内容前后加 header/footer 视图；内部 adapter 的整体刷新、单项改动与插入按位置转发
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // header 与 footer 的 viewType 各占一段负数，不与内部 adapter 的类型相撞
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE / 2 is -1073741824, so header types start at -2147483648 and footer types
     * start halfway up. Inner adapter types must stay out of both ranges, or they would be taken
     * for a header or footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Shifts inner notifications by the current header count. Example: with 2 headers, inner items
     * inserted at 5 are announced at position 7.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full inner refresh refreshes every row, headers and footers included.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // The inner adapter must be non-null; from here on its notifications reach this adapter.
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // Headers come first, so a new header's position is its list index; the insert
        // notification shifts every later row down.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // getItemCount already includes the new footer, so the last position is the footer.
        // Example: 1 header and 10 items, first footer inserted at 11.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /**
     * 第一个 footer，没有时为 null
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // Example: H = 1, N = 10 makes positions 11 and above footers; with no footers, no valid
        // position qualifies.
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Each header position gets its own type, e.g. position 1 maps to MIN_VALUE + 1, so
            // each header view gets its own holder.
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // Subtracting H and N turns the position into the footer's index j, giving type
            // TYPE_FOOTER + j.
            return TYPE_FOOTER + position - mHeaderViews.size() - mInnerAdapter.getItemCount();
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: with 2 headers, types MIN_VALUE and MIN_VALUE + 1 are below MIN_VALUE + 2, and
        // viewType - TYPE_HEADER recovers index 0 or 1.
        if (viewType < TYPE_HEADER + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER));
        }
        // Any type outside both ranges belongs to the inner adapter.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they are; only inner rows are bound, with the
        // header count taken off the position.
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    /**
     * Holds a header or footer view given by the caller rather than one inflated here.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(view);
            // 没有布局参数（inflate 时未给 parent）的 header/footer 占满整行
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
