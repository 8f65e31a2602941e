package com.BelriVel.OpenSesame.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The layout PullableView ends a refresh or a load-more on, with result 0 (success) or 1
 * (failure): the result shows in a line across its top for a second.
 */
public class PullToRefreshLayout extends RelativeLayout {

    private static final int SUCCEED = 0;

    private final TextView stateView;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void refreshFinish(int refreshResult) {
        show(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /**
     * On failure the line shows toast, the reason the page gave.
     */
    public void loadmoreFinish(int loadResult, String toast) {
        show(loadResult == SUCCEED ? "加载成功" : toast);
    }

    private void show(String text) {
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
        postDelayed(() -> stateView.setVisibility(GONE), 1000);
    }
}
