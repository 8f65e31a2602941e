package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales sizes given in design pixels (layouts drawn for the design width) to this screen:
 * fixed widths and heights, margins, paddings and text sizes.
 */
public class ScaleScreenHelper {

    private final float scale;
    // Views already scaled, so a tree passed again (a decor view, a reused row) is not scaled twice.
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    ScaleScreenHelper(float scale) {
        this.scale = scale;
    }

    /**
     * Scales the view and every view under it; returns the view.
     */
    public View loadView(ViewGroup root) {
        scale(root);
        return root;
    }

    /**
     * Sets the text size, in design pixels.
     */
    public void loadViewSize(TextView view, int textSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(textSize));
    }

    public float getSize(int size) {
        return size * scale;
    }

    /**
     * The size in whole pixels; a positive size stays at least one pixel.
     */
    public int getWidthHeight(int size) {
        int px = Math.round(size * scale);
        return size > 0 && px == 0 ? 1 : px;
    }

    private void scale(View view) {
        if (scaled.add(view)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0) {
                    lp.width = getWidthHeight(lp.width);
                }
                if (lp.height > 0) {
                    lp.height = getWidthHeight(lp.height);
                }
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.setMargins(getWidthHeight(mlp.leftMargin), getWidthHeight(mlp.topMargin),
                            getWidthHeight(mlp.rightMargin), getWidthHeight(mlp.bottomMargin));
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(getWidthHeight(view.getPaddingLeft()), getWidthHeight(view.getPaddingTop()),
                    getWidthHeight(view.getPaddingRight()), getWidthHeight(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }
}
