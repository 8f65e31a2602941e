/*
 * Shows a scrolling list under a header card, in one of two modes picked by the param1 argument:
 * "0" loads today's top messages, and "1" loads city cards and adds a keyword search bar. initView
 * finds the views, wraps the shared adapter in a header-and-footer adapter and starts a first
 * load. Each loader's callback stores the server's current page, total pages and page size, fills
 * the header from the first top item and hands the rows to the shared adapter. An endless-scroll
 * listener then asks for the next page until the current page equals the total; it uses the search
 * loader when a search keyword is stored and initData otherwise. Opening an item sets a shared
 * flag that onResume checks to decide whether to reload.
 */
package com.BelriVel.OpenSesame.TopMessage.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.TopMessageListAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ChengshiMingpianBean;
import com.BelriVel.OpenSesame.GsonBean.CityCardBean;
import com.BelriVel.OpenSesame.GsonBean.TopTodayBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.TopMessage.TopMessagePingJiaActivity;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.Web.WebActivity;
import com.BelriVel.OpenSesame.conn.GetTopToday_conn;
import com.BelriVel.OpenSesame.conn.PostChangeshimingpian_conn;
import com.BelriVel.OpenSesame.conn.PostCityCard_conn;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link Fragment_MessageList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_MessageList extends UIFragmentControl {
    private View topLine;
    private RecyclerViewHeader listHeader;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private LinearLayout topTitle;
    private SwipeRefreshLayout refresh;
    private TextView readcountTx;
    private TextView textView;
    private SimpleDraweeView titleImg;
    private TextView textView2;
    private TextView textView3;
    private RecyclerView messageList;

    /**
     * Keys under which newInstance stores its two arguments in the fragment's bundle.
     */
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";

    /**
     * mParam1 picks the mode and the detail screens. It is read with equals and Integer.parseInt,
     * so it must be a non-null number string.
     */
    private String mParam1, mParam2;

    private TopMessageListAdapter topMessageListAdapter;
    private List<TopTodayBean.TopBean> top;
    private List<TopTodayBean.ListBean> list;
    /**
     * Paging state, copied as text from each response. The starting NowPage and TotalPage differ,
     * so the end-of-list check in addScrollContorl does not report the end before the first
     * response arrives.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment Fragment_MessageList.
     */
    public static Fragment_MessageList newInstance(String param1, String param2) {
        // param1 is the mode: "0" for top messages and "1" for city cards. Both values go into the
        // argument bundle so that onCreate can read them back.
        Fragment_MessageList fragment = new Fragment_MessageList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public Fragment_MessageList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
        // The adapter is built here, before instanceView wraps it in the header-and-footer
        // adapter, so the same instance receives every data set.
        topMessageListAdapter =new TopMessageListAdapter(mActivity);
    }
     /**
      * Loads one page of today's top messages for the stored city and user id. Page 1 replaces the
      * list and later pages extend it.
      */
     private void setMessageData(final int page){
         GetTopToday_conn getTopToday_conn = new GetTopToday_conn(page + "", EvanApp.SJPreferences.readCityTx(), EvanApp.SJPreferences.readUID(), new AsyCallBack<TopTodayBean>() {
             @Override
             public void onSuccess(String toast, int type, TopTodayBean t) throws Exception {
                 super.onSuccess(toast, type, t);
                 if (t != null){
                     NowPage = t.getNow_page();
                     TotalPage = t.getTotal_page();
                     PageSize = t.getPage_row();
                     // The item count is kept in pageSize as text, separate from the server's
                     // PageSize.
                     int size = t.getList().size();
                     pageSize = String.valueOf(size);
                     // Returns the footer to Normal so the endless-scroll listener can ask for
                     // another page. PageSize must parse as an int here.
                     RecyclerViewStateUtils.setFooterViewState(getActivity(),messageList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                     top = t.getTop();
                     // Type 1 starts a new list. Any other type appends to the list kept from
                     // earlier pages, which must already exist.
                     if (type == 1){
                         list = t.getList();
                     } else {
                         list.addAll(t.getList());
                     }
                     // The header always shows the first top item, so the response needs at least
                     // one.
                     setTopData(top);
                     setListData(list);

                 }
                 refresh.setRefreshing(false);
                 // Pull-to-refresh stays off until the scroll listener set in initView sees the
                 // list back at the top and enables it again.
                 refresh.setEnabled(false);

             }

             @Override
             public void onFail(String toast, int type) throws Exception {
                 super.onFail(toast, type);
                 ToastUtils.show(mActivity, GetTopToday_conn.TOAST);
                 // Only a footer left in Loading is reset, so a TheEnd footer is kept. The toast
                 // shows the connection class's TOAST text rather than the toast argument.
                 if (RecyclerViewStateUtils.getFooterViewState(messageList) == LoadingFooter.State.Loading)
                     RecyclerViewStateUtils.setFooterViewState(getActivity(), messageList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                 refresh.setRefreshing(false);
                 refresh.setEnabled(false);
             }
         });
         getTopToday_conn.execute(mActivity, false, page);
     }
    /**
     * Loads one page of city cards, ten rows per request, for the stored city.
     */
    private void setCityData(final int page) {
        PostCityCard_conn postCityCard_conn = new PostCityCard_conn(page + "", "10", EvanApp.SJPreferences.readCityTx(), new AsyCallBack<CityCardBean>() {
            @Override
            public void onSuccess(String toast, int type, CityCardBean cityCardBean) throws Exception {
                super.onSuccess(toast, type, cityCardBean);
                if (cityCardBean != null){
                    NowPage = cityCardBean.getNow_page();
                    TotalPage = cityCardBean.getTotal_page();
                    PageSize = cityCardBean.getPage_row();
                    RecyclerViewStateUtils.setFooterViewState(getActivity(),messageList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    String size = String.valueOf(cityCardBean.getCity_list().size());
                    pageSize = size;
                    // Only type 1 updates the header and clears the search key. Clearing searchKey
                    // sends later page loads back to setCityData instead of the search.
                    if (type == 1) {
                        topCity = cityCardBean.getTop();
                        setTopCity(topCity);
                        cityList = cityCardBean.getCity_list();
                        searchKey = null;
                    } else {
                        cityList.addAll(cityCardBean.getCity_list());
                    }
                    setListCity(cityList);
                }
                // Unlike the top-message loader, this leaves the refresh gesture's enabled state
                // to the scroll listener.
                refresh.setRefreshing(false);


            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                if (RecyclerViewStateUtils.getFooterViewState(messageList) == LoadingFooter.State.Loading)
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), messageList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                refresh.setRefreshing(false);
            }
        });
        postCityCard_conn.execute(mActivity, false, page);
    }

    private List<CityCardBean.CityListBean> cityList;

    private void setListCity(List<CityCardBean.CityListBean> city_list) {
        // Hands the city rows to the adapter through setData1, the same slot the search callback
        // clears.
        topMessageListAdapter.setData1(city_list);
        }

    private LinearLayoutManager lm;
    private List<CityCardBean.TopBean> topCity;

    /**
     * Fills the header from the first top city, which must exist, and binds a header click that is
     * throttled to the first event in each 500 ms.
     */
    private void setTopCity(final List<CityCardBean.TopBean> topCity) {
        readcountTx.setText("浏览量：" + topCity.get(0).getPv());
        textView.setText("发布时间：" + topCity.get(0).getTime());
        titleImg.setImageURI(Uri.parse(topCity.get(0).getPicurl1()));
        textView2.setText(topCity.get(0).getTitle());
        textView3.setText(topCity.get(0).getContent());
        RxView.clicks(listHeader).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {

                    Integer.parseInt(mParam1);
                    // When mParam1 is "1", the header opens the card's url in a web page titled
                    // 城市名片. Otherwise it opens the comment screen with type "2" and an empty num.
                    if (mParam1.equals("1")) {
                        startActivity(new Intent(mActivity, Web2Activity.class)
                                .putExtra("title", "城市名片")
                                .putExtra("url", topCity.get(0).getUrl()));
                    } else {
                        // Setting the flag to "1" means onResume skips its reload on return,
                        // unless the flag has been changed to "2" in the meantime.
                        EvanApp.SJPreferences.saveSx("1");
                        startActivity(new Intent(mActivity, TopMessagePingJiaActivity.class)
                                .putExtra("id", topCity.get(0).getId())
                                .putExtra("url", topCity.get(0).getUrl())
                                .putExtra("type", "2")
                                .putExtra("num", "")
                        );
                    }
                });
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // The views must be found first, because addScrollContorl and initData use messageList and
        // the search widgets.
        instanceView(view);
        addScrollContorl();
        initData(1);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is 0 when the list has no children, the first child's top when item 0
                // is visible, and -1 otherwise.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : lm.findFirstVisibleItemPosition() == 0 ? recyclerView.getChildAt(0).getTop() : -1;
                // Refresh is allowed only while that value reaches the header's height minus 20
                // px. For example, with a 300 px header, a top of 290 enables it (290 ≥ 280),
                // while a top of 100 or a scrolled-away item 0 (-1) disables it.
                refresh.setEnabled(topRowVerticalPosition >= listHeader.getHeight() - 20);

            }
        });

    }

    /**
     * Routes a page load by the mode in mParam1 and shows or hides the search bar. Values other
     * than 0 and 1 load nothing.
     */
    private void setData(int page) {
        int i = Integer.parseInt(mParam1);
        switch (i) {
            case 0:
                chengshiSousuo.setVisibility(View.GONE);
                setMessageData(page);

                break;
            case 1:
                chengshiSousuo.setVisibility(View.VISIBLE);
                setCityData(page);
                // Search clicks are throttled to the first one in each 500 ms window.
                RxView.clicks(searchDataIv)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(aVoid -> {
                            // An empty keyword shows a prompt instead of sending a search. The
                            // search always starts from page 1.
                            if (!TextUtils.isEmpty(searchDataTx.getText().toString()))
                                setSearchData(searchDataTx.getText().toString(), 1);
                            else ToastUtils.show(mActivity, "请输入关键字搜索城市！");
                        });
                break;
        }

    }

    private List<ChengshiMingpianBean.CityListBean> city_list;
    private String searchKey;

    /**
     * Searches city cards by keyword for the stored city. Status "1" means results: the adapter's
     * other data sets are cleared, paging is updated from the response, and page 1 replaces the
     * result list while later pages append to it.
     */
    private void setSearchData(String data, final int page) {
        PostChangeshimingpian_conn postChangeshimingpian_conn = new PostChangeshimingpian_conn(page + "", data, EvanApp.SJPreferences.readCityTx(), new AsyCallBack<ChengshiMingpianBean>() {
            @Override
            public void onSuccess(String toast, int type, ChengshiMingpianBean chengshiMingpianBean) throws Exception {
                super.onSuccess(toast, type, chengshiMingpianBean);
                if (chengshiMingpianBean != null) {
                    if (chengshiMingpianBean.getStatus().equals("1")) {
                        topMessageListAdapter.setData1(null);
                        topMessageListAdapter.setData(null);
                        topMessageListAdapter.setSearchChengshiData(null);
                        NowPage = chengshiMingpianBean.getNow_page();
                        TotalPage = chengshiMingpianBean.getTotal_page();
                        PageSize = chengshiMingpianBean.getPage_row();
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), messageList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);

                        if (type == 1)
                            city_list = chengshiMingpianBean.getCity_list();
                        else city_list.addAll(chengshiMingpianBean.getCity_list());
                        // Storing the keyword makes the endless-scroll listener fetch further
                        // pages of this search.
                        searchKey = data;
                        // With the refresh listener removed, a pull gesture no longer reloads the
                        // unfiltered list while results are shown.
                        refresh.setOnRefreshListener(null);
                        refresh.setRefreshing(false);

                        topMessageListAdapter.setData1(null);
                        topMessageListAdapter.setSearchChengshiData(city_list);
                    } else {
                        // Any other status clears the list and shows the server's tips text.
                        topMessageListAdapter.setData1(null);
                        topMessageListAdapter.setSearchChengshiData(null);
                        ToastUtils.show(mActivity, chengshiMingpianBean.getTips());
                    }
                    refresh.setRefreshing(false);

                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                if (RecyclerViewStateUtils.getFooterViewState(messageList) == LoadingFooter.State.Loading)
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), messageList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);

                refresh.setRefreshing(false);
            }
        });
        postChangeshimingpian_conn.execute(mActivity, false, page);
    }

    private EditText searchDataTx;
    private RelativeLayout searchDataIv;
    private LinearLayout chengshiSousuo;

    /**
     * Binds the views, wraps the adapter so the header and loading footer sit around its rows, and
     * picks the item-click target by mode.
     */
    private void instanceView(View view) {
        listHeader = (RecyclerViewHeader) view.findViewById(R.id.list_header);
        topLine = (View) view.findViewById(R.id.top_line);
        topTitle = (LinearLayout) view.findViewById(R.id.top_title);
        readcountTx = (TextView) view.findViewById(R.id.readcount_tx);
        textView = (TextView) view.findViewById(R.id.textView);
        titleImg = (SimpleDraweeView) view.findViewById(R.id.title_img);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        textView3 = (TextView) view.findViewById(R.id.textView3);
        messageList = (RecyclerView) view.findViewById(R.id.message_list);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        chengshiSousuo = (LinearLayout) view.findViewById(R.id.chengshi_sousuo);
        searchDataTx = (EditText) view.findViewById(R.id.search_data_tx);
        searchDataIv = (RelativeLayout) view.findViewById(R.id.search_data_iv);

        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(topMessageListAdapter);
        messageList.setLayoutManager(lm = new LinearLayoutManager(mActivity));
        listHeader.attachTo(messageList);
        messageList.setAdapter(headerAndFooterRecyclerViewAdapter);
        setNoCopy();
        // When mParam1 is "1", items open in WebActivity and mParam1 is passed along. Otherwise
        // items open the comment screen with the item's own type.
        if (mParam1.equals("1")) {
            topMessageListAdapter.setOnItemClickLitener(new TopMessageListAdapter.ItemClickListener() {
                @Override
                public void OnClick(String id, String url, String type, String number) {
                    EvanApp.SJPreferences.saveSx("1");
                    Log.d("1535", "number1:" + number);
                    startActivity(new Intent(mActivity, WebActivity.class).putExtra("url", url)
                            .putExtra("mParam1", mParam1)
                            .putExtra("id", id)
                            .putExtra("num", number)
                    );
                }
            });

        } else {
            topMessageListAdapter.setOnItemClickLitener(new TopMessageListAdapter.ItemClickListener() {

                @Override
                public void OnClick(String id, String url, String type, String number) {
                    EvanApp.SJPreferences.saveSx("1");
                    startActivity(new Intent(mActivity, TopMessagePingJiaActivity.class)
                            .putExtra("id", id)
                            .putExtra("url", url)
                            .putExtra("type", type)
                            .putExtra("num", number));
                }
            });
        }

        // Every pull-to-refresh reloads from page 1.
        lis = () -> {
            initData(1);

        };
        refresh.setOnRefreshListener(lis);
        // The post runs once the view can handle it; it shows the spinner and then calls the same
        // listener directly.
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();

        });
    }

    /**
     * Returning false from onCreateActionMode stops the text-selection action menu from starting,
     * so copy and paste can't be chosen from the search field. The IME flag keeps the keyboard
     * from switching to its full-screen editor.
     */
    private void setNoCopy() {
        searchDataTx.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        searchDataTx.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }


    /**
     * Last page number requested through initData.
     */
    private int page = -1;

    /**
     * Entry point for non-search loads, called from initView, the refresh listener, onResume and
     * the endless-scroll listener.
     */
    private void initData(int page) {
        this.page = page;
        setData(this.page);
    }

    /**
     * Kept in a field so that the posted first refresh can call it directly.
     */
    private SwipeRefreshLayout.OnRefreshListener lis;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__message_list;
    }

    /**
     * Fills the header from the first top message, which must exist. A header click, throttled to
     * 500 ms, opens that message's comment screen with type "2".
     */
    public void setTopData(final List<TopTodayBean.TopBean> top) {
        readcountTx.setText("浏览量：" + top.get(0).getPv());
        textView.setText("发布时间：" + top.get(0).getTime());
        titleImg.setImageURI(Uri.parse(top.get(0).getPicture1()));
        textView2.setText(top.get(0).getTitle());
        textView3.setText(top.get(0).getContent());
        RxView.clicks(listHeader).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {
                    EvanApp.SJPreferences.saveSx("1");
                    startActivity(new Intent(mActivity, TopMessagePingJiaActivity.class)
                            .putExtra("id", top.get(0).getId())
                            .putExtra("url", top.get(0).getUrl())
                            .putExtra("type", "2")
                            .putExtra("num", "")
                    );
                });
    }

    /**
     * Passes top-message rows to the adapter's setData slot, which the search callback clears.
     */
    public void setListData(List<TopTodayBean.ListBean> list) {
        topMessageListAdapter.setData(list);
    }

    /**
     * Loads the next page whenever the endless-scroll listener reports that the end of the list
     * was reached.
     */
    private void addScrollContorl() {
        messageList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // 设置正在加载更多
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(messageList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Loader", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Loader", "the state is end.");
                    return;
                }
                // Page numbers are compared as text. For example, NowPage "2" with TotalPage "5"
                // requests page 3, while "5" with "5" sets the footer to TheEnd.
                if (!TotalPage.equals(NowPage)) {
                    // The footer is set to Loading before the request. Each loader's callbacks set
                    // it back to Normal.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), messageList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    // A stored keyword sends the request to the search loader.
                    if (searchKey != null)
                        setSearchData(searchKey, Integer.parseInt(NowPage) + 1);
                    else
                        initData(Integer.parseInt(NowPage) + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), messageList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * Item count of the latest response, kept as text.
     */
    private String pageSize;


    @Override
    public void onResume() {
        super.onResume();
        // A stored flag of "2" triggers a reload from page 1 when the fragment comes back to the
        // foreground.
        if (EvanApp.SJPreferences.readSx().equals("2"))
            initData(1);
    }
}
