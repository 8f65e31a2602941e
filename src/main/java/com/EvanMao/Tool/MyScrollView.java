/*
 * A ScrollView that passes each scroll-position change to an optional MyScrollViewListener, after
 * the base class has handled it. The listener receives this view along with the new and old
 * offsets.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.BelriVel.OpenSesame.interfaces.MyScrollViewListener;

/**
 * 把滚动位置的变化告诉 MyScrollViewListener 的 ScrollView
 */
public class MyScrollView extends ScrollView {

    private MyScrollViewListener scrollViewListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(MyScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scroll changes are simply not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
