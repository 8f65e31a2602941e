package com.BelriVel.OpenSesame.faceView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Comment input bar: an edit row (emoji button, text, "发送") over an emoji panel. The emoji button
 * swaps the soft keyboard for the panel and back; a tapped emoji goes into the text at the cursor
 * as its token with FaceUtil's image span. "发送" hands the send button, tagged with the typed
 * text, to the result listener and clears the text. While the bar is set unclickable (a comment
 * being posted) "发送" does nothing.
 */
public class EmojiLayout extends LinearLayout {

    private ImageView emojiFaceBtn;
    private EditText edit_emoji_text;
    private TextView emojiSendBtn;
    private FrameLayout layout_emojikeyboard;
    private OnClickListener onResultListener;

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        inflate(context, R.layout.layout_emoji_input, this);
        emojiFaceBtn = (ImageView) findViewById(R.id.emoji_face_btn);
        edit_emoji_text = (EditText) findViewById(R.id.edit_emoji_text);
        emojiSendBtn = (TextView) findViewById(R.id.emoji_send_btn);
        layout_emojikeyboard = (FrameLayout) findViewById(R.id.layout_emojikeyboard);

        EmojiPager emojiPager = new EmojiPager(layout_emojikeyboard);
        emojiPager.setOnEmojiClickListener(emoji -> {
            int selection = Math.max(edit_emoji_text.getSelectionStart(), 0);
            if (emoji.getId() == R.drawable.em_ic_delete) {
                if (selection > 0) {
                    // 光标前是表情标记时整个删掉
                    String before = edit_emoji_text.getText().toString().substring(0, selection);
                    int start = before.endsWith("]") && before.lastIndexOf("[") >= 0
                            ? before.lastIndexOf("[") : selection - 1;
                    edit_emoji_text.getText().delete(start, selection);
                }
            } else {
                edit_emoji_text.getText().insert(selection, FaceUtil.getInstace(getContext())
                        .addFace(getContext(), emoji.getId(), emoji.getCharacter()));
            }
        });

        RxView.clicks(emojiFaceBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (layout_emojikeyboard.getVisibility() == View.VISIBLE) {
                layout_emojikeyboard.setVisibility(View.GONE);
                setFocus();
                imm.showSoftInput(edit_emoji_text, 0);
            } else {
                imm.hideSoftInputFromWindow(edit_emoji_text.getWindowToken(), 0);
                layout_emojikeyboard.setVisibility(View.VISIBLE);
            }
        });

        RxView.clicks(emojiSendBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (isClickable() && onResultListener != null) {
                emojiSendBtn.setTag(edit_emoji_text.getText().toString());
                onResultListener.onClick(emojiSendBtn);
                edit_emoji_text.setText("");
            }
        });
    }

    public void setOnResultListener(OnClickListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Same slot as setOnResultListener: the listener set last receives the next send.
     */
    public void setOnResultListener2(OnClickListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * 收起表情面板
     */
    public void dimiss() {
        layout_emojikeyboard.setVisibility(View.GONE);
    }

    public void setFocus() {
        edit_emoji_text.setFocusable(true);
        edit_emoji_text.setFocusableInTouchMode(true);
        edit_emoji_text.requestFocus();
    }

    /**
     * 触摸点是否落在本控件（输入行和表情面板）内
     */
    public boolean inRangeOfView(MotionEvent ev) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + getHeight();
    }
}
