/*
 * Shows the user's income records as a paged list with pull-to-refresh and load-more on scroll.
 * initView builds the adapters, hooks up the refresh listener, adds the scroll listener and
 * requests page 1. Each response updates NowPage, TotalPage and PageSize, which the scroll
 * listener compares to choose between requesting the next page and marking the footer as the end.
 * A response of type 1 replaces the list, shows the total and saves it as the account balance that
 * the withdrawal screen reads; other responses append to the list.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.MineIncomeAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.MineIncomeBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMineIncome_conn;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class Fragment_MineIncome extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout refresh;
    private RecyclerView mineincomeRecyclerview;
    private MineIncomeAdapter mineIncomeAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private TextView incomeTx;
    private RelativeLayout incomeBottom;
    private SwipeRefreshLayout.OnRefreshListener lis;
    /**
     * Paging state is kept as the server's strings. The starting values differ, so before any
     * response NowPage and TotalPage do not compare equal.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    /**
     * Replaced by each type 1 response and appended to by the others; the adapter is always handed
     * this same list.
     */
    private List<MineIncomeBean.InfoListBean> info_list;
    private int page = -1;
    public static Fragment_MineIncome newInstance(String param1, String param2) {
        Fragment_MineIncome fragment = new Fragment_MineIncome();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_MineIncome() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mineincome_view;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        doInternal5(new int[]{1, 1, R.string.mine_income_title, -1, -1, -1, -1, 1, R.string.mine_income_right_tx});
        InstanceViews(view);
        addScrollContorl();
        initData(1);
    }

    private void InstanceViews(View view) {
        mineIncomeAdapter = new MineIncomeAdapter(mActivity);
        // The income adapter is wrapped so the list can carry the loading footer that
        // RecyclerViewStateUtils switches between states.
        headerAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(mineIncomeAdapter);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mineincomeRecyclerview = (RecyclerView) view.findViewById(R.id.mineincome_recyclerview);
        incomeBottom=(RelativeLayout)view.findViewById(R.id.income_bottom);
        incomeTx=(TextView)view.findViewById(R.id.income_tx);
        mineincomeRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        mineincomeRecyclerview.setAdapter(headerAndFooterRecyclerViewAdapter);
        lis = () -> {
            initData(1);
        };
        refresh.setOnRefreshListener(lis);
        // Posting waits until the view has been laid out so the spinner can show, then starts the
        // same page 1 request that a pull would.
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();
        });
    }
    private void addScrollContorl() {
        mineincomeRecyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Returning while the footer is Loading keeps a single page request in flight.
                // TheEnd stops further requests until a later response resets the footer to
                // Normal.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mineincomeRecyclerview);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }

                // loading more
                if (!TotalPage.equals(NowPage)) {
                    // Pages are compared as strings. With NowPage "2" and TotalPage "3", the
                    // footer turns Loading and page 3 is requested; once both read "3", the else
                    // branch marks the end.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mineincomeRecyclerview, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mineincomeRecyclerview, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }
    private void initData(int page) {
        // The requested page is recorded before the call, and setData does the network work.
        this.page=page;
        setData(page);
    }

    private void setData(int page) {
        // The page goes out as a string, and the same number is also passed to execute.
        new PostMineIncome_conn(EvanApp.SJPreferences.readUID(), page+"", new AsyCallBack<MineIncomeBean>() {
            @Override
            public void onSuccess(String toast, int type, MineIncomeBean o) throws Exception {
                super.onSuccess(toast, type, o);
                if (o != null) {
                    NowPage = o.getNow_page();
                    TotalPage = o.getTotal_page();
                    PageSize = o.getPage_row();
                    // Any successful response puts the footer back to Normal, sized by the
                    // server's page_row, which also clears TheEnd after a pull to refresh.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mineincomeRecyclerview, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // Type 1 is the replace case: the total text, the list and the saved balance
                    // all come from this response.
                    if(type==1) {
                        String tot = o.getTot();
                        incomeTx.setText(tot);
                        info_list = o.getInfo_list();
                        EvanApp.SJPreferences.saveAccountMoney(tot);
                    }else{
                        info_list.addAll(o.getInfo_list());
                    }
                    mineIncomeAdapter.setData(info_list);
                }
                // The spinner stops even when the body is null.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the footer returns to Normal so scrolling can retry, and the spinner
                // stops; the paging state is left as it was.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mineincomeRecyclerview, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                refresh.setRefreshing(false);
            }
        }).execute(mActivity,false,page);
    }
}
