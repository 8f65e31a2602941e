/*
 * Lists the user's errand orders with pull-to-refresh and endless scrolling, paging through
 * PostPaoTuiDingDanConn. Each page response updates NowPage, TotalPage and PageSize. The scroll
 * listener compares these to decide between requesting NowPage+1 and marking the footer as ended.
 * onResume attaches the scroll and refresh listeners and loads page 1. Item clicks open
 * ExpressDetailsActivity. Button clicks send a cancel or receive action through PostPaoTuiConn and
 * reload page 1 on success.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.adapter.MineExpressAdapter;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostPaoTuiConn;
import com.BelriVel.OpenSesame.conn.PostPaoTuiDingDanConn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ExpressActivity extends EvanActivity {
    private LinearLayout back;
    private SwipeRefreshLayout refresh;
    private RecyclerView list;

    private MineExpressAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Accumulated rows of all loaded pages, passed whole to the adapter after each response.
     */
    private List<PostPaoTuiDingDanConn.Info.ResultBean> result;
    /**
     * These paging values are strings compared with equals and read with Integer.parseInt, so they
     * must hold integer text. The start values differ, so before any response the list is not
     * treated as ended.
     */
    private String NowPage="-1";
    private String PageSize="-1";
    private String TotalPage="-2";
    /**
     * Action name sent with an order button press; it is only reassigned for statuses "1" and "3".
     */
    private String act="";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_express;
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
    }
    @Override
    protected void onResume() {
        super.onResume();
        addScrollContorl();
        // Shows the spinner for the page-1 load started below; onSuccess and onFail both hide it
        // again.
        refresh.setRefreshing(true);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
        initData(1);
    }

    private void initData(final int page) {
        // page is sent as the request's page number and also passed as the last execute argument.
        new PostPaoTuiDingDanConn(EvanApp.SJPreferences.readUID(),page+"", new AsyCallBack<PostPaoTuiDingDanConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostPaoTuiDingDanConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if(info!=null){
                    NowPage=String.valueOf(info.getNow_page());
                    TotalPage=String.valueOf(info.getTotal_page());
                    // Item count of the latest response, not a fixed page size; it is handed to
                    // the footer utility.
                    PageSize=String.valueOf(info.getResult().size());
                    // Returns the footer to Normal after each successful load, so onLoadNextPage
                    // can start the next request.
                    RecyclerViewStateUtils.setFooterViewState(ExpressActivity.this, list, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);

                    // type 1 replaces the list, as on first load, refresh or after an order
                    // action; any other type appends the new rows.
                    if(type==1){
                        result=info.getResult();
                    }else {
                        result.addAll(info.getResult());
                    }
                    adapter.setData(result);
                }
                // Outside the null check, so the spinner stops even when info is null.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Resets the footer only when a load-more was in progress; otherwise it would stay
                // Loading and block every later scroll request.
                if (RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(ExpressActivity.this, list, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                refresh.setRefreshing(false);

            }
        }).execute(this, false, page);
    }


    private void initView() {
        back= (LinearLayout) findViewById(R.id.express_bk_btn);
        refresh= (SwipeRefreshLayout) findViewById(R.id.paotuidingdan_refresh);
        list= (RecyclerView) findViewById(R.id.paotuidingdan_list);
        adapter=new MineExpressAdapter(this);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        list.setAdapter(headerAndFooterRecyclerViewAdapter);
        RxView.clicks(back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        adapter.setOnItemClickLitener(new MineExpressAdapter.ItemClickListener() {
            @Override
            public void OnClick(String content,String type) {
                // Opens the details screen with the clicked order's content as "pid" and its type
                // as "view".
                startActivity(new Intent(ExpressActivity.this, ExpressDetailsActivity.class).putExtra("pid",content).putExtra("view",type));

            }

            @Override
            public void OnBtnClick(String id, String statu) {
                // Status "1" maps to "cancel" and "3" to "receive". Any other status leaves act as
                // it was, or empty on first use.
                if(statu.equals("1")){
                    act="cancel";
                }else if(statu.equals("3")){
                    act="receive";
                }
                shengQi(id, act);

            }
        });
    }

    /**
     * Sends the action for one order. On success it reloads page 1, so the list shows the changed
     * status.
     */
    private void shengQi(String order, String statu) {
        new PostPaoTuiConn(EvanApp.SJPreferences.readUID(), order, statu, new AsyCallBack<PostPaoTuiConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostPaoTuiConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if(info!=null){
                    initData(1);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(ExpressActivity.this);
    }

    private void addScrollContorl() {
        list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(list);
                // Returns while a page request is pending, so one scroll burst does not request
                // the same page twice.
                if(state == LoadingFooter.State.Loading) {
                    Log.d("@EndlessList", "the state is Loading, just wait..");
                    return;
                }
                if(state == LoadingFooter.State.TheEnd) {
                    Log.d("@EndlessList", "the state is end.");
                    return;
                }
                // Example: NowPage "2" and TotalPage "5" request page 3 with a Loading footer.
                // Once both are "5", the footer switches to TheEnd and later scrolls return early.
                if(!TotalPage.equals(NowPage)){

                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(ExpressActivity.this, list,Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage)+1);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(ExpressActivity.this, list, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);

                }

            }
        });
    }

}
