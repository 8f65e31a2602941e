/*
 * Clips the image view's drawing to a rounded rectangle the size of the view, rebuilding the path
 * on each draw so that it follows size changes.
 */
package com.BelriVel.OpenSesame.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture inside a rectangle with rounded corners.
 */
public class XCRoundRectImageView extends ImageView {

    private final Path path = new Path();
    /**
     * Radius in pixels, fixed at construction from the screen density.
     */
    private final float radius;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 圆角半径 8dp
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing; without restore, the clip
        // would stay on the canvas for whatever draws after this view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
