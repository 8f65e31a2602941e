/*
 * Shows a paged, searchable list of either companies or hospitals, choosing the request from the
 * fragment's two string arguments. initData picks between the company request (setData) and the
 * hospital request (setHospitalData) from mParam1, and falls back to mParam2 when mParam1 is not
 * 33, 34 or 35; the search button sends keyword requests through searchData instead. Each
 * successful response stores the server's current page, page size and total page count as strings,
 * which the endless-scroll listener compares to decide between the end footer and a next-page
 * request. Callbacks with type 1 replace the held list, other types append to it, and the adapter
 * is handed the whole list each time.
 */
package com.BelriVel.OpenSesame.GoodList.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.CompanyListAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.CompanyInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.CompanyListContentBean;
import com.BelriVel.OpenSesame.GsonBean.HospitalBean;
import com.BelriVel.OpenSesame.GsonBean.SearchBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostCompanyList_conn;
import com.BelriVel.OpenSesame.conn.PostHospitalList_conn;
import com.BelriVel.OpenSesame.conn.Search_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 满足需求：医院列表，金融列表，企业列表
 * mParam1 : 33 金融  34 医院
 */
public class Fragment_CompanyList extends UIFragmentControl {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 must hold an integer string, because initData passes it to Integer.parseInt, which
     * throws NumberFormatException on null or non-numeric text; it is also sent as the id or
     * category of every request.
     */
    private String mParam1;
    private String mParam2;

    private CompanyListAdapter companyListAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private EditText searchTx;
    private RecyclerView companyList;
    private ImageView searchIv;

    /**
     * Paging state copied from the last successful response. The starting values -1 and -2 differ,
     * so TotalPage.equals(NowPage) is false until the server reports a real last page.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";

    private String data;
    /**
     * Each list accumulates pages of one response kind, and the adapter is handed the whole list
     * after every page.
     */
    private List<HospitalBean.CompanyListBean> hosp_list;
    private List<CompanyListContentBean.CompanyListBean> company_list;
    private List<SearchBean.ResultBean> result;
    /**
     * Stays null until the first search; from then on, scrolling to the bottom loads further
     * search pages instead of list pages.
     */
    private String searchKey;

    /**
     * Becomes true after the first initView, so later calls don't find the views again, add a
     * second scroll listener, or repeat the page-1 load.
     */
    private boolean isFresh = false;
    private SwipeRefreshLayout refresh;
    private SwipeRefreshLayout.OnRefreshListener lis;

