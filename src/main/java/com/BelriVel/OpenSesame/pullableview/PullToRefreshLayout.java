package com.BelriVel.OpenSesame.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one Pullable child (its first child in XML). Pulling the child down past the header
 * height and letting go refreshes; pulling it up past the footer height loads more. The listener
 * does the work and then calls refreshFinish / loadmoreFinish with SUCCEED or FAIL; the result
 * shows for a second before the header or footer closes.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private int state;
    private OnRefreshListener onRefreshListener;
    private View pullableView;
    private TextView refreshView;
    private TextView loadmoreView;
    private final int stateViewHeight;
    private float lastY;
    // 下拉距离（>=0）和上拉距离（<=0）
    private float pullDownY;
    private float pullUpY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        loadmoreView = new TextView(context);
        loadmoreView.setGravity(Gravity.CENTER);
        setState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullableView = getChildAt(0);
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, stateViewHeight));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, stateViewHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) (pullDownY + pullUpY);
        int width = getMeasuredWidth();
        int bottom = top + pullableView.getMeasuredHeight();
        refreshView.layout(0, top - stateViewHeight, width, top);
        pullableView.layout(0, top, width, bottom);
        loadmoreView.layout(0, bottom, width, bottom + stateViewHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拉动距离为手指移动距离的一半
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
                    break;
                }
                Pullable pullable = (Pullable) pullableView;
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
                    pullDownY = Math.max(pullDownY + dy, 0);
                    setState(pullDownY >= stateViewHeight ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp())) {
                    pullUpY = Math.min(pullUpY + dy, 0);
                    setState(-pullUpY >= stateViewHeight ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                // 拉动时子控件不再滚动
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    pullDownY = stateViewHeight;
                    onRefreshListener.onRefresh(this);
                } else if (state == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    pullUpY = -stateViewHeight;
                    onRefreshListener.onLoadMore(this);
                } else if (state == INIT) {
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void refreshFinish(int refreshResult) {
        refreshView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        closeLater();
    }

    /**
     * On FAIL the footer shows toast, the reason the page gave.
     */
    public void loadmoreFinish(int loadResult, String toast) {
        loadmoreView.setText(loadResult == SUCCEED ? "加载成功" : toast);
        closeLater();
    }

    private void closeLater() {
        state = DONE;
        postDelayed(() -> {
            pullDownY = 0;
            pullUpY = 0;
            setState(INIT);
            requestLayout();
        }, 1000);
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case INIT:
                refreshView.setText("下拉刷新");
                loadmoreView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                refreshView.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
