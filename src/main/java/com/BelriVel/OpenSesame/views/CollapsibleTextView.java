/*
 * Shows a text block that folds to six lines with a toggle button when the text runs longer.
 * setDesc sets the text and clears flag, so the next onLayout checks the line count once. Short
 * text hides the button and sets the state to NONE, while long text posts InnerRunnable. The
 * runnable reads and writes the fold state through the nowType of the view passed to setDesc, and
 * picks its branch from isClicke and lookCount. A button click clears flag and sets isClicke, so
 * the next layout toggles between six lines and no limit.
 */
package com.BelriVel.OpenSesame.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.fenrilio.helper.bound.BoundViewHelper;

/*******************************************************************************
 *
 * Description: a textview who can expand or shrink up
 ******************************************************************************/

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    // 收缩上去时的行数
    private static final int DEFAULT_SHOW_LINE_COUNT = 6;
    // 文本最大显示行数
    private static final int DEFAULT_MAX_LINE_COUNT = 6;

    // 文本内容控件
    private TextView tv_context;
    /**
     * View whose nowType holds the fold state. It is set by each setDesc, and onLayout does
     * nothing while it is null.
     */
    private CollapsibleTextView coTextView;
    // 展开/全文提示控件
    private TextView bt_spread;
    private Context mContext;
    // 折叠状态 未定义 0
    private static final int COLLAPSIBLE_STATE_NONE = 0;
    // 折叠状态：展开
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;
    // 折叠状态：收缩
    private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
    /**
     * True once onLayout has checked the current text. setDesc and onClick reset it, so only the
     * next layout after them checks again.
     */
    private boolean flag;

    private int nowType;
    /**
     * Set by onClick and cleared by the runnable, so only the runnable that follows a click
     * toggles the state.
     */
    private boolean isClicke = false;
    /**
     * Counts setDesc calls. The first display folds by itself; later ones keep the current max
     * lines and button unless clicked, or fold a long text that had no button yet.
     */
    private int lookCount = 0;

    public int getLookCount() {
        return lookCount;
    }

    /**
     * Resetting this to 0 makes the next setDesc treat its text as a first display again.
     */
    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    private String shrinkup;
    private String spread;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initview();
    }

    private void initview() {
        shrinkup = "收起";
        spread = "查看全文";
        View view = BoundViewHelper.boundView(this, EvanApp.scaleScreenHelper.loadView((ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.collapsible_textview, this)));
        view.setPadding(0, 0, 0, 0);
        tv_context = (TextView) view.findViewById(R.id.tv_context);
        bt_spread = ((TextView) view.findViewById(R.id.bt_spread));
        this.bt_spread.setOnClickListener(this);
    }

    public final void setDesc(CharSequence charSequence, final CollapsibleTextView textView, TextView.BufferType bufferType) {
        coTextView = textView;
        // The link mask is set before setText so that web URLs in the new text get linked, and the
        // movement method makes those links clickable.
        tv_context.setAutoLinkMask(Linkify.WEB_URLS);
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());

        tv_context.setText(charSequence, bufferType);

        // first display starts from the spread state so the runnable collapses it
        if (lookCount == 0) {
            textView.setNowType(COLLAPSIBLE_STATE_SPREAD);
        }
        lookCount++;
        flag = false;
        this.requestLayout();
    }

    public void onClick(View v) {
        flag = false;
        isClicke = true;
        requestLayout();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout runs on every layout pass. The flag limits the line check to the first pass
        // after setDesc or onClick; without it the runnable would toggle again on each pass.
        if (flag || coTextView == null) {
            return;
        }
        flag = true;
        // Six lines or fewer need no button. For example, 4 lines hides the button and sets NONE,
        // while 10 lines goes to the runnable.
        if (tv_context.getLineCount() <= DEFAULT_SHOW_LINE_COUNT) {
            bt_spread.setVisibility(View.GONE);
            tv_context.setMaxLines(DEFAULT_MAX_LINE_COUNT);
            coTextView.setNowType(COLLAPSIBLE_STATE_NONE);
        } else
            post(new InnerRunnable());
        return;
    }

    class InnerRunnable implements Runnable {
        public void run() {
            int zType = 0;
            // On first display the state set by setDesc is toggled. For 10 lines, SPREAD folds the
            // text to six lines with the spread label and becomes SHRINKUP.
            if (isClicke == false && lookCount == 1) {
                if (coTextView.getNowType() == COLLAPSIBLE_STATE_SPREAD) {
                    tv_context.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                    bt_spread.setVisibility(View.VISIBLE);
                    bt_spread.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, spread));
                    zType = COLLAPSIBLE_STATE_SHRINKUP;

                } else if (coTextView.getNowType() == COLLAPSIBLE_STATE_SHRINKUP) {
                    tv_context.setMaxLines(Integer.MAX_VALUE);
                    bt_spread.setVisibility(View.VISIBLE);
                    bt_spread.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, shrinkup));
                    zType = COLLAPSIBLE_STATE_SPREAD;

                }
                // If the state was NONE, zType stays 0 and the state stays NONE.
                coTextView.setNowType(zType);
            } else if (isClicke == true) {
                // Cleared first so that later layouts without a click take the other branches.
                isClicke = false;
                if (coTextView.getNowType() == COLLAPSIBLE_STATE_SPREAD) {
                    tv_context.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                    bt_spread.setVisibility(View.VISIBLE);
                    bt_spread.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, spread));
                    coTextView.setNowType(COLLAPSIBLE_STATE_SHRINKUP);
                } else if (coTextView.getNowType() == COLLAPSIBLE_STATE_SHRINKUP) {
                    tv_context.setMaxLines(Integer.MAX_VALUE);
                    bt_spread.setVisibility(View.VISIBLE);
                    bt_spread.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, shrinkup));
                    coTextView.setNowType(COLLAPSIBLE_STATE_SPREAD);
                }
            } else if (isClicke == false && lookCount != 1) {
                if (coTextView.getNowType() == COLLAPSIBLE_STATE_NONE) {
                    tv_context.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                    bt_spread.setVisibility(View.VISIBLE);
                    bt_spread.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, spread));
                    coTextView.setNowType(COLLAPSIBLE_STATE_SHRINKUP);
                }
            }
        }
    }

    public int getNowType() {
        return nowType;
    }

    public void setNowType(int nowType) {
        this.nowType = nowType;
    }
}
