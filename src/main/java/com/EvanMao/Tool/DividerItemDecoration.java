/*
 * Draws a divider drawable after each RecyclerView item. getItemOffsets reserves room for it below
 * or to the right of every child, and onDraw paints the drawable into that room before the
 * children are drawn. Both use size(), so the reserved space and the painted thickness match.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：orientation 1（VERTICAL）画在每项下方，0（HORIZONTAL）画在每项右侧，
 * 粗细取图片的固有高/宽（没有时 1px）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than 1 is treated as horizontal.
     */
    private static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
    }

    private int size() {
        // A drawable without an intrinsic size reports -1, and Math.max turns that into 1px so a
        // line is still reserved and drawn.
        return Math.max(1, mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            // Every item gets the gap, including the last one.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Starts below the child's bottom margin, which is where the reserved offset
                // begins, so the divider does not overlap the margin; it spans the child's own
                // left to right.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            } else {
                // Same placement for horizontal lists: just past the right margin, spanning the
                // child's top to bottom.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + size, child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
