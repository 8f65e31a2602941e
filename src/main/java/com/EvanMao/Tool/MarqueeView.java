/*
 * A ViewFlipper that shows one notice at a time and every 3 seconds slides the next one up from
 * below while the current one slides out of the top. startWithList rebuilds the children from a
 * list of maps, turning each map into a vertical pair of single-line, ellipsized texts from keys 1
 * and 2, then starts flipping.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.List;

/**
 * 竖向滚动的公告：每条两行（键 1、2），每 3 秒向上换一条
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Fractions are of the view's own height: the new child enters from one height below, and
        // the old child leaves to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 换成 notices 的内容，从第一条开始滚动
     */
    public void startWithList(List<HashMap<Integer, String>> notices) {
        // Stopping and clearing first means a repeated call replaces the notices instead of adding
        // to them.
        stopFlipping();
        removeAllViews();
        for (HashMap<Integer, String> notice : notices) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            // A missing key gives null, which the TextView shows as empty text.
            item.addView(line(notice.get(1)));
            item.addView(line(notice.get(2)));
            addView(item);
        }
        start();
    }

    /**
     * 多于一条时开始滚动
     */
    public void start() {
        // A single notice stays still, and an empty list shows nothing.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private TextView line(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return textView;
    }
}
