/*
 * Shows the signed-in user's own store: a banner pager, the store header and description, income
 * and order figures, a two-column grid of goods loaded page by page, and a list of the user's
 * published messages that can be deleted. Every fetch goes through LoadData or initData, whose
 * callback refreshes the header, banner and message list and then replaces or extends the goods
 * list. The data is reloaded from page 1 on create, on pull-to-refresh, after a delete and on most
 * resumes. Reaching the bottom of the scroll view asks for the next page until the server's
 * current page equals its total page count. Click handlers are bound once in initView and again on
 * every header refresh.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Activitys.FaBuMessageActivity;
import com.BelriVel.OpenSesame.Activitys.RenewActivity;
import com.BelriVel.OpenSesame.Adapter.CompanyBannerAdapter;
import com.BelriVel.OpenSesame.Adapter.ErQiMyStoreAdapter;
import com.BelriVel.OpenSesame.Adapter.Friendadpater;
import com.BelriVel.OpenSesame.Adapter.StoreInfoBottomAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.MyStore.MyStoreInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostDeleteMessage_conn;
import com.BelriVel.OpenSesame.conn.PostMineStore_conn;
import com.BelriVel.OpenSesame.util.BottomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_MyStoreErQi extends UIFragmentControl {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Paging state as strings taken from the server response; NowPage is parsed and incremented to
     * pick the next page, so a non-numeric value would throw NumberFormatException.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    /**
     * Number of goods in the latest response, passed to the footer state update on the next
     * successful load.
     */
    private int everySize = 0;
    /**
     * Set before a next-page request and cleared in onEnd, so repeated scroll-to-bottom events do
     * not start overlapping page requests.
     */
    private boolean loadingMore = false;

    private ViewPager mystoreIconVp;
    private IndicatorView mystoreBannerIndicator;
    private SimpleDraweeView mystoreIcon;
    private TextView mystoreName;
    private TextView mystoreAddress;
    private TextView mystorePhone;
    private RelativeLayout descriptionsLayout;
    private TextView descriptionsView;
    private LinearLayout mineIncomeTx;
    private TextView mystoreMineIncomeTx;
    private LinearLayout mineOrderOver;
    private TextView mystoreOverOrderTx;
    private LinearLayout mineOrderIng;
    private LinearLayout mineOrderNo;
    private RecyclerView mystoreInfoRv;
    private SimpleDraweeView mystoreInfoAd;
    private LinearLayout llMore;
    private RecyclerView fabuList;
    private FloatingActionButton fab;
    private BottomScrollView sc;
    private LinearLayout jiaoDiaoView;

    private String mParam1;
    private String mParam2;
    private ErQiMyStoreAdapter erQiMyStoreAdapter;
    private SwipeRefreshLayout refresh;
    private int fabumessagesize;
    /**
     * Line count of the collapsed description; its height is this times the line height.
     */
    private int maxDescripLine = 4;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment; what 1 reveals the "more" hint on that thread, even though the message is sent
     * from a worker thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    llMore.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private Friendadpater friendadpater;
    private List<MineStoreBean.StoreDtBean> store_dt;
    /**
     * Last page passed to LoadData; initData's own parameter of the same name hides it.
     */
    private int page = -1;
    private List<String> friendData = new ArrayList<>();
    /**
     * Goods shown in the grid; replaced by a page-1 response and appended to by later pages. It
     * stays null until the first response arrives, which blocks next-page requests.
     */
    private List<MineStoreBean.StoreGoodlistBean> store_goodlist;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_MyStoreErQi.
     */
    public static Fragment_MyStoreErQi newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the framework can rebuild the fragment with them after it is
        // recreated.
        Fragment_MyStoreErQi fragment = new Fragment_MyStoreErQi();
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
        // Adapters are created here, before initView attaches them, so a response that arrives
        // first can still feed them data.
        companyBannerAdapter = new CompanyBannerAdapter(getChildFragmentManager());
        erQiMyStoreAdapter = new ErQiMyStoreAdapter(mActivity);
        friendadpater = new Friendadpater(mActivity);
        // The first page is requested before the view exists; the response later fills the widgets
        // that initView looks up.
        LoadData(1);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        sc = (BottomScrollView) view.findViewById(R.id.sc);
        mystoreIconVp = (ViewPager) view.findViewById(R.id.mystore_icon_vp);
        mystoreBannerIndicator = (IndicatorView) view.findViewById(R.id.mystore_banner_indicator);
        mystoreIcon = (SimpleDraweeView) view.findViewById(R.id.mystore_icon);
        mystoreName = (TextView) view.findViewById(R.id.mystore_name);
        mystoreAddress = (TextView) view.findViewById(R.id.mystore_address);
        mystorePhone = (TextView) view.findViewById(R.id.mystore_phone);
        descriptionsLayout = (RelativeLayout) view.findViewById(R.id.descriptions_layout);
        descriptionsView = (TextView) view.findViewById(R.id.descriptions_view);
        mineIncomeTx = (LinearLayout) view.findViewById(R.id.mine_income_tx);
        mystoreMineIncomeTx = (TextView) view.findViewById(R.id.mystore_mine_income_tx);
        mineOrderOver = (LinearLayout) view.findViewById(R.id.mine_order_over);
        mystoreOverOrderTx = (TextView) view.findViewById(R.id.mystore_over_order_tx);
        mineOrderIng = (LinearLayout) view.findViewById(R.id.mine_order_ing);
        mineOrderNo = (LinearLayout) view.findViewById(R.id.mine_order_no);
        mystoreInfoAd = (SimpleDraweeView) view.findViewById(R.id.mystore_info_ad);
        mystoreInfoRv = (RecyclerView) view.findViewById(R.id.mystore_info_rv);
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        fabuList = (RecyclerView) view.findViewById(R.id.fabu_list);
        jiaoDiaoView = (LinearLayout) view.findViewById(R.id.jiaodian_view);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        // Focus is kept on this container and off the nested list, so the list cannot take focus
        // and pull the enclosing scroll view down to it.
        jiaoDiaoView.setFocusable(true);
        jiaoDiaoView.setFocusableInTouchMode(true);
        fabuList.setFocusable(false);

        mystoreIconVp.setAdapter(companyBannerAdapter);
        fabuList.setLayoutManager(new LinearLayoutManager(mActivity));
        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        /*
        店铺物品信息的布局
        */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mystoreInfoRv.setLayoutManager(gridLayoutManager);
        mystoreInfoRv.setAdapter(erQiMyStoreAdapter);
        //跳转点击
        erQiMyStoreAdapter.setOnItemClickLitener(new StoreInfoBottomAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String pic) {
                startActivity(new Intent(mActivity, GoodsInfoActivity.class).putExtra("goodsid", id).putExtra("pic", pic));
            }
        });
        click();


        //最外布局的刷新动作
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once instead of when the reload ends, and the whole
                // screen is reloaded from page 1.
                refresh.setRefreshing(false);
                LoadData(1);
            }
        });
    }

    /**
     * 对每一个布局点击动作的实现
     */
    private void click() {
        // Each throttleFirst(500 ms) keeps the first click and drops repeats within half a second,
        // so a double tap cannot open two screens.
        RxView.clicks(mineIncomeTx)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, MyStoreInfoActivity.class).putExtra("type", 0));
                });
        RxView.clicks(mineOrderOver)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, MyStoreInfoActivity.class).putExtra("type", 1).putExtra("position", 2));
                });
        //发布点击事件
        RxView.clicks(mineOrderNo)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // fabumessagesize holds the message count from the last response and is 0
                    // before any data arrives. With 10 or more messages, the limit dialog is shown
                    // instead of the publish screen.
                    if (fabumessagesize < 10) {
                        startActivity(new Intent(mActivity, FaBuMessageActivity.class));
                    } else {
                        setDialog();
                    }
                });

        friendadpater.setOnItemClickLitener(new Friendadpater.ItemClickListener() {
            @Override
            public void OnDel(String id, Integer dex) {
                deleteDialog(id, dex);
            }

            @Override
            public void OnLookImg(String picUrl) {
                // Tapping a message image only shows its URL in a toast.
                ToastUtils.show(mActivity, picUrl);
            }
        });

        //到顶部
        RxView.clicks(fab)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Scrolls the outer scroll view back to its top.
                    sc.smoothScrollTo(0, 0);
                });
    }

    /**
     * 删除发布的信息
     *
     * @param id
     * @param dex
     */
    private void deleteDialog(String id, Integer dex) {
        // The dialog is shown before its content view is set, so the window exists when
        // setContentView is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(mActivity).inflate(R.layout.fabu_message_delete, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        final LinearLayout quXiaoBtn = (LinearLayout) contextView.findViewById(R.id.fabu_quxiao_btn);
        final LinearLayout queDingBtn = (LinearLayout) contextView.findViewById(R.id.fabu_queding_btn);
        dialog.show();
        dialog.getWindow().setContentView(contextView);
        RxView.clicks(quXiaoBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                });
        RxView.clicks(queDingBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                    new PostDeleteMessage_conn(id, new AsyCallBack<PostDeleteMessage_conn.Info>() {
                        @Override
                        public void onStart(int type) throws Exception {
                            super.onStart(type);
                            queDingBtn.setClickable(false);
                            quXiaoBtn.setClickable(false);
                        }

                        @Override
                        public void onSuccess(String toast, int type, PostDeleteMessage_conn.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            if (info != null) {
                                ToastUtils.show(mActivity, PostDeleteMessage_conn.TOAST);
                                LoadData(1);
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            ToastUtils.show(mActivity, PostDeleteMessage_conn.TOAST);
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            queDingBtn.setClickable(true);
                            quXiaoBtn.setClickable(true);
                        }
                    }).execute(mActivity);
                });
    }

    /**
     * 发布信息达到上限时的Dialog
     */
    private void setDialog() {
        // Single-button notice shown when the publish limit is reached; its button only dismisses
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(mActivity).inflate(R.layout.fabu_message_more, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        final LinearLayout btn = (LinearLayout) contextView.findViewById(R.id.fabu_btn);
        dialog.show();
        dialog.getWindow().setContentView(contextView);
        RxView.clicks(btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        jiaoDiaoView.setFocusable(true);
        jiaoDiaoView.setFocusableInTouchMode(true);
        fabuList.setFocusable(false);

        // A stored value of 2 skips the reload once and resets the value to 1, so the next resume
        // reloads page 1. Any other value reloads on every resume.
        EvanApp.SJPreferences.readFirst();
        if (EvanApp.SJPreferences.readFirst() == 2) {
            EvanApp.SJPreferences.saveFirst(1);
        } else {
            LoadData(1);
        }
        /**
         * 未到最后一页时加载下一页，否则显示更多提示
         */
        sc.registerOnScrollViewScrollToBottom(new BottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // NowPage and TotalPage are compared as strings from the server, and their
                // starting values "-1" and "-2" differ, but no page is asked for before a page-1
                // result has arrived or while a later page is still loading. Example: NowPage "2"
                // and TotalPage "5" request page 3; once both are "5" the more hint is shown instead.
                if (!TotalPage.equals(NowPage)) {
                    if (store_goodlist != null && !loadingMore) {
                        loadingMore = true;
                        initData(Integer.parseInt(NowPage) + 1);
                    }

                } else {
                    // At the last page, a short-lived thread posts message 1, and the handler
                    // makes llMore visible.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Records the requested page in the field and fetches it.
     */
    private void LoadData(int pageNum) {
        page = pageNum;
        initData(page);
    }

    private void initData(int page) {
        // The request carries the stored user id, the page as a string, the stored coordinates and
        // the city. page is also passed to execute, and the callbacks treat type 1 as a fresh
        // first page and any other type as a following page.
        new PostMineStore_conn(EvanApp.SJPreferences.readUID(), page + "", EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), new AsyCallBack<MineStoreBean>() {
            @Override
            public void onSuccess(String toast, int type, MineStoreBean mineStoreBean) throws Exception {
                super.onSuccess(toast, type, mineStoreBean);
                if (mineStoreBean != null) {
                    // The footer is set back to Normal with the size of the previous response,
                    // before everySize is updated below.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mystoreInfoRv, everySize, LoadingFooter.State.Normal, null);
                    // A goods_status of "0" refreshes the header, banner and message list from
                    // this response, whatever page it is.
                    if (mineStoreBean.getGoods_status().equals("0")) {
                        List<MineStoreBean.StoreBean> store = mineStoreBean.getStore();
                        List<MineStoreBean.StoreBkgpicBean> store_bkgpic = mineStoreBean.getStore_bkgpic();
                        store_dt = mineStoreBean.getStore_dt();
                        setFriend(store_dt);

                        fabumessagesize = store_dt.size();
                        setMineInfoData(store);
                        setBannerData(store_bkgpic);
                    }


                    // A null goods list in the response would throw here, and then paging state,
                    // footer size and the grid are left unchanged.
                    everySize = mineStoreBean.getStore_goodlist().size();

                    NowPage = mineStoreBean.getNow_page();
                    TotalPage = mineStoreBean.getTotal_page();
                    PageSize = mineStoreBean.getPage_row();
                    // Type 1 rebuilds the header and takes the response list as the new goods
                    // list. Other types append to the existing list, which only works once a
                    // page-1 response has set it. Example: pages 1 and 2 with 10 goods each leave
                    // 20 in the grid.
                    if (type == 1) {
                        List<MineStoreBean.StoreBean> store = mineStoreBean.getStore();
                        List<MineStoreBean.StoreBkgpicBean> store_bkgpic = mineStoreBean.getStore_bkgpic();
                        store_dt = mineStoreBean.getStore_dt();
                        setMineInfoData(store);
                        setBannerData(store_bkgpic);
                        setFriend(store_dt);
                        fabumessagesize = store_dt.size();
                        store_goodlist = mineStoreBean.getStore_goodlist();
                    } else {
                        store_goodlist.addAll(mineStoreBean.getStore_goodlist());
                    }
                    erQiMyStoreAdapter.setData1(store_goodlist);


                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Only next-page loads clear the flag; a page-1 load ending must not release a
                // next-page request still in flight.
                if (type != 1) {
                    loadingMore = false;
                }
            }
        }).execute(mActivity, false, page);
    }

    /**
     * Hands the published messages to their adapter and attaches it again to the list.
     */
    private void setFriend(List<MineStoreBean.StoreDtBean> store_dt) {
        friendadpater.setData(store_dt);
        fabuList.setAdapter(friendadpater);
    }

    private CompanyBannerAdapter companyBannerAdapter;

    //店铺顶部轮播图
    private void setBannerData(List<MineStoreBean.StoreBkgpicBean> store_bkgpic) {
        companyBannerAdapter.setData1(store_bkgpic);
        mystoreBannerIndicator.setViewPager(mystoreIconVp);
    }

    /**
     * Reads only the first entry, so an empty list throws IndexOutOfBoundsException. The store
     * state, revision, name, icon, address and phone are saved to preferences before the views are
     * filled.
     */
    private void setMineInfoData(List<MineStoreBean.StoreBean> mineInfoData) {
        EvanApp.SJPreferences.saveOpenStoreStatus(mineInfoData.get(0).getStore_state());
        String income = mineInfoData.get(0).getIncome();
        String processed = mineInfoData.get(0).getProcessed();
        String processing = mineInfoData.get(0).getProcessing();
        String unprocess = mineInfoData.get(0).getUnprocess();
        String store_address = mineInfoData.get(0).getStore_address();
        String store_adurl = mineInfoData.get(0).getStore_adurl();
        String store_name = mineInfoData.get(0).getStore_name();
        String store_picurl = mineInfoData.get(0).getStore_picurl();
        String store_qq = mineInfoData.get(0).getStore_qq();
        String store_content = mineInfoData.get(0).getStore_content();
        String store_location = mineInfoData.get(0).getStore_location();
        String store_tel = mineInfoData.get(0).getStore_tel();
        String jingdu = mineInfoData.get(0).getJingdu();
        String weidu = mineInfoData.get(0).getWeidu();
        String store_revise = mineInfoData.get(0).getStore_revise();
        EvanApp.SJPreferences.saveStoreVer(store_revise);
        EvanApp.SJPreferences.saveStoreChangeName(store_name);
        EvanApp.SJPreferences.saveMyStoreIcon(store_picurl);
        EvanApp.SJPreferences.saveStoreChangeAddress(store_address);
        EvanApp.SJPreferences.saveStoreChangePhone(store_tel);
        // Null or unparseable URLs would fail in Uri.parse or the image view; the values come
        // straight from the response.
        mystoreIcon.setImageURI(Uri.parse(store_picurl));
        mystoreAddress.setText("地址:" + store_address);
        mystorePhone.setText("电话:" + store_tel);
        mystoreName.setText(store_name);
        mystoreMineIncomeTx.setText(income);
        mystoreOverOrderTx.setText(processed);
        mystoreInfoAd.setImageURI(Uri.parse(store_adurl));
        setData(store_content);

        // pay_type is captured when the header is filled. "1" opens the renew screen, "0" offers a
        // call to the Xtel number, and any other value ignores the click.
        final String pay_type = mineInfoData.get(0).getPay_type();
        RxView.clicks(mineOrderIng)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (pay_type.equals("1")) {
                        startActivity(new Intent(getActivity(), RenewActivity.class));
                    } else if (pay_type.equals("0")) {
                        setDialog2(mineInfoData.get(0).getXtel());
                    }
                });
        // The phone number is read again at click time; an empty number opens no dialog.
        RxView.clicks(mystorePhone)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (!TextUtils.isEmpty(mineInfoData.get(0).getStore_tel())) {
                        callDialog(mineInfoData.get(0).getStore_tel());

                    }
                });

    }

    /**
     * Confirm dialog for calling the given number. The call starts only if the CALL_PHONE
     * permission is already granted; otherwise the dialog closes and nothing else happens.
     */
    private void setDialog2(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(getActivity()).inflate(R.layout.callgly_view, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        dialog.show();
        dialog.getWindow().setContentView(contextView);
        Button bbt = (Button) contextView.findViewById(R.id.bbt);
        RxView.clicks(bbt)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                    if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                });
    }

    /**
     * Shows the store's own number as the title and calls it on confirm. Cancel only closes the
     * dialog, and confirm calls only when CALL_PHONE is granted.
     */
    private void callDialog(final String store_tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(getActivity()).inflate(R.layout.store_call_phone, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        contextView.setBackgroundResource(R.drawable.store_call_bkg);
        TextView titleTx = (TextView) contextView.findViewById(R.id.title_tx);
        TextView quXiaoBtn = (TextView) contextView.findViewById(R.id.fabu_quxiao_btn);
        TextView queDingBtn = (TextView) contextView.findViewById(R.id.fabu_queding_btn);
        titleTx.setText(store_tel);
        dialog.show();
        dialog.getWindow().setContentView(contextView);
        RxView.clicks(quXiaoBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                });
        RxView.clicks(queDingBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + store_tel);
                    intent.setData(data);
                    int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                    if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                });
    }


    /**
     * A non-empty description starts collapsed at maxDescripLine lines, and tapping the layout
     * toggles between that height and the full text height. An empty description shows a
     * placeholder and gets no toggle.
     */
    private void setData(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            descriptionsView.setText(msg);
            descriptionsView.setHeight(descriptionsView.getLineHeight() * maxDescripLine);
            descriptionsView.post(new Runnable() {
                @Override
                public void run() {
                }
            });

            descriptionsLayout.setOnClickListener(new View.OnClickListener() {
                // Per-listener flag, false at first, so the first tap expands.
                boolean isExpand;

                @Override
                public void onClick(View v) {
                    isExpand = !isExpand;
                    // Stopping a running animation first means startValue is the height that was
                    // last set, so a quick second tap reverses from mid-way instead of jumping.
                    descriptionsView.clearAnimation();
                    final int startValue = descriptionsView.getHeight();
                    final int delta;
                    RotateAnimation animation;
                    int durationMillis = 350;
                    if (isExpand) {
                        // Example: line height 40 px and 10 text lines with the collapsed height
                        // at 160 give delta = 400 - 160 = 240 for the expand. Collapsing later
                        // gives 160 - 400 = -240.
                        delta = descriptionsView.getLineHeight() * descriptionsView.getLineCount() - startValue;
                        animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    } else {
                        delta = descriptionsView.getLineHeight() * maxDescripLine - startValue;
                        animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    }
                    // A custom Animation changes the view's real height on each frame, from
                    // startValue toward startValue + delta over 350 ms, so the layout below moves
                    // with it.
                    Animation a = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            descriptionsView.setHeight((int) (startValue + delta * interpolatedTime));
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystore_erqiview;

    }

}