    public Fragment_CompanyList() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1. 33 金融  34 医院
     * @param param2 Parameter 2. 1 金融  2 医院  3 企业
     * @return A new instance of fragment Fragment_CompanyList.
     */
    public static Fragment_CompanyList newInstance(String param1, String param2) {
        Fragment_CompanyList fragment = new Fragment_CompanyList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The adapter is wrapped by the header/footer adapter, which RecyclerViewStateUtils needs
        // in order to show the loading footer.
        companyListAdapter = new CompanyListAdapter(mActivity);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(companyListAdapter);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        if (!isFresh) {
            InstanceViews(view);
            addScrollContorl(companyList);
            isFresh = true;
        }
        // 搜索
        RxView.clicks(searchIv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Once a search has been clicked, pull-to-refresh is rebound so that a
                        // refresh reruns the current box text from page 1. Before that, the
                        // listener set in InstanceViews only stops the spinner. Each click
                        // replaces the previous listener.
                        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                if (!TextUtils.isEmpty(searchTx.getText().toString())) {
                                    page = 1;
                                    searchKey = searchTx.getText().toString();
                                    searchData(searchKey);
                                }
                                refresh.setRefreshing(false);
                            }
                        });
                        // Clicks are throttled by throttleFirst, so taps within 500 ms of a
                        // handled click are dropped. An empty box only shows a toast; otherwise
                        // the search restarts at page 1 and the keyword is kept for scrolling.
                        if (TextUtils.isEmpty(searchTx.getText().toString())) {
                            ToastUtils.show(getActivity(), "请输入搜索内容");
                        } else {
                            page = 1;
                            searchKey = searchTx.getText().toString();
                            searchData(searchKey);
                        }
                    }
                });
    }

    private void searchData(String key_words) {
        // The page number sent is whatever was last stored in page, not a fixed first page.
        new Search_conn(page + "", mParam1, key_words, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), new AsyCallBack<SearchBean>() {
            @Override
            public void onSuccess(String toast, int type, SearchBean searchBean) throws Exception {
                super.onSuccess(toast, type, searchBean);
                if (searchBean != null) {
                    // Status "1" is treated as success. Any other status shows the server's tips
                    // text and leaves the list unchanged.
                    if (searchBean.getStatus().equals("1")) {
                        // Clearing all three adapter data sets means only the search results are
                        // displayed, whatever list was shown before.
                        companyListAdapter.setSearch(null);
                        companyListAdapter.setHospData(null);
                        companyListAdapter.setData(null);
                        NowPage = searchBean.getNow_page();
                        PageSize = searchBean.getPage_row();
                        TotalPage = searchBean.getTotal_page();
                        // The footer goes back to Normal so the next scroll to the bottom can
                        // request another page.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), companyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        // Type 1 starts a fresh result list; any other type appends this page to
                        // the results already held.
                        if (type == 1) {
                            result = searchBean.getResult();
                        } else {
                            result.addAll(searchBean.getResult());
                        }
                        companyListAdapter.setSearch(result);
                    } else {
                        ToastUtils.show(mActivity, searchBean.getTips());
                    }
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // The footer is reset only if it shows Loading, so an end-of-list footer is kept
                // after a failed request.
                if (RecyclerViewStateUtils.getFooterViewState(companyList) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), companyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                refresh.setRefreshing(false);
            }
        }).execute(mActivity, false, page);
    }

    /**
     * Runs once, guarded by isFresh. It finds the views, attaches the wrapped adapter, opens
     * CompanyInfoActivity with the tapped item's id, and loads page 1 of the list.
     */
    private void InstanceViews(View view) {
        // find view
        searchTx = (EditText) view.findViewById(R.id.search_tx);
        searchIv = (ImageView) view.findViewById(R.id.search_iv);
        companyList = (RecyclerView) view.findViewById(R.id.companyList);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        companyList.setLayoutManager(new LinearLayoutManager(mActivity));
        companyList.setAdapter(headerAndFooterRecyclerViewAdapter);
        EvanApp.getInstance().setNoCopy(searchTx);
        companyListAdapter.setOnItemClickLitener(new CompanyListAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
                startActivity(new Intent(mActivity, CompanyInfoActivity.class).putExtra("id", id));
            }
        });
        // This must come after searchTx is found, because initData sets its hint.
        initData(1);

        // Until a search is made, pull-to-refresh only hides the spinner and fetches nothing.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__company_list;
    }

    /**
     * 企业网络请求
     *
     * @param id
     */
    public void setData(int pager, String id) {
        // Requests one page of the company list with the saved location values. The list id passed
        // in is mParam1.
        new PostCompanyList_conn(pager + "", id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), new AsyCallBack<CompanyListContentBean>() {
            @Override
            public void onSuccess(String toast, int type, CompanyListContentBean companyListContentBean) throws Exception {
                super.onSuccess(toast, type, companyListContentBean);
                if (companyListContentBean != null) {
                        // The values are kept as strings. PageSize is parsed for the footer call
                        // just below, so a non-numeric page_row would throw there.
                        NowPage = companyListContentBean.getNow_page();
                        PageSize = companyListContentBean.getPage_row();
                        TotalPage = companyListContentBean.getTotal_page();
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), companyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        if (type == 1) {
                            company_list = companyListContentBean.getCompany_list();
                        } else {
                            // Pages after the first are appended to the existing list, so the
                            // adapter always receives every page loaded so far.
                            company_list.addAll(companyListContentBean.getCompany_list());
                        }
                        companyListAdapter.setData(company_list);
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Unlike a failed search, a failed list request shows the connection class's TOAST
                // text.
                ToastUtils.show(mActivity, PostCompanyList_conn.TOAST);
                if (RecyclerViewStateUtils.getFooterViewState(companyList) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), companyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                refresh.setRefreshing(false);
            }
        }).execute(getActivity(), false,pager);
    }

    /**
     * Last page number requested. searchData reuses it.
     */
    private int page = -1;

    /**
     * 列表滑动监听
     *
     * @param mRecyclerView
     */
    private void addScrollContorl(final RecyclerView mRecyclerView) {
        // Runs when the list is scrolled to its end. It ignores the event while a load is in
        // flight or the end footer is showing, so each page is requested once.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }

                // The page numbers are compared as strings. For example, NowPage "3" with
                // TotalPage "3" shows the end footer, while NowPage "2" with TotalPage "3" marks
                // the footer Loading and requests page 3.
                if (TotalPage.equals(NowPage)) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                } else {
                    //loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    Log.d("1535", "is132232:" + isFresh);
                    // Once any search has been made, further pages always come from the search
                    // request, even though searchKey is never cleared afterwards.
                    if (searchKey != null) {
                        // Search reads its page number from the field, so the field is set first;
                        // for example, NowPage "1" gives page 2.
                        page = Integer.parseInt(NowPage) + 1;
                        searchData(searchKey);
                    } else if(isFresh){
                        initData(Integer.parseInt(NowPage) + 1);
                    }else{
                        initData(Integer.parseInt(NowPage) + 1);
                    }
                }
            }
        });
    }


    /**
     * 网络请求
     *
     * @param pager
     */
    private void initData(int pager) {
        // The requested page number is recorded before the request is dispatched.
        page = pager;
        // The values 33, 34 and 35 choose the request and hint directly. Any other number falls
        // through to the mParam2 switch, and every branch sends mParam1 as the id.
        int i1 = Integer.parseInt(mParam1);
        Log.d("1535", "i1:" + i1);
        Log.d("1535", "mParam2:" + mParam2);
        switch (i1) {
            case 33://金融
                searchTx.setHint(getResources().getString(R.string.jinrong_hint));
                setData(page, mParam1);
                break;
            case 34://医院
                searchTx.setHint(getResources().getString(R.string.yiyuan_hint));
                setHospitalData(page, mParam1);
                break;
            case 35:
                searchTx.setHint(getResources().getString(R.string.qiye_hint));
                setData(page, mParam1);
                break;
            default:
                // A string switch on a null mParam2 would throw NullPointerException, so this path
                // needs the second argument. Values other than "1", "2" and "3" use a generic hint
                // and the company request.
                switch (mParam2) {
                    case "1"://金融
                        searchTx.setHint(getResources().getString(R.string.jinrong_hint));
                        setData(page, mParam1);
                        break;
                    case "2"://医院
                        searchTx.setHint(getResources().getString(R.string.yiyuan_hint));
                        setHospitalData(page, mParam1);
                        break;
                    case "3"://企业
                        searchTx.setHint(getResources().getString(R.string.qiye_hint));
                        setData(page, mParam1);
                        break;
                    default:
                        searchTx.setHint("请输入关键词");
                        setData(page, mParam1);
                        break;
                }
                break;
        }
    }

    /**
     * 医院网络请求
     */
    private void setHospitalData(int pager, String id) {
        // Mirrors setData but calls the hospital endpoint. Its third location value comes from
        // readDw instead of readCityTx.
        new PostHospitalList_conn(pager + "", id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readDw(), new AsyCallBack<HospitalBean>() {
            @Override
            public void onSuccess(String toast, int type, HospitalBean hospitalBean) throws Exception {
                super.onSuccess(toast, type, hospitalBean);
                if (hospitalBean != null) {
                        // These three fields are shared with the company and search callbacks, so
                        // the latest response of any kind decides the next page number.
                        NowPage = hospitalBean.getNow_page();
                        PageSize = hospitalBean.getPage_row();
                        TotalPage = hospitalBean.getTotal_page();
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), companyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        if (type == 1) {
                            hosp_list = hospitalBean.getCompany_list();
                        } else {
                            // For types other than 1, this appends to the hospital list kept from
                            // earlier pages.
                            hosp_list.addAll(hospitalBean.getCompany_list());
                        }
                        companyListAdapter.setHospData(hosp_list);
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Failure shows the hospital connection's TOAST text, then releases a Loading
                // footer so scrolling can retry.
                ToastUtils.show(mActivity, PostHospitalList_conn.TOAST);
                if (RecyclerViewStateUtils.getFooterViewState(companyList) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), companyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                refresh.setRefreshing(false);
            }
        }).execute(mActivity, false, pager);
    }
}
