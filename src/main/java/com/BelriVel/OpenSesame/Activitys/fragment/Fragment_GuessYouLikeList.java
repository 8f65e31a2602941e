/*
 * Shows one sorted list of recommended items as a four-column grid that loads page by page from
 * the server. When the fragment resumes while visible, or the user pulls to refresh, page 1 is
 * requested; scrolling to the end requests the next page until the current page number equals the
 * total. Each response updates the shared paging strings and the item list that the adapter
 * displays. The adapters are built in onCreate, before initView attaches them to the views.
 * Tapping an item opens the store screen for that item's id.
 */
package com.BelriVel.OpenSesame.Activitys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.HeaderSpanSizeLookup;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.GuessYouLikeAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.GuessYouLikeListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostGuessYouLike_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_GuessYouLikeList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_GuessYouLikeList extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private GuessYouLikeAdapter guessYouLikeAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private RecyclerView guessList;
    private List<GuessYouLikeListBean.ListBean> list;
    /**
     * Paging values are kept as the strings the server returns and are parsed with
     * Integer.parseInt wherever used, so a non-numeric value throws. The starting values "-1" and
     * "-2" differ, so the end-of-list check does not report the last page before any response
     * arrives.
     */
    private String NowPage = "-1", PageSize = "-1", TotalPage = "-2";
    private SwipeRefreshLayout refresh;
    private SwipeRefreshLayout.OnRefreshListener lis;

    public Fragment_GuessYouLikeList() {
    }

    /**
     * param1 is the sort value sent with every request from this list.
     */
    public static Fragment_GuessYouLikeList newInstance(String param1, String param2) {
        Fragment_GuessYouLikeList fragment = new Fragment_GuessYouLikeList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The wrapper adapter holds the item adapter so a loading footer can sit after the items;
        // both must exist before initView sets the wrapper on the RecyclerView.
        guessYouLikeAdapter = new GuessYouLikeAdapter(mActivity);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(guessYouLikeAdapter);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        InstanceViews(view);
        addScrollContorl();
    }

    private void InstanceViews(View view) {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        guessList = (RecyclerView) view.findViewById(R.id.guess_list);
        guessList.setAdapter(headerAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) guessList.getAdapter(), manager.getSpanCount()));
        guessList.setLayoutManager(manager);
        // The tapped item's id is passed as "id", and "did" is always sent empty.
        guessYouLikeAdapter.setOnItemClickLitener((id) -> startActivity(new Intent(mActivity, FiveStoreActivity.class).putExtra("id", id).putExtra("did", "")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guessyoulikelist_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false while the fragment is hidden or its view is not shown, so only a
        // visible list reloads when it resumes.
        if (isVisible())
            ShowFirstData();
    }

    private int page = -1;

    /**
     * The refresh listener always reloads page 1. Posting to the view's queue runs the first load
     * after the layout pass, so the spinner shows and the listener is called once by hand. The
     * refresh view must already be bound by initView, or this throws.
     */
    public void ShowFirstData() {
        lis = () -> {
            initData(1);
        };
        refresh.setOnRefreshListener(lis);
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();
        });
    }

    private void initData(int newPage) {
        // Each request overwrites page with the page it asks for, so page holds the latest
        // request, not the latest answer.
        page = newPage;
        setData(page);
    }

    private void setData(int page) {
        // The request sends "1", the sort from newInstance, the page as a string and the city
        // stored in preferences.
        new PostGuessYouLike_conn("1", mParam1, page + "", EvanApp.SJPreferences.readCityTx(), new AsyCallBack<GuessYouLikeListBean>() {
            @Override
            public void onSuccess(String toast, int type, GuessYouLikeListBean guessYouLikeListBean) throws Exception {
                super.onSuccess(toast, type, guessYouLikeListBean);
                if (guessYouLikeListBean != null) {
                    NowPage = guessYouLikeListBean.getNow_page();
                    TotalPage = guessYouLikeListBean.getTotal_page();
                    PageSize = guessYouLikeListBean.getPage_row();
                    // A successful response resets the footer to Normal, which also clears TheEnd
                    // after a pull-to-refresh.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), guessList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // Page 1, or the first response that arrives, replaces the list. Any other page
                    // is appended to the list kept from earlier responses.
                    if (type == 1 || list == null) {
                        list = guessYouLikeListBean.getList();
                    } else {
                        list.addAll(guessYouLikeListBean.getList());
                    }
                    loadData(list);
                }
                // The spinner stops even when the parsed body is null, but the list is then left
                // unchanged.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Setting the footer back to Normal after a failure lets the next scroll to the
                // end try the same page again.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), guessList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                refresh.setRefreshing(false);
                new MyToastUtils(mActivity, PostGuessYouLike_conn.TOAST).onClickDefaultToast();
            }
        }).execute(mActivity, false, page);
    }

    /**
     * While the fragment is not visible, the adapter keeps its old data, but the merged list stays
     * in the field and is shown with a later response.
     */
    private void loadData(List<GuessYouLikeListBean.ListBean> list) {
        if (isVisible())
            guessYouLikeAdapter.setData(list);
    }

    /**
     * When the list reaches its end, the footer state decides what happens. Loading means a
     * request is already running, and TheEnd means there is nothing more to load. Otherwise the
     * next page is fetched unless NowPage equals TotalPage. For example, NowPage "2" with
     * TotalPage "5" sets Loading and asks for page 3, while "5" and "5" set TheEnd. The strings
     * are compared with equals, not as numbers.
     */
    private void addScrollContorl() {
        guessList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(guessList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@PageLoader", "the state is Loading, just wait..");
                } else if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@PageLoader", "the state is end.");
                } else if (!TotalPage.equals(NowPage)) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), guessList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), guessList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }
}
