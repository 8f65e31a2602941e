/*
 * Footer row with two children: a loading row made of a small spinner and text, and an end-of-list
 * text. setState shows at most one of them and records the state for getState, which
 * RecyclerViewStateUtils reads. In Normal both are hidden.
 */
package com.EvanMao.Tool.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载状态：加载中、没有更多，Normal 时什么都不显示
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State mState = State.Normal;
    private final LinearLayout loadingView;
    private final TextView endView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Giving RecyclerView.LayoutParams here means FixedViewHolder keeps them, as it only sets
        // parameters on views that have none.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loadingView = new LinearLayout(context);
        loadingView.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.addView(progressBar);
        loadingView.addView(text(context, "正在加载..."));
        endView = text(context, "没有更多了");

        addView(loadingView);
        addView(endView);
        // 一像素高：Normal 时也是列表里的一行，滑到底时才算看到最后一项
        setMinimumHeight(1);
        // Starts in Normal, so both children are hidden until a state is set.
        setState(State.Normal);
    }

    private TextView text(Context context, String tx) {
        TextView textView = new TextView(context);
        textView.setText(tx);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp converted to pixels, e.g. 24 px on a density-2 screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // GONE rather than INVISIBLE frees the hidden child's space, so Normal collapses to the
        // one-pixel minimum height.
        loadingView.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        endView.setVisibility(state == State.TheEnd ? View.VISIBLE : View.GONE);
    }
}
