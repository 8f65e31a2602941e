/*
 * Shows one product's detail page: a banner pager, prices, shipping fee, monthly sales and the
 * selling store's card, all filled from one goods-info request started when the view is built. Two
 * bottom popups are built from the loaded data. One lists plain parameters. The other lets the
 * user pick one value per spec group, set a quantity, then buy now or add to the cart. The loaded
 * lists and the picks are kept in fields shared by the click handlers and the network callbacks.
 * Until the load succeeds those fields are null, so the popup buttons do nothing. When every spec
 * group is picked, a price and stock query runs; spec-based buy and cart requests wait for its
 * price.
 */
package com.BelriVel.OpenSesame.GoodList.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.GoodsInfoAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.GoodsInfoBean;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostAdd2ShopCart_conn;
import com.BelriVel.OpenSesame.conn.PostAttrPrice_conn;
import com.BelriVel.OpenSesame.conn.PostBuyNow_conn;
import com.BelriVel.OpenSesame.conn.PostGoodsInfo_Conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_Goodsinfo_Goods extends UIFragmentControl {

    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";

    /**
     * mParam1 is the id sent as the first argument of the goods-info, price, buy and cart
     * requests. mParam2 is only used as the image URI of the spec popup's icon, and only when it
     * is non-empty.
     */
    private String mParam1;
    private String mParam2;

    private ViewPager storeinfoGoodsBanner;
    private IndicatorView goodsinfoBannerIndicator;
    private GoodsInfoAdapter goodsInfoAdapter;
    private List<GoodsInfoBean.ResultEntity.BannerListEntity> bannerView;

    private RelativeLayout goodsinfoGoodsSc;
    private TextView goodsinfoGoodsTg;
    private TextView goodsinfoGoodsYj;
    private TextView goodsinfoGoodsKd;
    private RelativeLayout goodsinfoGoodsSl;


    /**
     * popupWindow holds the parameter popup and productWindow the spec popup. Each field holds the
     * newest window, and the back buttons and request callbacks dismiss through them.
     */
    private PopupWindow popupWindow;
    private PopupWindow productWindow;


    private TextView productAdd;
    private TextView productNumberPosition;
    private TextView productNumber;
    private TextView productReduce;
    private SimpleDraweeView icon;
    private TextView joinCar;
    private TextView buyNow;

    /**
     * Set only by a successful goods-info load. Every read uses element 0, and the three sub-lists
     * below are taken from that same element.
     */
    List<GoodsInfoBean.ResultEntity> result;
    List<GoodsInfoBean.ResultEntity.GuigeEntity> infoParamsBeen;
    List<GoodsInfoBean.ResultEntity.CanshuEntity> infoParamsCanshu;
    List<GoodsInfoBean.ResultEntity.BannerListEntity> bannerListBeen;


    private TextView pleaseSelect;
    private TextView price1;
    private LinearLayout productpopBack1;
    private ImageView productpopBack;


    /**
     * Keyed by spec-group index 0..n-1, a_attr holds the picked value ids and a_attr_tx the
     * matching display texts. Both are replaced with empty maps each time the spec popup opens. A
     * group with no pick has no key, so size() equals the number of groups only when every group
     * is picked.
     */
    private HashMap<Integer, String> a_attr;
    private HashMap<Integer, String> a_attr_tx;
    private LinearLayout attrContainer;
    /**
     * Collects every tag layout built for the current spec popup; it is rebuilt on each open.
     */
    private ArrayList<TagFlowLayout> alist;
    /**
     * Holds the current quantity read by the add button. The reduce handler and the buy and cart
     * loops use local variables of the same name instead.
     */
    private int i;
    private TextView numGoods;
    private LinearLayout youKunCun;
    private TextView kunBuZu;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Goodsinfo_Goods.
     */
    public static Fragment_Goodsinfo_Goods newInstance(String param1, String param2) {
        // Arguments go through a Bundle so the framework can restore them when it recreates the
        // fragment. onCreate reads them back.
        Fragment_Goodsinfo_Goods fragment = new Fragment_Goodsinfo_Goods();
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
            // With no arguments both ids stay null, and that null id is passed to the goods-info
            // request in LodData.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The adapter uses the child fragment manager, so banner pages belong to this fragment. It
        // is created here, before initView, because setBannerView only fills it with data.
        goodsInfoAdapter = new GoodsInfoAdapter(getChildFragmentManager());
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Finds every view used later by LodData's callback. LodData runs at the end of this
        // method, so these must be bound first.
        storeinfoGoodsBanner = (ViewPager) view.findViewById(R.id.storeinfo_goods_banner);
        goodsinfoGoodsNameTx = (TextView) view.findViewById(R.id.goodsinfo_goods_name_tx);
        goodsinfoGoodsTg = (TextView) view.findViewById(R.id.goodsinfo_goods_tg);
        goodsinfoGoodsTgTx = (TextView) view.findViewById(R.id.goodsinfo_goods_tg_tx);
        goodsinfoGoodsYj = (TextView) view.findViewById(R.id.goodsinfo_goods_yj);
        goodsinfoGoodsYjTx = (TextView) view.findViewById(R.id.goodsinfo_goods_yj_tx);
        goodsinfoGoodsKd = (TextView) view.findViewById(R.id.goodsinfo_goods_kd);
        goodsinfoGoodsKdTx = (TextView) view.findViewById(R.id.goodsinfo_goods_kd_tx);
        goodsinfoGoodYxsTx = (TextView) view.findViewById(R.id.goodsinfo_good_yxs_tx);

        goodsinfoGoodsSc = (RelativeLayout) view.findViewById(R.id.goodsinfo_goods_sc);
        goodsinfoGoodsSl = (RelativeLayout) view.findViewById(R.id.goodsinfo_goods_sl);

        goodsinfoIcon = (SimpleDraweeView) view.findViewById(R.id.goodsinfo_icon);
        goodsinfoNameTx = (TextView) view.findViewById(R.id.goodsinfo_name_tx);
        goodsinfoAddressTx = (TextView) view.findViewById(R.id.goodsinfo_address_tx);
        goodsinfoPhoneTx = (TextView) view.findViewById(R.id.goodsinfo_phone_tx);
        goodsinfoIntostore = (LinearLayout) view.findViewById(R.id.goodsinfo_intostore);
        qqBtn = (ImageView) view.findViewById(R.id.qq_btn);


        goodsinfoBannerIndicator = (IndicatorView) view.findViewById(R.id.goodsinfo_banner_indicator);


        /*
         *设置点击事件
         */
        RxView.clicks(goodsinfoGoodsSc)//商品参数
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The click only acts after a load. It needs a non-null parameter list and a
                    // first spec group with a non-empty id; otherwise a 'no product parameters'
                    // toast is shown. Before any load the click does nothing. Clicks are throttled
                    // to the first one in each 500 ms window.
                    if (infoParamsCanshu != null) {
                        if (infoParamsBeen != null && !infoParamsBeen.isEmpty() && !TextUtils.isEmpty(infoParamsBeen.get(0).getNormid())) {
                            showPopupWindow(view);
                        } else {
                            UtilToast.show(mActivity, "暂无产品参数");
                        }
                    }
                });
        // Opens the spec popup only when the loaded spec list has at least one group. A null or
        // empty list ignores the click without a message.
        RxView.clicks(goodsinfoGoodsSl)//选择商品相关属性
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (infoParamsBeen != null) {
                        if (infoParamsBeen.size() > 0) {
                            showProductWindow(view);
                        }

                    }
                });

        // Starts the load once per view creation, keyed by mParam1. The click handlers above read
        // the fields this request fills.
        LodData(mParam1);
    }

    private void LodData(String did) {

        // The request is sent with the stored user id, which is "-1" when no one is logged in. On
        // success it fills the page and the shared fields.
        new PostGoodsInfo_Conn(EvanApp.SJPreferences.readUID(), did, new AsyCallBack<GoodsInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, GoodsInfoBean goodsInfoBean) throws Exception {
                super.onSuccess(toast, type, goodsInfoBean);
                // The two store-state toasts run before the status check, so they can show even
                // when status is not "1". With manual_state "1", a toast shows only when
                // yingye_status is not "1". Any other manual_state shows its own tip instead.
                if (goodsInfoBean == null) return;
                String manual_state = goodsInfoBean.getManual_state();
                doInternal1(goodsInfoBean.getManual_state(), goodsInfoBean.getYingye_status());
                if (manual_state.equals("1")) {
                    if (!goodsInfoBean.getYingye_status().equals("1")) {
                        new MyToastUtils(mActivity, goodsInfoBean.getYingye_status_tips()).setToast();
                    }
                } else {
                    new MyToastUtils(mActivity, goodsInfoBean.getManual_state_tips()).setToast();
                }

                // Only status "1" fills the page. result must then hold at least one element,
                // since every read uses get(0).
                if (goodsInfoBean.getStatus().equals("1")) {
                    types = goodsInfoBean.getTypes();
                    result = goodsInfoBean.getResult();

                    // The enter-store click is bound only when a store id exists. With an empty
                    // id, that area has no handler at all.
                    String store_id = result.get(0).getStore_id();
                    if (!TextUtils.isEmpty(store_id))
                        goToStore(store_id);

                    // These three lists drive both popups and the buy and cart checks. All are
                    // read from the first result.
                    bannerListBeen = goodsInfoBean.getResult().get(0).getBanner_list();
                    infoParamsBeen = goodsInfoBean.getResult().get(0).getGuige();
                    infoParamsCanshu = goodsInfoBean.getResult().get(0).getCanshu();

                    goodsinfoGoodsNameTx.setText(result.get(0).getInfo_name());
                    goodsinfoGoodsTgTx.setText(result.get(0).getInfo_group_price());
                    // Both fields start from the group price. price is shown in the spec popup
                    // until a full spec pick replaces the display. info_group_price is the amount
                    // sent by the no-spec buy and cart paths.
                    info_group_price = result.get(0).getInfo_group_price();
                    price = result.get(0).getInfo_group_price();
                    goodsinfoGoodsYjTx.setText(result.get(0).getInfo_old_price());
                    goodsinfoGoodYxsTx.setText("月销售" + result.get(0).getInfo_sold() + "笔");
                    goodsinfoIcon.setImageURI(Uri.parse(result.get(0).getStore_picurl()));
                    goodsinfoNameTx.setText(result.get(0).getStore_name());
                    goodsinfoAddressTx.setText(result.get(0).getStore_address());
                    goodsinfoPhoneTx.setText(result.get(0).getStore_tel());
                    // Store stock count, shown when the spec popup opens, before any spec
                    // combination is queried.
                    numFf = result.get(0).getNum();

                    final String store_qq = result.get(0).getStore_qq();

                    // Opens a chat link only when the package named in the call is installed and
                    // the store id is longer than 4 characters. A shorter or null id does nothing
                    // and shows no message. A missing package shows a 'not installed' toast.
                    qqBtn.setOnClickListener(v -> {

                        if (isAvilible(mActivity, "com.tencent.mobileqq")) {

                            if (store_qq != null && store_qq.length() > 4) {
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + store_qq;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } else {
                            ToastUtils.show(mActivity, "未安装手机QQ");
                        }

                    });

                    // Passes the favourite-goods and favourite-store values of the first result to
                    // doInternal3.
                    doInternal3(result.get(0).getStore_fav_good(), result.get(0).getStore_fav_store());


                    // Banner data is set after the text fields. The pager and indicator are
                    // rebuilt with the new list.
                    setBannerView(bannerListBeen);

                    // The fee is compared as text, so only the exact string "0.00" shows the
                    // 'contact local courier' prompt. Any other value is shown after a ¥ sign, for
                    // example "8.00" becomes "¥:8.00".
                    if (result.get(0).getInfo_emsn().equals("0.00")) {
                        goodsinfoGoodsKdTx.setText("请联系同城快递");
                    } else {
                        goodsinfoGoodsKdTx.setText("¥:" + result.get(0).getInfo_emsn());
                    }

                }

            }


            @Override
            public void onFail(String toast, int type) throws Exception {

                super.onFail(toast, type);
                // On a failed request, a fixed message is shown from the connection class rather
                // than the callback's toast text.
                ToastUtils.show(mActivity, PostGoodsInfo_Conn.TOAST);
            }
        }).execute(mActivity);
    }

    /**
     * Called from the load callback, which can run again when the view is recreated. Each call
     * subscribes a new throttled click stream on the store area. The store screen gets the store
     * id and an empty "did" extra.
     */
    final void goToStore(String sid) {

        RxView.clicks(goodsinfoIntostore)//进入店铺
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, FiveStoreActivity.class)
                            .putExtra("id", sid).putExtra("did", ""));
                });

    }

    /**
     * types decides the buy and cart path. When it equals "2", the spec check is skipped and the
     * no-spec requests send the group price. It is null until a successful load.
     */
    String types;
    /**
     * Starts at "-1" and is replaced by the group price on load.
     */
    String price = "-1";

    /**
     * Reads the package name of every installed app into a list, then tests whether the target is
     * in it. A null package list gives an empty list and so false.
     */
    final boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);

    }


    /*规格popup*/
    public void showProductWindow(View view) {
        // Fresh maps and list on every open, so picks from an earlier popup never count toward the
        // 'all groups picked' test.
        alist = new ArrayList<>();
        a_attr = new HashMap<>();
        a_attr_tx = new HashMap<>();
        // The layout is inflated with no parent; the PopupWindow at the end of this method becomes
        // its container.
        View productView = LayoutInflater.from(mActivity)
                .inflate(R.layout.product_popupwindow, null);
        // The back button is wired before productWindow is assigned. This works because the click
        // only reads the field later, when it fires.
        backClick(productView);
        /*设置页面root为key和项目通用的等比例缩放*/
        EvanApp.scaleScreenHelper.loadView((ViewGroup) productView);
        icon = (SimpleDraweeView) productView.findViewById(R.id.icon);
        // With an empty or null mParam2 the icon keeps the layout's default image.
        if (!TextUtils.isEmpty(mParam2))
            icon.setImageURI(Uri.parse(mParam2));

        pleaseSelect = (TextView) productView.findViewById(R.id.please_select);
        price1 = (TextView) productView.findViewById(R.id.price);
        productpopBack1 = (LinearLayout) productView.findViewById(R.id.productpop_back1);
        productpopBack = (ImageView) productView.findViewById(R.id.productpop_back);
        attrContainer = (LinearLayout) productView.findViewById(R.id.attr_container);
        productNumberPosition = (TextView) productView.findViewById(R.id.product_number_position);
        productAdd = (TextView) productView.findViewById(R.id.product_add);
        productNumber = (TextView) productView.findViewById(R.id.product_number);
        productReduce = (TextView) productView.findViewById(R.id.product_reduce);
        joinCar = (TextView) productView.findViewById(R.id.join_car);
        buyNow = (TextView) productView.findViewById(R.id.buy_now);
        numGoods = (TextView) productView.findViewById(R.id.num_goods);

        youKunCun= (LinearLayout) productView.findViewById(R.id.you_kuncun);
         kunBuZu= (TextView) productView.findViewById(R.id.kucun_buzu);

        // Opening stock comes from the loaded count. A count above zero shows, say, "库存5件" and the
        // in-stock row. Zero or a negative count shows zero stock and the shortage label.
        if (numFf > 0) {
            if (numFf == 0) {
                numGoods.setText("库存0件");
                youKunCun.setVisibility(View.GONE);
                kunBuZu.setVisibility(View.VISIBLE);
            } else {
                numGoods.setText("库存" + numFf + "件");
                youKunCun.setVisibility(View.VISIBLE);
                kunBuZu.setVisibility(View.GONE);
            }
        } else {
            numGoods.setText("库存0件");
            youKunCun.setVisibility(View.GONE);
            kunBuZu.setVisibility(View.VISIBLE);
        }


        // Increment needs a logged-in user ("-1" means none). An empty field counts as 1, so the
        // first tap shows 2. The count stops at 99: from 98 a tap gives 99, and at 99 taps change
        // nothing.
        productAdd.setOnClickListener(v -> {
                    if (!EvanApp.SJPreferences.readUID().equals("-1")) {
                        if (TextUtils.isEmpty(productNumber.getText().toString().trim())) {//如果输入的字符空，那么让它为1
                            i = Integer.parseInt("1");
                        } else {
                            i = Integer.parseInt(productNumber.getText().toString());
                        }
                        //点击之后让商品数量的值加1
                        if (i < 99) {
                            productNumber.setText(i + 1 + "");
                        }
                    } else {
                        ToastUtils.show(mActivity, "请登录");
                    }
                });
        // Decrement never goes below 1. At 1 it shows a 'choose at least one item' toast instead.
        // The text is parsed without an empty check, unlike the add handler.
        productReduce.setOnClickListener(v -> {
                    int i = Integer.parseInt(productNumber.getText().toString());
                    if (i > 1) {
                        productNumber.setText(i - 1 + "");
                    } else {
                        ToastUtils.show(mActivity, "至少选择一件商品！");
                    }
                });

        // Buy now checks, in order: login; a non-null, non-empty spec list; then the types path;
        // then full spec pick, non-zero quantity and a ready price. Each failed check ends in its
        // own toast.
        RxView.clicks(buyNow)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {

                    if (!EvanApp.SJPreferences.readUID().equals("-1")) {//判断用户是否登录

                        if (infoParamsBeen != null) {//判断此商品有没有类型或规格
                            if (infoParamsBeen.size() > 0) {//有规格或类型
                                if (!types.equals("2")) {


                                    if (a_attr.size() == infoParamsBeen.size()) {//如果选择了相应的规格或者类型
                                        // Value ids are joined in group-index order. For example,
                                        // picks {0:"12", 1:"7"} build "12,7," and the trailing
                                        // comma is cut when the request is built. Every index
                                        // below size() exists because the size test above passed.
                                        StringBuilder sb = new StringBuilder();

                                        for (int i = 0; i < a_attr.size(); i++) {
                                            sb.append(a_attr.get(i)).append(",");
                                        }
                                        if (Integer.parseInt(productNumber.getText().toString().trim()) == 0) {
                                            ToastUtils.show(mActivity, "至少选择一件商品");
                                        } else if (pay_price == null) {
                                            ToastUtils.show(mActivity, "价格获取中，请稍候");
                                        } else {
                                            // Sends item id, user id, joined value ids, the
                                            // quantity text and the combination price.
                                            new PostBuyNow_conn(mParam1, EvanApp.SJPreferences.readUID(), sb.substring(0, sb.length() - 1), productNumber.getText().toString(), pay_price, new AsyCallBack<PostBuyNow_conn.Info>() {
                                                @Override
                                                public void onSuccess(String toast, int type, PostBuyNow_conn.Info info) throws Exception {
                                                    super.onSuccess(toast, type, info);
                                                    if (info == null) return;
                                                    // On status "1" the spec popup closes and the order
                                                    // screen opens on page 2 with type "1" and the
                                                    // returned gid. Any other status shows the server's
                                                    // tip.
                                                    if (info.status.equals("1")) {
                                                        productWindow.dismiss();
                                                        mActivity.startActivity(new Intent(mActivity, OrderInfoActivity.class)
                                                                .putExtra("page", 2)
                                                                .putExtra("type", "1")
                                                                .putExtra("gid", info.gid)
                                                        );
                                                    } else {
                                                        ToastUtils.show(mActivity, info.tips);
                                                    }

                                                }

                                                @Override
                                                public void onFail(String toast, int type) throws Exception {
                                                    super.onFail(toast, type);
                                                    ToastUtils.show(mActivity, PostBuyNow_conn.TOAST);

                                                }
                                            }).execute(mActivity);
                                        }


                                    } else {
                                        ToastUtils.show(mActivity, "请选择产品规格");
                                    }

                                } else {

                                    // When types is "2", no spec pick is needed. The quantity goes
                                    // to the no-spec buy request, which uses the group price.
                                    setNoGuIGe(productNumber.getText().toString());
                                }


                            } else {//没有规格或类型

                                ToastUtils.show(mActivity, "请选择类型");
                            }
                        } else {//没有规格或类型
                            ToastUtils.show(mActivity, "请选择类型");
                        }


                    } else {
                        ToastUtils.show(mActivity, "请登录");
                    }

                });
        // Add to cart runs the same checks in the same order as buy now. It then calls the cart
        // request with the same arguments.
        RxView.clicks(joinCar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {

                    if (!EvanApp.SJPreferences.readUID().equals("-1")) {//判断用户是否登录

                        if (infoParamsBeen != null) {//判断此商品有没有类型或规格
                            if (infoParamsBeen.size() > 0) {//有规格或类型
                                if (!types.equals("2")) {


                                    if (a_attr.size() == infoParamsBeen.size()) {//如果选择了相应的规格或者类型
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < a_attr.size(); i++) {
                                            sb.append(a_attr.get(i)).append(",");
                                        }
                                        if (Integer.parseInt(productNumber.getText().toString().trim()) == 0) {
                                            ToastUtils.show(mActivity, "至少选择一件商品");
                                        } else if (pay_price == null) {
                                            ToastUtils.show(mActivity, "价格获取中，请稍候");
                                        } else {
                                            new PostAdd2ShopCart_conn(mParam1, EvanApp.SJPreferences.readUID(), sb.substring(0, sb.length() - 1), productNumber.getText().toString(), pay_price, new AsyCallBack<PostAdd2ShopCart_conn.Info>() {
                                                @Override
                                                public void onSuccess(String toast, int type, PostAdd2ShopCart_conn.Info info) throws Exception {
                                                    super.onSuccess(toast, type, info);
                                                    if (info == null) return;
                                                    // The popup closes on any non-null response,
                                                    // whatever the status, and the server's tip is shown
                                                    // either way.
                                                    productWindow.dismiss();
                                                    ToastUtils.show(mActivity, info.tips);
                                                }

                                                @Override
                                                public void onFail(String toast, int type) throws Exception {
                                                    super.onFail(toast, type);
                                                    ToastUtils.show(mActivity, PostAdd2ShopCart_conn.TOAST);

                                                }
                                            }).execute(mActivity);
                                        }


                                    } else {
                                        ToastUtils.show(mActivity, "请选择产品规格");
                                    }

                                } else {

                                    // No-spec cart path for types "2", priced at the group price.
                                    addShopCar(productNumber.getText().toString());
                                }


                            } else {//没有规格或类型

                                ToastUtils.show(mActivity, "请选择类型");
                            }
                        } else {//没有规格或类型
                            ToastUtils.show(mActivity, "请选择类型");
                        }


                    } else {
                        ToastUtils.show(mActivity, "请登录");
                    }

                });

        // The container starts empty before one label and one tag row are added per spec group.
        attrContainer.removeAllViewsInLayout();
        // Shows the group price until a full spec pick's price query answers.
        price1.setText("￥" + price);

        // Spec rows are built only when the first group has a non-empty id. Otherwise the whole
        // container is hidden. For example, two groups, Color with Red and Blue and Size with S, M
        // and L, give a 'Color:' label over two tags, then a 'Size:' label over three.
        if (infoParamsBeen.size() > 0 && infoParamsBeen != null) {
            if (!TextUtils.isEmpty(infoParamsBeen.get(0).getNormid())) {
                attrContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < infoParamsBeen.size(); i++) {
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tx = new TextView(mActivity);
                    EvanApp.scaleScreenHelper.loadViewSize(tx, 42);
                    tx.setText(infoParamsBeen.get(i).getNormname() + ":");
                    tx.setTextColor(getResources().getColor(R.color.attr_tx_color1));
                    // Final copy of the loop index, so the select listener below writes to this
                    // group's key in the two maps.
                    final int fi = i;
                    LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TagFlowLayout tagFlowLayout = new TagFlowLayout(mActivity);
                    llp.setMargins(0, (int) EvanApp.scaleScreenHelper.getSize(20), 0, (int) EvanApp.scaleScreenHelper.getSize(20));
                    llp1.setMargins((int) EvanApp.scaleScreenHelper.getSize(15), (int) EvanApp.scaleScreenHelper.getSize(20), (int) EvanApp.scaleScreenHelper.getSize(15), (int) EvanApp.scaleScreenHelper.getSize(20));
                    attrContainer.addView(tx, llp);
                    attrContainer.addView(tagFlowLayout, llp1);

                    // Tag positions follow the order of getSelected(), which lets the listener map
                    // a picked position straight back to its value and value id.
                    String[] str = new String[infoParamsBeen.get(i).getSelected().size()];
                    for (int j = 0; j < infoParamsBeen.get(i).getSelected().size(); j++) {
                        str[j] = infoParamsBeen.get(i).getSelected().get(j).getValues();
                    }

                    // Each tag is inflated from the attr layout and scaled like the rest of the
                    // popup, then shows the value text.
                    tagFlowLayout.setAdapter(new TagAdapter(str) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {
                            View view = LayoutInflater.from(mActivity).inflate(R.layout.attr, parent, false);
                            /*设置页面root为key和项目通用的等比例缩放*/
                            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                            TextView tx = (TextView) view.findViewById(R.id.attr_tx);
                            tx.setText(o.toString());

                            return view;
                        }
                    });


                    // With at most one pick per group, a non-empty set holds one position. That
                    // position is looked up in getSelected() to store both the display value and
                    // the value id. Clearing the pick empties the set, and the group's key is
                    // removed from both maps.
                    tagFlowLayout.setOnSelectListener(selectPosSet -> {//单选
                        if (selectPosSet.size() > 0) {


                            a_attr_tx.put(fi, infoParamsBeen.get(fi).getSelected().get(Integer.parseInt(selectPosSet.toArray()[0].toString())).getValues());
                            a_attr.put(fi, infoParamsBeen.get(fi).getSelected().get(Integer.parseInt(selectPosSet.toArray()[0].toString())).getValues_id());


                        } else {
                            a_attr.remove(fi);
                            a_attr_tx.remove(fi);
                        }

                        //选中的值会返回到这里，检查是否已选齐所有规格
                        Check_Attr(a_attr);
                    });

                    // Limits each group to a single value, which the one-element read in the
                    // select listener relies on.
                    tagFlowLayout.setMaxSelectCount(1);
                    alist.add(tagFlowLayout);
                }


            } else {
                attrContainer.setVisibility(View.GONE);
            }
        }


        // The popup is focusable, so it takes key and touch input while shown. It spans the full
        // width and wraps its content height.
        productWindow = new PopupWindow(productView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        productWindow.setTouchable(true);

        // Returning false lets touches reach the popup's own handling, as in the parameter popup
        // below.
        productWindow.setTouchInterceptor((v, event) -> {
            return false;
        });

        productWindow.setBackgroundDrawable(new BitmapDrawable());
        // 这里是位置显示方式,在屏幕的底部
        productWindow.setAnimationStyle(R.style.Animation_CustomPopup);
        // Anchored to the fragment's root view, so it appears at the bottom of the screen with the
        // custom slide animation.
        productWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Called after every pick change. It compares the picked-group count with the loaded group
     * count, so it is a no-op against stale maps only if the popup was reopened.
     */
    private void Check_Attr(HashMap<Integer, String> a_attr) {

        if (a_attr.size() == infoParamsBeen.size()) {//如果选择了相应的规格或者类型

            // Builds the ids for the request and the texts for the label in the same group order.
            // For example, texts {0:"Red", 1:"M"} show "Red,M".
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < a_attr.size(); i++) {
                sb.append(a_attr.get(i)).append(",");
                sb1.append(a_attr_tx.get(i)).append(",");
            }
            pleaseSelect.setText(sb1.substring(0, sb1.length() - 1));

            //选择完成后按规格组合查询价格和库存
            pay_price = null;
            // pay_price was cleared just above, so buy and cart wait until this reply arrives. A
            // failed reply leaves it null, and buying stays blocked until the pick changes and a
            // new query runs.
            new PostAttrPrice_conn(mParam1, sb.substring(0, sb.length() - 1), new AsyCallBack<PostAttrPrice_conn.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostAttrPrice_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    if (info == null) return;
                    // Status "1" replaces the shown price and stock with the combination's. Any
                    // other status shows zero stock and the shortage label.
                    if (info.status.equals("1")) {
                        price1.setText("￥" + info.price);
                        // pay_price is cleared when the choice changes and set here, from the
                        // combination query. The spec-based buy and cart requests send this value
                        // rather than the list price.
                        pay_price = info.price;
                        // The text clamps a negative count to zero, for example "-3" shows "库存0件".
                        // The row switch below tests only for exactly zero.
                        String num = info.num;
                        int i = Integer.parseInt(num);
                        if (i < 0) {
                            numGoods.setText("库存0件");
                        } else {
                            numGoods.setText("库存" + i + "件");
                        }
                        if (i == 0) {
                            youKunCun.setVisibility(View.GONE);
                            kunBuZu.setVisibility(View.VISIBLE);
                        } else {
                            youKunCun.setVisibility(View.VISIBLE);
                            kunBuZu.setVisibility(View.GONE);
                        }
                    } else {
                        // A rejected combination is shown as out of stock, and pay_price stays
                        // null.
                        numGoods.setText("库存0件");
                        youKunCun.setVisibility(View.GONE);
                        kunBuZu.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    // A failed price query shows no message, and the popup keeps its earlier price
                    // and stock text.
                    super.onFail(toast, type);
                }
            }).execute(mActivity);
        } else {
            pleaseSelect.setText("请选择相应规格");
        }

    }

    /**
     * Wires the spec popup's close area, throttled like the other buttons. The click dismisses
     * whatever window productWindow holds at that time.
     */
    private void backClick(View productView) {

        LinearLayout productpopBack1 = (LinearLayout) productView.findViewById(R.id.productpop_back1);
        RxView.clicks(productpopBack1)//关闭规格弹窗
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    productWindow.dismiss();
                });

    }

    /*商品参数*/
    private void showPopupWindow(View view) {
        // Builds the parameter popup from infoParamsCanshu. A new adapter and window are created
        // on every open.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_goodsinfo, null);
        /*设置页面root为key和项目通用的等比例缩放*/
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contentView);
        ListView list = (ListView) contentView.findViewById(R.id.list);
        list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // A null or empty parameter list gives zero rows.
                return infoParamsCanshu == null ? 0 : infoParamsCanshu.size() > 0 ? infoParamsCanshu.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                // Items and ids are just the row position, since rows read straight from
                // infoParamsCanshu by index.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated for each call without reusing convertView. Each row shows
                // a key followed by a colon and its value.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.params_item, parent, false);
                /*设置页面root为key和项目通用的等比例缩放*/
                EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                TextView tx1 = (TextView) view.findViewById(R.id.pitem_tx1);
                TextView tx2 = (TextView) view.findViewById(R.id.pitem_tx2);
                tx1.setText(infoParamsCanshu.get(position).getKeys() + ":");
                tx2.setText(infoParamsCanshu.get(position).getValuse());
                return view;
            }
        });
        // The back button is wired before popupWindow is assigned. Its click reads the field
        // later, when it fires.
        click(contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor((v, event) -> {
            return false;
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
        });
        // The popup uses a drawable background and, unlike the spec popup, no custom animation.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_right_bkg));
        // 这里是位置显示方式,在屏幕的底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The dismiss listener is empty, so closing the popup changes no state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void click(View contentView) {
        // Back button of the parameter popup, throttled to one click per 500 ms.
        LinearLayout showgoodsBack = (LinearLayout) contentView.findViewById(R.id.back_btn);
        RxView.clicks(showgoodsBack)//关闭参数弹窗
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    popupWindow.dismiss();
                });
    }

    /**
     * Layout inflated by the base class before initView is called with the resulting view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goodsinfo_goods;
    }

    /**
     * The adapter gets its data before it is set on the pager. The indicator is bound last, so it
     * reads a pager that already has its pages.
     */
    public void setBannerView(List<GoodsInfoBean.ResultEntity.BannerListEntity> bannerView) {
        this.bannerView = bannerView;
        goodsInfoAdapter.setData(bannerView);
        storeinfoGoodsBanner.setAdapter(goodsInfoAdapter);
        goodsinfoBannerIndicator.setViewPager(storeinfoGoodsBanner);

    }

    /**
     * Page text and store-card views, bound in initView and filled by the load callback.
     */
    TextView goodsinfoGoodsNameTx;
    TextView goodsinfoGoodsTgTx;
    TextView goodsinfoGoodsYjTx;
    TextView goodsinfoGoodsKdTx;
    TextView goodsinfoGoodYxsTx;
    private LinearLayout goodsinfoIntostore;
    SimpleDraweeView goodsinfoIcon;
    TextView goodsinfoNameTx;
    TextView goodsinfoAddressTx;
    TextView goodsinfoPhoneTx;
    ImageView qqBtn;


    /**
     * Adds nothing to the base class's resume handling.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the loaded spec list itself, which is null before a successful load.
     */
    public List<GoodsInfoBean.ResultEntity.GuigeEntity> getGuige() {
        return infoParamsBeen;
    }


    /**
     * info_group_price is the amount sent by the no-spec buy and cart paths. pay_price is the
     * amount sent by the spec paths.
     */
    String info_group_price;
    private String pay_price;


    /**
     * Buy now without a spec pick: the request sends an empty value-id string and the group price
     * from the load.
     */
    public void setNoGuIGe(String num) {

        new PostBuyNow_conn(mParam1, EvanApp.SJPreferences.readUID(), "", num, info_group_price, new AsyCallBack<PostBuyNow_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostBuyNow_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info == null) return;
                // Same success path as the spec-based buy: close the spec popup and open the order
                // screen with the returned gid. Any other status shows the server's tip.
                if (info.status.equals("1")) {
                    Log.e("1535", "onSuccess");
                    productWindow.dismiss();
                    mActivity.startActivity(new Intent(mActivity, OrderInfoActivity.class)
                            .putExtra("page", 2)
                            .putExtra("type", "1")
                            .putExtra("gid", info.gid)
                    );
                } else {
                    ToastUtils.show(mActivity, info.tips);
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Log.e("1535", "onFail");
                ToastUtils.show(mActivity, PostBuyNow_conn.TOAST);

            }
        }).execute(mActivity);

    }

    /**
     * Stock count from the load. Until then it is the default 0, which would show as out of stock.
     */
    int numFf;

    /**
     * Adds to the cart without a spec pick, using an empty value-id string and the group price.
     */
    public void addShopCar(String num) {
        new PostAdd2ShopCart_conn(mParam1, EvanApp.SJPreferences.readUID(), "", num, info_group_price, new AsyCallBack<PostAdd2ShopCart_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostAdd2ShopCart_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // As in the spec cart path, a non-null response closes the popup and shows the tip
                // whatever its status. A failure shows the connection's fixed message.
                if (info == null) return;
                productWindow.dismiss();
                ToastUtils.show(mActivity, info.tips);


            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(mActivity, PostAdd2ShopCart_conn.TOAST);

            }
        }).execute(mActivity);

    }


}
