/*
 * Shows the wallet balance and a paged list of records fetched through PostHongBaoLiuShuiConn for
 * the stored user id. Page 1 loads on create and on pull-to-refresh and replaces the list.
 * Scrolling to the end requests the next page and appends it. Paging state is kept as strings
 * (NowPage, TotalPage and PageSize), updated from each successful response. The footer state
 * (Normal, Loading or TheEnd) decides whether a scroll may start a request. The balance sits in a
 * header view added above the records, and the withdraw button opens FiveTiXianActivity.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.WalletAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostHongBaoLiuShuiConn;
import com.BelriVel.OpenSesame.five.FiveTiXianActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WalletActivity extends EvanActivity {

    private LinearLayout wallet_bk_btn;
    private RecyclerView walletList;
    private SwipeRefreshLayout walletRefresh;
    /**
     * The starting values differ, so TotalPage.equals(NowPage) is false before the first response
     * arrives.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private WalletAdapter walletAdapter;
    private List<PostHongBaoLiuShuiConn.Info.JiluBean> jilu;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private TextView wallet_tx;
    private RelativeLayout tiXianBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet;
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
        initView();
        initData(1);
        addScrollContorl();
        walletRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
        RxView.clicks(tiXianBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startActivity(new Intent(this,FiveTiXianActivity.class)));
    }

    private void initData(int page) {
        // The page is sent to the server as a string and is also passed as the last argument of
        // execute; the callbacks treat type 1 as the first page.
        new PostHongBaoLiuShuiConn(EvanApp.SJPreferences.readUID(), page + "", new AsyCallBack<PostHongBaoLiuShuiConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostHongBaoLiuShuiConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    NowPage = String.valueOf(info.getPage());
                    TotalPage = String.valueOf(info.getTotal_page());
                    // PageSize is the number of records in this response, not a configured size.
                    // For example, 10 records give "10", which is then handed to the footer
                    // helper.
                    PageSize = String.valueOf(info.getJilu().size());
                    wallet_tx.setText(info.getMoney());
                    // Resetting the footer to Normal after each success lets the next scroll to
                    // the bottom load again, and it also clears TheEnd after a pull-to-refresh.
                    RecyclerViewStateUtils.setFooterViewState(WalletActivity.this, walletList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // Page 1, from onCreate or a refresh, replaces the list. Any later page
                    // appends to jilu, which therefore must already hold page 1's list.
                    if (type == 1) {
                        jilu = info.getJilu();
                    } else {
                        jilu.addAll(info.getJilu());
                    }
                    walletAdapter.setData(jilu);
                    walletRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // The footer is reset only if a load-more was in flight, so a later scroll can
                // retry the failed page. The refresh spinner is stopped in either case.
                if (RecyclerViewStateUtils.getFooterViewState(walletList) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(WalletActivity.this, walletList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                walletRefresh.setRefreshing(false);
            }
        }).execute(this, false, page);

    }

    private void addScrollContorl() {
        walletList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(walletList);
                // While a request is in flight the footer stays Loading, so repeated scroll
                // callbacks do not start duplicate requests.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Morrow", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Morrow", "the state is end.");
                } else {
                    // The pages are compared as strings. With NowPage "2" and TotalPage "3", page
                    // 3 is requested. Once that response sets NowPage to "3", the next scroll to
                    // the bottom marks the footer TheEnd instead of loading.
                    if (!TotalPage.equals(NowPage)) {
                        // loading more
                        RecyclerViewStateUtils.setFooterViewState(WalletActivity.this, walletList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                        initData(Integer.parseInt(NowPage) + 1);
                    } else {
                        //the end
                        RecyclerViewStateUtils.setFooterViewState(WalletActivity.this, walletList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });

    }

    private void initView() {
        tiXianBtn = (RelativeLayout)findViewById(R.id.tixian_btn);
        walletList = (RecyclerView) findViewById(R.id.wallet_list);
        wallet_bk_btn = (LinearLayout) findViewById(R.id.wallet_bk_btn);
        walletRefresh = (SwipeRefreshLayout) findViewById(R.id.wallet_refresh);
        RxView.clicks(wallet_bk_btn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());
        walletList.setLayoutManager(new LinearLayoutManager(this));
        walletAdapter = new WalletAdapter(this);
        // The record adapter is wrapped so that the balance header can sit above it. The header is
        // added before setAdapter attaches the wrapper to the list.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(walletAdapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.wallet_head_view, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) headView);
        // Kept in a field so that each successful response can write the returned money value into
        // the header.
        wallet_tx = (TextView) headView.findViewById(R.id.wallet_tx);
        headerAndFooterRecyclerViewAdapter.addHeaderView(headView);
        walletList.setAdapter(headerAndFooterRecyclerViewAdapter);
    }
}
