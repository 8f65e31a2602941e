package com.BelriVel.OpenSesame.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that tells its listener when its height changes after the first layout, e.g. when
 * the soft keyboard or the emoji panel opens or closes below it.
 */
public class MRecyclerView extends RecyclerView {

    private OnSizeChangedListener onSizeChangedListener;

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no resize.
        if (onSizeChangedListener != null && oldh != 0 && h != oldh) {
            onSizeChangedListener.onSizeChanged();
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }
}
