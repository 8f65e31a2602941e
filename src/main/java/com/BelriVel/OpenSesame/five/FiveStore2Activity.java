/*
 * Shows one store's page: a header view with a three-tab strip, inflated in onCreate and handed to
 * FiveGoods2Adapter, sits above a RecyclerView of goods. onCreate inflates and scales the header,
 * binds the views, saves "0" as the store page and requests goods page 1 through initData1, then
 * adds the endless-scroll listener that asks for the pages after it. Paging state is held in the
 * string fields NowPage, TotalPage and PageSize: initData1's callback overwrites them from each
 * response, and the scroll listener reads them to decide whether to load again. A tab click sets
 * ty, clears every tab's selection through setSet and requests page 1 for that tab. ty is sent
 * with each request and also limits endless scrolling to the goods tab.
 */
package com.BelriVel.OpenSesame.five;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo2_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo_conn;
import com.BelriVel.OpenSesame.five.adapter.FiveGoods2Adapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class FiveStore2Activity extends EvanActivity implements View.OnClickListener {
    private LinearLayout back;
    private RecyclerView list;
    /**
     * Both layout managers are built once and swapped on the same list as responses and tabs
     * change; the grid lays items out in two columns.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    /**
     * Inflated without a parent in onCreate; initView looks up most views inside it, so initView
     * must run after that inflation.
     */
    private View headView;
    private ViewPager viewPager;
    private IndicatorView indicatorView;
    private SimpleDraweeView simpleDraweeView;
    private TextView name;
    private ImageView qq;
    private TextView address;
    private TextView phone;
    private RelativeLayout mapBtn;
    private TextView km;
    private RelativeLayout descriptionLayout;
    private TextView descriptionView;
    private FiveGoods2Adapter adapter;
    /**
     * Set when the scroll listener starts a page request and cleared in initData1's onEnd, so only
     * one next-page request is in flight at a time.
     */
    private boolean loadingMore = false;
    private SimpleDraweeView storeAd;
    private RelativeLayout storeMenu1;
    private RelativeLayout storeMenu2;
    private RelativeLayout storeMenu3;
    private TextView storeMenuTx1;
    private TextView storeMenuTx2;
    private TextView storeMenuTx3;
    private LinearLayout storeMenuLine1;
    private LinearLayout storeMenuLine2;
    private LinearLayout storeMenuLine3;
    /**
     * Tab code "1", "2" or "3" set by onClick; it is sent as a request parameter and checked by
     * the scroll listener.
     */
    private String ty="1";
    /**
     * Replaced by a first-page response and appended to by later ones; the same list object is
     * passed to the adapter.
     */
    private List<PostFiveStoreInfo_conn.Info.StoreGoodlistBean> store_goodlist;
    private List<PostFiveStoreInfo2_conn.Info.StoreDtBean> store_dt;
    /**
     * Until a response replaces them, NowPage "-1" and TotalPage "-2" differ, so a scroll at that
     * point takes the load branch and asks for page -1 + 1 = 0.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_five_store2;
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
        // The header is inflated with a null parent and passed through the app's scaleScreenHelper
        // before the adapter receives it.
        headView = LayoutInflater.from(this).inflate(R.layout.five_store_head_view,null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup)headView);
        adapter = new FiveGoods2Adapter(this);
        adapter.setHeaderView(headView);
        // initView has to run here: it needs headView to exist and sets list and storeMenuTx1,
        // which initData1 and addScrollContorl use.
        initView();
        EvanApp.SJPreferences.savefiveStorePage("0");
        // The request's execute gets the page as its last argument, and onSuccess treats taskId 1
        // as a first page that replaces the list and attaches the adapter.
        initData1(1);
        addScrollContorl();
    }
    /**
     * Loads further goods pages when the list is scrolled to the bottom, on the goods tab (ty
     * "1") only.
     */
    private void addScrollContorl() {
        list.addOnScrollListener(new EndlessRecyclerOnScrollListener()  {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // The list's adapter carries no loading footer, so these states stay Normal;
                // loadingMore keeps a second scroll from asking for a page already on its way.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(list);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }


                // Tabs "2" and "3" return here without touching the footer state or paging fields.
                if (!ty.equals("1")) {
                    return;
                }
                // Pages are compared as strings: NowPage "2" with TotalPage "3" sets Loading and
                // requests page 3, while "3" with "3" sets TheEnd and requests nothing.
                if (!TotalPage.equals(NowPage)) {
                    if (loadingMore) {
                        return;
                    }
                    loadingMore = true;
                    // PageSize holds the item count of the last response, and that count is what
                    // the footer call receives.
                    RecyclerViewStateUtils.setFooterViewState(FiveStore2Activity.this, list, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData1(Integer.parseInt(NowPage)+1);
                }else{
                    RecyclerViewStateUtils.setFooterViewState(FiveStore2Activity.this, list, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * Requests one page for tab ty, sending the page as a string, the intent's "id" and "did"
     * extras and the values read by readJingDu, readWeiDu and readCityTx.
     */
    private void initData1(int page) {

        new PostFiveStoreInfo_conn(page+"",getIntent().getStringExtra("id"),EvanApp.SJPreferences.readJingDu()
                ,EvanApp.SJPreferences.readWeiDu(),EvanApp.SJPreferences.readCityTx(),getIntent().getStringExtra("did"),ty, new AsyCallBack<PostFiveStoreInfo_conn.Info>() {
            @Override
            public void onStart(int taskId) throws Exception {
                super.onStart(taskId);
            }

            @Override
            public void onSuccess(String toast, int taskId, PostFiveStoreInfo_conn.Info info) throws Exception {
                super.onSuccess(toast, taskId, info);
                if (info != null) {
                    // Only a status "1" response changes the list; any other status leaves the
                    // layout, data and paging fields as they were.
                    if (info.getStatus().equals("1")) {
                        String wm_type = info.getWm_type();
                        // wm_type "1" gives a one-column linear list and any other value the
                        // two-column grid; the adapter also receives wm_type, and the first tab's
                        // label is set to the same text in both branches.
                        if(wm_type.equals("1")){
                            storeMenuTx1.setText("商品");
                            list.setLayoutManager(linearLayoutManager);
                        }else{
                            storeMenuTx1.setText("商品");
                            list.setLayoutManager(gridLayoutManager);
                        }
                        adapter.setType(wm_type);
                        // A goods_status of "0" skips the paging update and the data update.
                        if(!info.getGoods_status().equals("0")){
                            NowPage=info.getNow_page();
                            TotalPage=info.getTotal_page();
                            // PageSize is the number of items in this response, e.g. 10 goods give
                            // "10".
                            PageSize=String.valueOf(info.getStore_goodlist().size());
                            RecyclerViewStateUtils.setFooterViewState(FiveStore2Activity.this, list, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                            // A later page appends to store_goodlist, which is only set by an
                            // earlier taskId 1 response.
                            if(taskId==1) {
                                store_goodlist = info.getStore_goodlist();
                                list.setAdapter(adapter);
                            }else{
                                store_goodlist.addAll(info.getStore_goodlist());
                            }
                            adapter.setData(store_goodlist);
                        }
                    }
                }
            }

            @Override
            public void onFail(String toast, int taskId) throws Exception {
                super.onFail(toast, taskId);
            }

            @Override
            public void onEnd(String toast, int taskId) throws Exception {
                super.onEnd(toast, taskId);
                // Clearing the flag here lets the scroll listener request the next page.
                loadingMore = false;
            }
        }).execute(this,false,page);
    }

    /**
     * The back button and the list come from the activity layout and all other views from
     * headView; the first tab starts selected to match ty "1".
     */
    private void initView() {
        back= (LinearLayout) findViewById(R.id.five_store_bk_btn);
        list = (RecyclerView) findViewById(R.id.five_store2_list1);
        viewPager = (ViewPager) headView.findViewById(R.id.five_store_viewpager);
        indicatorView = (IndicatorView) headView.findViewById(R.id.five_store_banner_indicator);
        simpleDraweeView = (SimpleDraweeView) headView.findViewById(R.id.five_store_icon);
        name = (TextView) headView.findViewById(R.id.five_store_name);
        qq = (ImageView) headView.findViewById(R.id.qq_iv);
        address = (TextView) headView.findViewById(R.id.five_store_address);
        phone = (TextView) headView.findViewById(R.id.five_store_phone);
        mapBtn = (RelativeLayout) headView.findViewById(R.id.map_btn);
        km = (TextView) headView.findViewById(R.id.company_km);
        descriptionLayout = (RelativeLayout) headView.findViewById(R.id.five_store_layout);
        descriptionView = (TextView) headView.findViewById(R.id.five_store_view);
        storeAd = (SimpleDraweeView) headView.findViewById(R.id.five_store_info_ad);
        storeMenu1 = (RelativeLayout) headView.findViewById(R.id.five_store_menu1);
        storeMenu2 = (RelativeLayout) headView.findViewById(R.id.five_store_menu2);
        storeMenu3 = (RelativeLayout) headView.findViewById(R.id.five_store_menu3);
        storeMenuTx1 = (TextView) headView.findViewById(R.id.five_store_menu1_tx);
        storeMenuTx2 = (TextView) headView.findViewById(R.id.five_store_menu2_tx);
        storeMenuTx3 = (TextView) headView.findViewById(R.id.five_store_menu3_tx);
        storeMenuLine1 = (LinearLayout) headView.findViewById(R.id.five_store_menu1_line);
        storeMenuLine2 = (LinearLayout) headView.findViewById(R.id.five_store_menu2_line);
        storeMenuLine3 = (LinearLayout) headView.findViewById(R.id.five_store_menu3_line);
        storeMenuTx1.setSelected(true);
        storeMenuLine1.setSelected(true);

        back.setOnClickListener(this);
        storeMenu1.setOnClickListener(this);
        storeMenu2.setOnClickListener(this);
        storeMenu3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.five_store_bk_btn:
                finish();
                break;
            case R.id.five_store_menu1:
                // ty is set before the request because initData1 sends it and the scroll listener
                // checks it.
                ty="1";
                setSet();
                storeMenuTx1.setSelected(true);
                storeMenuLine1.setSelected(true);
                initData1(1);
                break;
            case R.id.five_store_menu2:
                ty="2";
                setSet();
                storeMenuTx2.setSelected(true);
                storeMenuLine2.setSelected(true);
                initData2(1);
                // The second tab always shows a one-column list, whatever layout the goods tab
                // used.
                list.setLayoutManager(linearLayoutManager);
                break;
            case R.id.five_store_menu3:
                ty="3";
                setSet();
                storeMenuTx3.setSelected(true);
                storeMenuLine3.setSelected(true);
                initData3(1);
                break;
            default:
                break;
        }
    }
    private void initData3(int page) {
    }

    /**
     * Requests page of tab "2" through PostFiveStoreInfo2_conn with the same parameters as
     * initData1; a first page replaces store_dt and later pages append to it, and the result is
     * kept in store_dt only.
     */
    private void initData2(int page) {
        new PostFiveStoreInfo2_conn(page+"",getIntent().getStringExtra("id"),EvanApp.SJPreferences.readJingDu()
                ,EvanApp.SJPreferences.readWeiDu(),EvanApp.SJPreferences.readCityTx(),getIntent().getStringExtra("did"),ty, new AsyCallBack<PostFiveStoreInfo2_conn.Info>() {

            @Override
            public void onStart(int taskId) throws Exception {
                super.onStart(taskId);
            }

            @Override
            public void onSuccess(String toast, int taskId, PostFiveStoreInfo2_conn.Info info) throws Exception {
                super.onSuccess(toast, taskId, info);
                if(info!=null){
                    if(taskId==1){
                        store_dt = info.getStore_dt();
                    }else{
                        store_dt.addAll(info.getStore_dt());
                    }

                }
            }

            @Override
            public void onFail(String toast, int taskId) throws Exception {
                super.onFail(toast, taskId);
            }

            @Override
            public void onEnd(String toast, int taskId) throws Exception {
                super.onEnd(toast, taskId);
            }
        }).execute(this,false,page);
    }
    /**
     * Clears the selected state of all three tab labels and underlines so the caller can then
     * select exactly one.
     */
    private void setSet(){
        storeMenuTx1.setSelected(false);
        storeMenuLine1.setSelected(false);
        storeMenuTx2.setSelected(false);
        storeMenuLine2.setSelected(false);
        storeMenuTx3.setSelected(false);
        storeMenuLine3.setSelected(false);
    }
}
