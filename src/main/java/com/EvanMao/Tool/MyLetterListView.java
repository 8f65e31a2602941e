/*
 * Draws the 26 letters A to Z stacked in equal-height bands, highlights the one under the finger
 * and reports each newly touched letter to an optional listener. onTouchEvent maps the touch's y
 * to a band index and keeps it in choose, and onDraw reads choose to colour that letter. Down and
 * move events tint the background and report only when the band changes. Every other action clears
 * the tint and the highlight without telling the listener.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排 A-Z 字母索引，手指按下或滑过的字母经 OnTouchingLetterChangedListener 报出
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when no finger is on the view; onDraw compares each
     * band index against it, so -1 highlights nothing.
     */
    private int choose = -1;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels for the current display, so letters scale with the user's
        // font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bands share the height equally: a 520 px view gives 20 px per letter. Each baseline sits
        // three quarters down its band, e.g. "B" (i = 1) at 20 + 15 = 35 px.
        float singleHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#E8380D") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 130 in a 520 px view gives 130 / 520 * 26 = 6.5, truncated to 6, which is
        // "G". The int cast truncates toward zero, so a y less than one band above the top still
        // yields 0 ("A"). A y at or below the bottom gives 26 or more and is rejected by the range
        // check.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#40000000"));
                // The listener fires only when the finger enters a different band, so sliding
                // within one letter reports it once. Out-of-range indexes keep the previous choice
                // and the previous highlight.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            // Up, cancel and any other action end the selection: the view is redrawn with the grey
            // colour for every letter.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
        }
        // Returning true for every event keeps the gesture on this view, so move and up events
        // keep arriving after the down.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
