/*
 * Shows a paged list of earnings with a header holding the monthly and total sums. Page 1 loads on
 * create and on pull-to-refresh, and later pages load when the list is scrolled to its end.
 * initData records the page number and setData posts the request. The success callback stores
 * now_page, total_page and the size of the returned list as strings, and the scroll listener
 * compares these to choose between requesting NowPage+1 and showing the end footer. A callback
 * type of 1 replaces the list and header totals, while any other type appends to the list.
 */
package com.BelriVel.OpenSesame.five;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMineEaraingConn;
import com.BelriVel.OpenSesame.five.adapter.MineEarningsAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MineEarningsActivity extends EvanActivity{
    private LinearLayout back;/*返回*/
    private SwipeRefreshLayout refreshLayout;/*刷新*/
    private RecyclerView recyclerView;/*列表*/
    private MineEarningsAdapter adapter;/*适配器*/
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;/*head适配器*/
    private List<PostMineEaraingConn.Info.ListBean> list;/*数据*/
    private TextView yueShouYiTx,zongShouYiTx;/*月合计,总合计*/

    /**
     * These strings hold values from the last successful response. Their starting values "-1" and
     * "-2" differ, so before any response the scroll listener treats more pages as available.
     */
    private String NowPage = "-1";//当前页
    private String PageSize = "-1";//每页多少
    private String TotalPage ="-2";//总页数

    /**
     * Page number of the most recent request, written by initData just before the request is sent.
     */
    private int page = -1;//当前请求的页码

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_earnings;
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
    protected void onCreate(Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        initView();//初始化控件
        initData(1);//初始化数据
        //返回
        RxView.clicks(back)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    MineEarningsActivity.this.finish();
                });
        //加载滑动监听
        addScrollContorl();
        //下拉刷新监听,重新请求第1页
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
    }
    //加载数据
    private void initData(int pageNum) {
        page = pageNum;
        setData(page);
    }
    //连接服务器
    private void setData(int pageNum) {
        // The user id is read from preferences and the page is sent as a string; pageNum is also
        // passed to execute.
        new PostMineEaraingConn(EvanApp.SJPreferences.readUID(),pageNum+"",new AsyCallBack<PostMineEaraingConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostMineEaraingConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info!=null){
                    NowPage = String.valueOf(info.getNow_page());//当前页
                    TotalPage = String.valueOf(info.getTotal_page());//总页数
                    // PageSize is the number of items in this response, not a fixed page size, and
                    // it is then parsed back to an int to reset the footer to Normal after every
                    // successful response.
                    PageSize = String.valueOf(info.getList().size());//每页多少

                    //隐藏或显示脚布局
                    RecyclerViewStateUtils.setFooterViewState(MineEarningsActivity.this, recyclerView, Integer.parseInt(PageSize),
                            LoadingFooter.State.Normal, null);

                    // Type 1 replaces the list and rewrites both header totals; other types call
                    // addAll on the existing list, so a type-1 response must already have set list
                    // before any append.
                    if (type==1){
                        yueShouYiTx.setText(info.getMonth_price()+"");//月合计
                        zongShouYiTx.setText(info.getHistory_price()+"");//总合计
                        list = info.getList();
                    }else {
                        list.addAll(info.getList());
                    }
                    // The adapter gets the same list instance each time, now holding every page
                    // loaded so far.
                    adapter.setData(list);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // After a failure the footer goes back to Normal so the next scroll to the end can
                // retry; PageSize still holds the last successful size, or -1 before any response.
                super.onFail(toast, type);
                //请求失败,恢复脚布局以便再次加载
                RecyclerViewStateUtils.setFooterViewState(MineEarningsActivity.this, recyclerView, Integer.parseInt(PageSize),
                        LoadingFooter.State.Normal, null);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // The refresh spinner is stopped once the request ends, so a swipe refresh never
                // keeps spinning.
                refreshLayout.setRefreshing(false);
            }
        }).execute(MineEarningsActivity.this,false,pageNum);
    }

    //View初始化
    private void initView(){
        back = (LinearLayout) findViewById(R.id.mine_earnings_bk_btn);//返回
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_mine_earnings);//刷新
        recyclerView = (RecyclerView) findViewById(R.id.recycler_mine_earnings);//列表
        adapter = new MineEarningsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        // setHeadView adds its header to headerAndFooterRecyclerViewAdapter, so it must run after
        // that wrapper is created and before the wrapper is set on the RecyclerView.
        setHeadView();//头布局
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    }
    //头布局
    private void setHeadView() {
        // The header is inflated without a parent and then scaled by the app's screen helper
        // before it is added to the list.
        View headview = LayoutInflater.from(this).inflate(R.layout.mine_earnings_head_view, null);
        //自动调整layout的控件到合适的位置
        EvanApp.scaleScreenHelper.loadView((ViewGroup) headview);
        headerAndFooterRecyclerViewAdapter.addHeaderView(headview);
        yueShouYiTx= (TextView) headview.findViewById(R.id.yue_shouyi_tx);//月合计
        zongShouYiTx= (TextView) headview.findViewById(R.id.zong_shouyi_tx);//总合计
    }
    //加载滑动监听
    private void addScrollContorl() {

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // The footer state guards against repeat requests: while a page is Loading or the
                // end has been shown, further scroll callbacks do nothing.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);

                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }
                //通过当前页与总页数判断是否还有下一页
                if (!TotalPage.equals(NowPage)){
                    // 设置正在加载更多
                    RecyclerViewStateUtils.setFooterViewState(MineEarningsActivity.this, recyclerView, Integer.parseInt(PageSize),
                            LoadingFooter.State.Loading, null);
                    // Example: after a response with now_page 2 and total_page 5 the strings
                    // differ, so page 3 is requested; once now_page reaches 5 they match and
                    // TheEnd is shown. If list is still null no page has loaded yet, so page 1 is
                    // requested instead of parsing "-1" and adding 1, which would give 0.
                    initData(list == null ? 1 : Integer.parseInt(NowPage)+1);
                }else {
                    // 显示加载到底的提示
                    RecyclerViewStateUtils.setFooterViewState(MineEarningsActivity.this, recyclerView, Integer.parseInt(PageSize),
                            LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }
}
