package com.BelriVel.OpenSesame.pullableview;

import android.content.Context;

import cn.trinea.android.common.util.ToastUtils;

public class PullableView {
    /**
     * With a layout, it ends load-more or refresh with result 1 and no toast is shown. Without a
     * layout, only the toast is shown. Returns the page the caller keeps: one less after a failed
     * load-more.
     */
    public static int pullablefail(int currentPage, Context context, String toast, PullToRefreshLayout layout, boolean loadingmore) {
        if (layout != null) {
            if (loadingmore) {
                currentPage--;
                layout.loadmoreFinish(1,toast);
            } else {
                layout.refreshFinish(1);
            }
        } else {
            ToastUtils.show(context, toast);
        }
        return currentPage;
    }

    /**
     * Result 0 ends the matching action. Without a layout, nothing happens.
     */
    public static void pullablesuccess(PullToRefreshLayout layout, boolean loadingmore, String toast) {
        if (layout != null) {
            if (loadingmore) {
                layout.loadmoreFinish(0,toast);
            } else {
                layout.refreshFinish(0);
            }
        }
    }
}
