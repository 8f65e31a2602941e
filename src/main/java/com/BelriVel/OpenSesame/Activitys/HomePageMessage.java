/*
 * Shows the logged-in user's messages in a RecyclerView, loading them a page at a time through
 * PostHomePageMessage_conn. loadData is the one entry point: the first page comes from onCreate
 * and from pull-to-refresh, and later pages come from the scroll listener once the list reaches
 * its bottom. The fields page, hasMore and loading are shared between that listener and the
 * request callbacks. page advances only when a request succeeds, and loading keeps the listener
 * from starting a second request while one runs.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.HomeMessageAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.HomeMessageBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostHomePageMessage_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The user's messages (message.php), page by page: pull to reload, scroll to the end for the
 * next page. Opening the list marks the messages as read.
 */
public class HomePageMessage extends EvanActivity {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private TextView titleTx;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private SwipeRefreshLayout messageRefresh;
    private RecyclerView messageList;
    private TextView noMessageTx;
    private HomeMessageAdapter homeMessageAdapter;
    private List<HomeMessageBean.MessageListBean> messages = new ArrayList<>();
    /**
     * Last page loaded successfully; the next scroll to the bottom asks for page + 1.
     */
    private int page = 1;
    /**
     * Cleared by an empty page or a failed later page; only a successful non-empty load sets it
     * true again.
     */
    private boolean hasMore = true;
    /**
     * Set in loadData and reset in onEnd, so it covers both success and failure.
     */
    private boolean loading;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page_message;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        messageRefresh = (SwipeRefreshLayout) findViewById(R.id.message_refresh);
        messageList = (RecyclerView) findViewById(R.id.message_list);
        noMessageTx = (TextView) findViewById(R.id.no_message_tx);
        setSupportActionBar(idToolbar);
        titleTx.setText("消息");
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.GONE);

        homeMessageAdapter = new HomeMessageAdapter(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(homeMessageAdapter);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom was reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    loadData(page + 1);
                }
            }
        });
        // A refresh asks for page 1; the old messages stay on screen until it succeeds and are
        // then replaced.
        messageRefresh.setOnRefreshListener(() -> loadData(1));
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        EvanApp.SJPreferences.saveMessageStatus("0");
        loadData(1);
    }

    private void loadData(int newPage) {
        loading = true;
        // The last execute argument is the page number, which the callbacks below read back as
        // type.
        new PostHomePageMessage_conn(newPage + "", EvanApp.SJPreferences.readUID(), new AsyCallBack<HomeMessageBean>() {
            @Override
            public void onSuccess(String toast, int type, HomeMessageBean homeMessageBean) throws Exception {
                super.onSuccess(toast, type, homeMessageBean);
                List<HomeMessageBean.MessageListBean> list = homeMessageBean.getMessage_list();
                // Page 1 replaces the list; any other page appends to it.
                if (type == 1) {
                    messages.clear();
                }
                // Example: after page 2, a scroll loads page 3, and a success here sets page to 3
                // even when that page comes back empty.
                page = type;
                // An empty page means the end of the list.
                hasMore = list != null && list.size() > 0;
                if (hasMore) {
                    messages.addAll(list);
                }
                homeMessageAdapter.setData(messages);
                noMessageTx.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed first page shows a toast and the empty text if nothing is listed; a
                // failed later page stops further paging until a refresh succeeds.
                if (type == 1) {
                    ToastUtils.show(HomePageMessage.this, PostHomePageMessage_conn.TOAST);
                    noMessageTx.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    hasMore = false;
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                loading = false;
                // Stops the refresh spinner after every request, including scroll loads.
                messageRefresh.setRefreshing(false);
            }
        }).execute(this, newPage == 1, newPage);
    }
}
