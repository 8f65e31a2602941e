/*
 * Draws one dot per page of an attached ViewPager and colours the current page's dot differently.
 * setViewPager moves the page listener to the new pager and reads its current item; the listener
 * then updates current and redraws on each page change. Size is measured from the page count,
 * radius and gap, and the row of dots is drawn centred.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 下方的圆点：每页一个，当前页换色
 */
public class IndicatorView extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#E8380D");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius is 3dp and gap is 6dp, both converted to pixels in the constructor.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    /**
     * Index of the selected page; it changes only in setViewPager and in the page listener.
     */
    private int current;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    /**
     * 跟随 viewPager 的页数与当前页；null 时不画点
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches the listener from the previous pager so that pager no longer updates this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            current = viewPager.getCurrentItem();
        }
        // The page count may differ, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // The count is read on each measure and draw; pages added to the adapter later do not
        // trigger a remeasure by themselves.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example at density 1: 4 pages need 4·6 + 3·6 = 42px, plus padding, and the height is 6px
        // plus padding.
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float total = count * radius * 2 + Math.max(count - 1, 0) * gap;
        // x starts at the left edge of the centred row plus one radius, which is the first dot's
        // centre; padding is only used when measuring, not here.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
