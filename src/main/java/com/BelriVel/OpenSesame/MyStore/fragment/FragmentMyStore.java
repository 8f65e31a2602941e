/*
 * Shows the store tied to the saved user id: a header with store details, order counts, an image
 * banner and a collapsible description, above a two-column grid of the store's goods that loads
 * page by page. initView binds the views, attaches the header to the RecyclerView and requests
 * page 1. LoadData posts the saved user id, the page and the stored location values, and its
 * callback fills the header and either replaces or extends store_goodlist before handing it to the
 * goods adapter. NowPage and TotalPage are written by each response and drive the endless-scroll
 * listener, which asks for the next page until the two match. Tapping the phone line opens a
 * dialog that can place a call.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.BelriVel.OpenSesame.Adapter.CompanyBannerAdapter;
import com.BelriVel.OpenSesame.Adapter.StoreInfoBottomAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.MyStore.MyStoreInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMineStore_conn;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentMyStore extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView mystoreInfoRv;
    /**
     * Holds every good loaded so far. A type-1 response replaces it and other responses append to
     * it, so it stays null until the first type-1 response arrives.
     */
    private List<MineStoreBean.StoreGoodlistBean> store_goodlist;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private SwipeRefreshLayout refresh;
    private View footer;
    private SwipeRefreshLayout.OnRefreshListener lis;
    /**
     * Paging state copied from each response as strings. addScrollContorl compares NowPage with
     * TotalPage by string equality and parses NowPage to ask for the next page.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private SimpleDraweeView mystoreIcon;
    private TextView mystoreName;
    private TextView mystoreAddress;
    private TextView mystorePhone;
    private RelativeLayout descriptionsLayout;
    /**
     * Number of text lines the description shows while collapsed. setData and the collapse branch
     * of its click handler both size the view from it.
     */
    private int maxDescripLine = 4;
    private TextView descriptionsView;
    private TextView mystoreMineIncomeTx;
    private TextView mystoreOverOrderTx;
    private TextView mysotreLoadOrderTx;
    private TextView mystoreNoOrderTx;
    private LinearLayout mineIncomeTx;
    private LinearLayout mineOrderOver;
    private LinearLayout mineOrderIng;
    private LinearLayout mineOrderNo;
    private SimpleDraweeView mystoreInfoAd;
    private RecyclerViewHeader listHeader;
    private ViewPager mystoreIconVp;
    private IndicatorView mystoreBannerIndicator;
    private CompanyBannerAdapter companyBannerAdapter;
    private ArrayList<String> company_banner;
    /**
     * Last page number requested through initData.
     */
    private int page = -1;
    private StoreInfoBottomAdapter storeInfoBottomAdapter;
    /**
     * Kept so that addScrollContorl can remove the previous listener before adding a new one,
     * which leaves at most one attached.
     */
    private EndlessRecyclerOnScrollListener scrollListener;

    public FragmentMyStore() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentMyStore.
     */
    public static FragmentMyStore newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the framework can restore them when it recreates the
        // fragment; onCreate reads them back.
        FragmentMyStore fragment = new FragmentMyStore();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Both adapters are built here, before initView wraps the goods adapter and sets the
        // banner adapter on the pager.
        companyBannerAdapter = new CompanyBannerAdapter(getChildFragmentManager());
        storeInfoBottomAdapter = new StoreInfoBottomAdapter(getHoldingActivity());
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(storeInfoBottomAdapter);
        refresh = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        listHeader = (RecyclerViewHeader)view.findViewById(R.id.list_header);
        company_banner = new ArrayList<>();
        mystoreIconVp = (ViewPager) view.findViewById(R.id.mystore_icon_vp);
        mystoreBannerIndicator = (IndicatorView) view.findViewById(R.id.mystore_banner_indicator);
        mystoreIcon = (SimpleDraweeView) view.findViewById(R.id.mystore_icon);
        mystoreName = (TextView) view.findViewById(R.id.mystore_name);
        mystoreAddress = (TextView)view.findViewById(R.id.mystore_address);
        mystorePhone = (TextView) view.findViewById(R.id.mystore_phone);
        descriptionsLayout = (RelativeLayout) view.findViewById(R.id.descriptions_layout);
        descriptionsView = (TextView) view.findViewById(R.id.descriptions_view);
        mystoreMineIncomeTx = (TextView) view.findViewById(R.id.mystore_mine_income_tx);
        mystoreOverOrderTx = (TextView) view.findViewById(R.id.mystore_over_order_tx);
        mysotreLoadOrderTx = (TextView)view.findViewById(R.id.mysotre_load_order_tx);
        mystoreNoOrderTx = (TextView) view.findViewById(R.id.mystore_no_order_tx);
        mystoreInfoAd = (SimpleDraweeView) view.findViewById(R.id.mystore_info_ad);
        mystoreInfoRv = (RecyclerView) view.findViewById(R.id.mystore_info_rv);
        mineIncomeTx = (LinearLayout) view.findViewById(R.id.mine_income_tx);
        mineOrderOver = (LinearLayout) view.findViewById(R.id.mine_order_over);
        mineOrderIng = (LinearLayout)view.findViewById(R.id.mine_order_ing);
        mineOrderNo = (LinearLayout) view.findViewById(R.id.mine_order_no);
        mystoreIconVp.setAdapter(companyBannerAdapter);
        // Two columns. The span lookup below gives view type 1 a full row: with span count 2, a
        // type-1 item returns 2 and any other item returns 1.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = storeInfoBottomAdapter.getItemViewType(position);
                // view type 1 spans the whole row, all others take one column
                return (viewType == 1) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        mystoreInfoRv.setLayoutManager(gridLayoutManager);
        mystoreInfoRv.setAdapter(headerAndFooterRecyclerViewAdapter); //绑定适配器
        // attachTo needs the RecyclerView to already have its layout manager, so this call comes
        // after setLayoutManager.
        listHeader.attachTo(mystoreInfoRv);
        // A tapped good opens its detail screen, passing the good's id and picture as extras.
        storeInfoBottomAdapter.setOnItemClickLitener(new StoreInfoBottomAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id,String pic) {
                startActivity(new Intent(mActivity, GoodsInfoActivity.class).putExtra("goodsid",id).putExtra("pic",pic));
            }
        });
        // Pull-to-refresh hides the spinner at once and requests page 1 again.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh.setRefreshing(false);
                initData(1);
            }
        });
        // The first load starts as soon as the views are bound; click() then wires the four
        // summary tiles.
        initData(1);
        click();
    }

    /**
     * Only inflates the footer layout against the given list, without attaching it.
     * addScrollContorl reads the footer's text view, so this must run first.
     */
    public void setFooterView(RecyclerView footerView) {
        footer = LayoutInflater.from(mActivity).inflate(R.layout.footview,
                footerView, false);
    }

    private void click() {

        // throttleFirst passes the first tap and drops further taps within 500 ms, so a double tap
        // opens one screen. The income tile sends type 0, and the three order tiles send type 1
        // with positions 2, 1 and 0.
        RxView.clicks(mineIncomeTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            startActivity(new Intent(mActivity, MyStoreInfoActivity.class).putExtra("type",0));
        });
        RxView.clicks(mineOrderOver).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            startActivity(new Intent(mActivity, MyStoreInfoActivity.class).putExtra("type",1).putExtra("position",2));
        });
        RxView.clicks(mineOrderIng).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            startActivity(new Intent(mActivity, MyStoreInfoActivity.class).putExtra("type",1).putExtra("position",1));
        });
        RxView.clicks(mineOrderNo).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            startActivity(new Intent(mActivity, MyStoreInfoActivity.class).putExtra("type",1).putExtra("position",0));
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void LoadData(int page) {

        // The request carries the stored user id, the page number as a string, and the stored
        // location and city values. The page is also passed as the last argument to execute.
        new PostMineStore_conn(EvanApp.SJPreferences.readUID(),page+"", EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), new AsyCallBack<MineStoreBean>() {
            @Override
            public void onSuccess(String toast, int type, MineStoreBean mineStoreBean) throws Exception {
                super.onSuccess(toast, type, mineStoreBean);
                // A null body skips all updates but still stops the refresh spinner below.
                if (mineStoreBean != null) {
                    // When goods_status is "0", the header and banner are filled here whatever the
                    // response type; a type-1 response fills them again below.
                    if (mineStoreBean.getGoods_status().equals("0")) {
                        List<MineStoreBean.StoreBean> store = mineStoreBean.getStore();
                        List<MineStoreBean.StoreBkgpicBean> store_bkgpic = mineStoreBean.getStore_bkgpic();
                        setMineInfoData(store);
                        setBannerData(store_bkgpic);
                        refresh.setRefreshing(false);
                    }
                    // The paging strings are overwritten by every response, including appended
                    // pages, so the scroll listener always compares against the latest values.
                    NowPage = mineStoreBean.getNow_page();
                    TotalPage = mineStoreBean.getTotal_page();
                    PageSize = mineStoreBean.getPage_row();
                    if(type==1) {
                        List<MineStoreBean.StoreBean> store = mineStoreBean.getStore();
                        List<MineStoreBean.StoreBkgpicBean> store_bkgpic = mineStoreBean.getStore_bkgpic();
                        setMineInfoData(store);
                        setBannerData(store_bkgpic);
                        // The list object from this response becomes the one that later pages
                        // append to.
                        store_goodlist = mineStoreBean.getStore_goodlist();
                        // The footer and endless-scroll listener are added only when more than one
                        // good comes back; each such type-1 response replaces the earlier listener.
                        if (store_goodlist.size() > 1) {
                            setFooterView(mystoreInfoRv);
                            addScrollContorl();
                        }

                    }else{
                        // Appends to the list that a type-1 response stored, so a type-1 response
                        // must have arrived first for there to be a list to extend.
                        store_goodlist.addAll(mineStoreBean.getStore_goodlist());
                    }
                    // The whole accumulated list goes to the adapter on every response, not just
                    // the new page.
                    storeInfoBottomAdapter.setData1(store_goodlist);

                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failure only stops the spinner; the list and the paging values keep their
                // previous state.
                refresh.setRefreshing(false);
            }
        }).execute(mActivity, false, page);

    }
    /**
     * The data is set before the indicator is bound to the pager, so the binding sees the new
     * banner list.
     */
    private void setBannerData(List<MineStoreBean.StoreBkgpicBean> store_bkgpic) {
        companyBannerAdapter.setData1(store_bkgpic);
        mystoreBannerIndicator.setViewPager(mystoreIconVp);
    }
    /**
     * An empty or null description only shows the placeholder text. No height limit or click
     * handler is set in that case.
     */
    private void setData(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            descriptionsView.setText(msg);
            descriptionsView.setTextColor(getResources().getColor(R.color.appColor));
            // collapsed height shows maxDescripLine lines
            descriptionsView.setHeight(descriptionsView.getLineHeight() * maxDescripLine);
            descriptionsView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Each call installs a new listener whose own isExpand starts false, so after new data
            // the first tap always expands.
            descriptionsLayout.setOnClickListener(new View.OnClickListener(){
                boolean isExpand;
                @Override
                public void onClick(View v) {
                    isExpand = !isExpand;
                    descriptionsView.clearAnimation();
                    // The start height is read at tap time. A tap during a running animation
                    // therefore continues from the current height once clearAnimation has stopped
                    // it.
                    final int startValue = descriptionsView.getHeight();
                    final int durationMillis = 350;
                    int delta = 0;
                    RotateAnimation animation;
                    if (isExpand) {
                        // Expanding grows the view to the full text height. With a 40 px line
                        // height, 10 lines and a collapsed 160 px, delta is 400 − 160 = 240.
                        delta = descriptionsView.getLineHeight() * descriptionsView.getLineCount()- startValue;
                        animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    } else {
                        // Collapsing returns to maxDescripLine lines. From 400 px, delta is 160 −
                        // 400 = −240.
                        delta = descriptionsView.getLineHeight() * maxDescripLine - startValue;
                        animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    }
                    // delta is copied to a final local so the anonymous Animation below can read
                    // it.
                    final int finalDelta = delta;
                    // animate the text height between collapsed and expanded
                    Animation a = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // interpolatedTime runs from 0 to 1 over 350 ms, so the height goes
                            // from startValue to startValue + finalDelta (160 to 400 in the expand
                            // example).
                            descriptionsView.setHeight((int) (startValue + finalDelta * interpolatedTime));
                        }
                    };
                    a.setDuration(durationMillis);
                    descriptionsView.startAnimation(a);
                }
            });
        } else {
            descriptionsView.setText("暂未该店铺信息");
        }
    }
    private void addScrollContorl() {
        // Requires setFooterView to have already inflated footer; the listener writes its status
        // text into this view.
        final TextView tx = (TextView) footer.findViewById(R.id.foot_tx);
        if (scrollListener != null) {
            mystoreInfoRv.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Pages are compared as strings. With NowPage "2" and TotalPage "5" this asks for
                // page 3; once both are "5" it only shows the end-of-list text. NowPage must hold
                // a decimal integer here, because Integer.parseInt throws otherwise.
                if(!TotalPage.equals(NowPage)) {
                    initData(Integer.parseInt(NowPage) + 1);
                    Log.d("1535","*****************");
                    tx.setText("上拉加载更多");
                }else{
                    tx.setText("已经到了最底部");
                }
            }
        };
        mystoreInfoRv.addOnScrollListener(scrollListener);
    }
    /**
     * Every load goes through here, so page records the last number asked for.
     */
    private void initData(int pageNumber) {
        page = pageNumber;
        LoadData(page);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment_my_store;
    }

    /**
     * Reads only the first element, so the list must be non-empty. The name, icon, address, phone
     * and revise values are also saved to preferences.
     */
    public void setMineInfoData(final List<MineStoreBean.StoreBean> mineInfoData) {
        final String income = mineInfoData.get(0).getIncome();
        final String processed = mineInfoData.get(0).getProcessed();
        final String processing = mineInfoData.get(0).getProcessing();
        final String store_address = mineInfoData.get(0).getStore_address();
        String store_adurl = mineInfoData.get(0).getStore_adurl();
        String store_name = mineInfoData.get(0).getStore_name();
        String store_picurl = mineInfoData.get(0).getStore_picurl();
        String store_qq = mineInfoData.get(0).getStore_qq();
        String store_content = mineInfoData.get(0).getStore_content();
        String store_location = mineInfoData.get(0).getStore_location();
        final String unprocess = mineInfoData.get(0).getUnprocess();
        final String store_tel = mineInfoData.get(0).getStore_tel();
        final String jingdu = mineInfoData.get(0).getJingdu();
        final String weidu = mineInfoData.get(0).getWeidu();
        // The description is applied first, which resets the collapsed height and the expand
        // handler.
        setData(store_content);
        String store_revise = mineInfoData.get(0).getStore_revise();
        EvanApp.SJPreferences.saveStoreVer(store_revise);
        EvanApp.SJPreferences.saveStoreChangeName(store_name);
        EvanApp.SJPreferences.saveMyStoreIcon(store_picurl);
        EvanApp.SJPreferences.saveStoreChangeAddress(store_address);
        EvanApp.SJPreferences.saveStoreChangePhone(store_tel);
        mystoreIcon.setImageURI(Uri.parse(store_picurl));
        mystoreAddress.setText("地址:"+store_address);
        mystorePhone.setText("电话:"+store_tel);
        mystoreName.setText(store_name);
        mystoreMineIncomeTx.setText(income);
        mystoreOverOrderTx.setText(processed);
        mysotreLoadOrderTx.setText(processing);
        mystoreNoOrderTx.setText(unprocess);
        mystoreInfoAd.setImageURI(Uri.parse(store_adurl));
        // The phone number is read from the list again at tap time, and the dialog opens only when
        // it is not empty.
        RxView.clicks(mystorePhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            if (!TextUtils.isEmpty(mineInfoData.get(0).getStore_tel())) {
                callDialog(mineInfoData.get(0).getStore_tel());
            }
        });
    }
    private void callDialog(final String store_tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        final View contextView = LayoutInflater.from(getActivity()).inflate(R.layout.store_call_phone, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        contextView.setBackgroundResource(R.drawable.store_call_bkg);
        TextView title_tx = (TextView) contextView.findViewById(R.id.title_tx);
        TextView quXiaoBtn = (TextView) contextView.findViewById(R.id.fabu_quxiao_btn);
        TextView queDingBtn = (TextView) contextView.findViewById(R.id.fabu_queding_btn);
        title_tx.setText(store_tel);
        // The custom view is set after show() because the dialog installs its own layout when
        // first shown, and that would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(contextView);
        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            dialog.dismiss();
        });
        // Cancel just closes the dialog. Confirm closes it first and then builds an ACTION_CALL
        // intent for the number.
        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid)-> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + store_tel);
            intent.setData(data);
            // only place the call when the permission is already granted
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Without the CALL_PHONE permission the tap ends here silently; no permission
                // request is made.
                return;
            }
            startActivity(intent);

        });
    }
}
