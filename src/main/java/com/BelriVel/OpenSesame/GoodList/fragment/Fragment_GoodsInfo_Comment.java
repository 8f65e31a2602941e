/*
 * Shows a product's comments in a paged list with pull-to-refresh and load-more on scroll. The
 * first argument given to newInstance is sent as the id with every comment-list request. initView
 * wraps the comment adapter in a header/footer adapter, starts a page-1 load and adds a scroll
 * listener that asks for the next page. Each successful response stores the server's current page,
 * total pages and rows per page as strings, which the scroll listener compares to choose between
 * loading more and showing the end footer.
 */
package com.BelriVel.OpenSesame.GoodList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.GoodsInfoCommentAdapter;
import com.BelriVel.OpenSesame.GsonBean.GoodsCommentListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostGoodsCommentList_conn;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 商品评价
 */

public class Fragment_GoodsInfo_Comment extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Paging values are kept as the strings the response returns; the starting -1 and -2 differ,
     * so the end check in the scroll listener never matches before a response arrives.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout goodsinfoCommentFresh;
    private RecyclerView goodsinfoCommentRv;
    private GoodsInfoCommentAdapter goodsInfoCommentAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private SwipeRefreshLayout.OnRefreshListener lis;
    private List<GoodsCommentListBean.EvaluateListBean> evaluateList;
    private int page = -1;

    public static Fragment_GoodsInfo_Comment newInstance(String param1, String param2) {
        Fragment_GoodsInfo_Comment fragment = new Fragment_GoodsInfo_Comment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set through newInstance, so a fragment built another way keeps both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goodsinfo_comment;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        goodsinfoCommentFresh = (SwipeRefreshLayout) view.findViewById(R.id.goodsinfo_comment_fresh);
        goodsinfoCommentRv = (RecyclerView) view.findViewById(R.id.goodsinfo_comment_rv);
        goodsInfoCommentAdapter = new GoodsInfoCommentAdapter(mActivity);
        // The wrapper adapter is what RecyclerViewStateUtils attaches the loading and end footer
        // to.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(goodsInfoCommentAdapter);
        goodsinfoCommentRv.setLayoutManager(new LinearLayoutManager(mActivity));
        goodsinfoCommentRv.setAdapter(headerAndFooterRecyclerViewAdapter);
        // A pull always reloads from page 1, which the success callback treats as a list
        // replacement.
        lis = () -> initData(1);
        goodsinfoCommentFresh.setOnRefreshListener(lis);
        // Posting waits until the layout is attached so the spinner can show, then runs the same
        // page-1 load a pull would.
        goodsinfoCommentFresh.post(() -> {
            goodsinfoCommentFresh.setRefreshing(true);
            lis.onRefresh();
        });
        addScrollContorl();
        initData(1);
    }

    private void addScrollContorl() {
        goodsinfoCommentRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(goodsinfoCommentRv);
                // Skipping while a request is in flight keeps one page from being fetched twice by
                // repeated scroll events.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@LoadMore", "the state is Loading, just wait..");
                    return;
                }

                // Once TheEnd is shown, further scrolling does nothing until a refresh resets the
                // footer.
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@LoadMore", "the state is end.");
                    return;
                }
                // Example: NowPage "2" and TotalPage "5" differ, so the footer shows Loading and
                // page 3 is requested; when NowPage becomes "5" the footer switches to TheEnd.
                if (!TotalPage.equals(NowPage)) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), goodsinfoCommentRv, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), goodsinfoCommentRv, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(int page) {
        // Records the requested page, then passes it on with the product id taken from the
        // arguments.
        this.page = page;
        setData(page, mParam1);
    }

    private void setData(int page, String id) {
        // The page number is sent as a string; the id is the first fragment argument.
        PostGoodsCommentList_conn postGoodsCommentList_conn = new PostGoodsCommentList_conn("" + page, id, new AsyCallBack<GoodsCommentListBean>() {
            @Override
            public void onSuccess(String toast, int type, GoodsCommentListBean goodsCommentListBean) throws Exception {
                super.onSuccess(toast, type, goodsCommentListBean);
                if (goodsCommentListBean != null) {
                    // Each of these is parsed with Integer.parseInt elsewhere, so the response
                    // must carry numeric strings.
                    NowPage = goodsCommentListBean.getNow_page();
                    PageSize = goodsCommentListBean.getPage_row();
                    TotalPage = goodsCommentListBean.getTotal_page();
                    // Resetting the footer to Normal lets the next scroll to the bottom trigger
                    // another load.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), goodsinfoCommentRv,
                            Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // Type 1 replaces the list, dropping rows from later pages after a refresh;
                    // any other type appends, which needs evaluateList set by an earlier type-1
                    // response.
                    if (type == 1) {
                        evaluateList = goodsCommentListBean.getEvaluate_list();
                    } else {evaluateList.addAll(goodsCommentListBean.getEvaluate_list());}
                    goodsInfoCommentAdapter.setData(evaluateList);
                }
                // The spinner is cleared even when the response bean is null.
                goodsinfoCommentFresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Only later-page failures reset the footer, so the user can scroll again to
                // retry.
                if (type != 1) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), goodsinfoCommentRv,
                            Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                goodsinfoCommentFresh.setRefreshing(false);
            }
        });
        // The page is passed as the third argument, and the callbacks expect a first-page load to
        // arrive with type 1.
        postGoodsCommentList_conn.execute(mActivity, false, page);
    }


}
