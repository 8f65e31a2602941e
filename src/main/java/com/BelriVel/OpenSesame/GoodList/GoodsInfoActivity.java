/*
 * Shows one product in three swipeable tabs (goods, web detail, comments) with a bottom bar to
 * favorite the product or its store, add it to the cart or buy it now. onCreate reads the goods id
 * from the intent, builds the views and fragments in initView, then wires the buttons in click.
 * The activity registers itself as the IDoSomething listener of each fragment and gets results
 * back through the do callbacks: do1 decides whether the cart and buy buttons work, and do3 seeds
 * the two favorite counters and their icons. Favorite taps post to the server through setAct, and
 * a successful reply flips the shown state.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.StoreInfoViewPager;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_GoodsInfo_Comment;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Goodsinfo_Goods;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Goodsinfo_web;
import com.BelriVel.OpenSesame.GsonBean.GoodsInfoBean;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostCollectAct_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoodsInfoActivity extends EvanActivity implements UIFragmentControl.IDoSomething {
    private StoreInfoViewPager storeInfoViewPager;
    private GoodsInfoActivity me;
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private ImageView collectGoodsStatus0;
    private TextView collcetGoodsTx;
    private ImageView collectStoreStatus0;
    private TextView collectStoreTx;
    private TabLayout tab;
    private ViewPager storeInfoVp;
    private LinearLayout collectBabyBtn;
    private LinearLayout collectStoreBtn;
    private TextView addShopcarBtn;
    private TextView nowPay;
    private LayoutInflater mInflater;
    /**
     * Favorite state of the goods, kept as a counter whose parity is the state: odd means
     * favorited. do3 seeds it and each successful fav_good adds one, so 1 becomes 2 and shows as
     * not favorited.
     */
    private int goodstatus;
    /**
     * Same parity rule as goodstatus, for the store: do3 seeds it and each successful fav_store
     * adds one.
     */
    private int storestatus;
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<UIFragmentControl> mViewList = new ArrayList<>();
    private Fragment_Goodsinfo_Goods fragment_goodsinfo_goods;
    /**
     * True only after do1 received 1 for both values; the cart and buy handlers do nothing while
     * it is false.
     */
    private boolean is;
    private Fragment_GoodsInfo_Comment fragment_goodsInfo_comment;
    private Fragment_Goodsinfo_web fragment_goodsinfo_web;
    private View view1, view2, view3;

    /**
     * Set by each favorite click before the request, so it holds the latest action asked for.
     */
    private String act = null;
    private String goodsId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        // May be null if the caller did not put the extra; it is passed unchanged to all three
        // fragments and to the favorite requests.
        goodsId = getIntent().getStringExtra("goodsid");
        initView();
        // Must run after initView, because the handlers are attached to buttons that initView
        // looks up; before that they are still null.
        click(goodsId);
    }

    private void click(final String id) {
        // throttleFirst lets the first tap in each 500 ms window through and drops the rest, so a
        // double tap sends one favorite request instead of two that would cancel each other's
        // parity.
        RxView.clicks(collectBabyBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    act = "fav_good";
                    // A stored uid of "-1" is treated as not logged in: the user gets a toast and
                    // the login screen instead of a request.
                    if (!EvanApp.SJPreferences.readUID().equals("-1"))
                        setAct(id, act);
                    else {
                        ToastUtils.show(this, "请登录！");
                        startActivity(new Intent(this, LoginActivity.class).putExtra("login", 0));  //进入登录注册页面
                    }
                });

        RxView.clicks(collectStoreBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Same flow as the goods button, with the store action.
                    act = "fav_store";
                    if (!EvanApp.SJPreferences.readUID().equals("-1"))
                        setAct(id, act);
                    else {
                        ToastUtils.show(this, "请登录！");
                        startActivity(new Intent(this, LoginActivity.class).putExtra("login", 0));  //进入登录注册页面
                    }
                });

        // Needs both a passing login check and the sale flag from do1. If either fails the handler
        // stops here, and if the goods have no specs it only shows a toast.
        addShopcarBtn.setOnClickListener(v -> {
            if (EvanApp.getInstance().CheckLogin(this) && is) {//先判断是否有规格
                List<GoodsInfoBean.ResultEntity.GuigeEntity> guige = fragment_goodsinfo_goods.getGuige();
                if (guige!=null&&guige.size()>0){
                    fragment_goodsinfo_goods.showProductWindow(v);
                }else {
                    ToastUtils.show(this,"该商品缺少规格");
                }
            }
        });

        // Same checks and popup as the cart button. The tapped view is passed on, so the goods
        // fragment can tell which button opened the spec window.
        nowPay.setOnClickListener(v -> {
            if (EvanApp.getInstance().CheckLogin(this) && is) {//先判断是否有规格
                List<GoodsInfoBean.ResultEntity.GuigeEntity> guige = fragment_goodsinfo_goods.getGuige();
                if (guige!=null&&guige.size()>0){
                    fragment_goodsinfo_goods.showProductWindow(v);
                }else {
                    ToastUtils.show(this,"该商品缺少规格");
                }
            }
        });

    }

    /**
     * Sends the uid, goods id and action. The switch uses the parameter rather than the field, so
     * the reply is matched to the action of this request even if another click has changed the
     * field meanwhile.
     */
    private void setAct(String id, final String act) {
        new PostCollectAct_conn(EvanApp.SJPreferences.readUID(), id, act, new AsyCallBack<PostCollectAct_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostCollectAct_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // A reply without info leaves the counters, icons and toast untouched.
                if (info != null) {
                    switch (act) {
                        case "fav_good": {
                            goodstatus += 1;
                            // Example: the counter was 0 from do3, a successful tap makes it 1,
                            // and the odd value selects the favorited icon, text and color.
                            collectGoodsStatus0.setImageResource(goodstatus % 2 != 0 ? R.mipmap.xingxinghongise : R.mipmap.collect_goods);
                            collcetGoodsTx.setText(goodstatus % 2 != 0 ? "已收藏宝贝" : "收藏宝贝");
                            collcetGoodsTx.setTextColor(goodstatus % 2 != 0 ? getResources().getColor(R.color.appColor) : getResources().getColor(R.color.collect_tx));
                        }
                        break;
                        case "fav_store": {
                            storestatus += 1;
                            // Written as == 1, while the goods branch tests != 0. Both mean odd as
                            // long as the counter stays non-negative, which holds when do3 seeds
                            // it with 0 or 1.
                            collectStoreStatus0.setImageResource(storestatus % 2 == 1 ? R.mipmap.qizhihongse : R.mipmap.collect_store);
                            collectStoreTx.setText(storestatus % 2 == 1 ? "已收藏店铺" : "收藏店铺");
                            collectStoreTx.setTextColor(storestatus % 2 == 1 ? getResources().getColor(R.color.appColor) : getResources().getColor(R.color.collect_tx));
                        }
                        break;
                    }
                    ToastUtils.show(GoodsInfoActivity.this, info.tips);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Shows the connection class's static TOAST text rather than the toast argument
                // passed in.
                ToastUtils.show(GoodsInfoActivity.this, PostCollectAct_conn.TOAST);
            }
        }).execute(this);
    }

    private void initView() {
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        collectGoodsStatus0 = (ImageView) findViewById(R.id.collect_goods_status0);
        collcetGoodsTx = (TextView) findViewById(R.id.collcet_goods_tx);
        collectStoreStatus0 = (ImageView) findViewById(R.id.collect_store_status0);
        collectStoreTx = (TextView) findViewById(R.id.collect_store_tx);
        mInflater = LayoutInflater.from(this);
        tab = (TabLayout) findViewById(R.id.tab);
        storeInfoVp = (ViewPager) findViewById(R.id.store_info_vp);
        collectBabyBtn = (LinearLayout) findViewById(R.id.collect_baby_btn);
        collectStoreBtn = (LinearLayout) findViewById(R.id.collect_store_btn);
        addShopcarBtn = (TextView) findViewById(R.id.add_shopcar_btn);
        nowPay = (TextView) findViewById(R.id.now_pay);

        titleTx.setText(getResources().getString(R.string.goods_info_title));//页面标题名字
        titleMenu.setVisibility(View.GONE);//设置菜单按钮隐藏


        // The null checks only guard the fragment fields. The lists below are appended to, not
        // cleared, so initView must run once per activity or the pages would repeat.
        if (fragment_goodsinfo_goods == null) {
            // Every fragment gets the same goods id and the "pic" extra from the intent.
            fragment_goodsinfo_goods = Fragment_Goodsinfo_Goods.newInstance(goodsId, getIntent().getStringExtra("pic"));
            fragment_goodsinfo_goods.setDoSomethingListener(this);

        }
        if (fragment_goodsInfo_comment == null) {
            fragment_goodsInfo_comment = Fragment_GoodsInfo_Comment.newInstance(goodsId, getIntent().getStringExtra("pic"));
            fragment_goodsInfo_comment.setDoSomethingListener(this);
        }
        if (fragment_goodsinfo_web == null) {
            fragment_goodsinfo_web = Fragment_Goodsinfo_web.newInstance(goodsId, getIntent().getStringExtra("pic"));
            fragment_goodsinfo_web.setDoSomethingListener(this);
        }

        //添加页卡视图
        mViewList.add(fragment_goodsinfo_goods);
        // Page order is goods, web, comments. Titles are added in the same order, so index 1 pairs
        // the web page with 详情 and index 2 pairs the comment page with 评价.
        mViewList.add(fragment_goodsinfo_web);
        mViewList.add(fragment_goodsInfo_comment);

        //添加页卡标题
        mTitleList.add("商品");
        mTitleList.add("详情");
        mTitleList.add("评价");

        //设置TabLayout的模式
        tab.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so these
        // manually added tabs are replaced by it.
        tab.addTab(tab.newTab().setText(mTitleList.get(0)));
        tab.addTab(tab.newTab().setText(mTitleList.get(1)));
        tab.addTab(tab.newTab().setText(mTitleList.get(2)));

        // The adapter receives both lists and relies on them having the same length and order.
        storeInfoViewPager = new StoreInfoViewPager(getSupportFragmentManager(), mViewList, mTitleList);
        storeInfoVp.setAdapter(storeInfoViewPager);

        tab.setupWithViewPager(storeInfoVp);
        tab.setTabsFromPagerAdapter(storeInfoViewPager);

    }


    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {
        // Both values are parsed as integers, so a non-numeric value throws NumberFormatException
        // and a null value throws NullPointerException. Only (1, 1) enables the buttons: for
        // example (1, 0) or (0, 1) leaves them unselected and is false.
        int stroeStatus1 = Integer.parseInt(pamW.toString());
        int stroeStatus2 = Integer.parseInt(pamL.toString());
        if (stroeStatus1 == 1) {
            if (stroeStatus2==1) {//控制下加购物袋和立即购买按钮(商家可用)
                addShopcarBtn.setSelected(true);
                nowPay.setSelected(true);
                is = true;
            } else {
                addShopcarBtn.setSelected(false);
                nowPay.setSelected(false);
                is = false;
            }
        } else {
            addShopcarBtn.setSelected(false);
            nowPay.setSelected(false);
            is = false;
        }

    }

    /**
     * No action for this callback.
     */
    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {
        // The counters take the parsed numbers, while the icons compare the strings with "1". A
        // "1" seeds an odd counter and a favorited look, which matches the parity rule in setAct.
        // Any other number shows as not favorited here, even if it is odd.
        goodstatus = Integer.parseInt(pamW.toString());
        storestatus = Integer.parseInt(pamL.toString());
        collectGoodsStatus0.setImageResource(pamW.toString().equals("1") ? R.mipmap.xingxinghongise : R.mipmap.collect_goods);
        collcetGoodsTx.setText(pamW.toString().equals("1") ? "已收藏宝贝" : "收藏宝贝");
        collcetGoodsTx.setTextColor(pamW.toString().equals("1") ? getResources().getColor(R.color.appColor) : getResources().getColor(R.color.collect_tx));
        collectStoreStatus0.setImageResource(pamL.toString().equals("1") ? R.mipmap.qizhihongse : R.mipmap.collect_store);
        collectStoreTx.setText(pamL.toString().equals("1") ? "已收藏店铺" : "收藏店铺");
        collectStoreTx.setTextColor(pamL.toString().equals("1") ? getResources().getColor(R.color.appColor) : getResources().getColor(R.color.collect_tx));
    }

    /**
     * No action for this callback.
     */
    @Override
    public void do4(UIFragmentControl view, Object[] params, Object pamL) {

    }

    /**
     * No action for this callback.
     */
    @Override
    public void do5(UIFragmentControl view, int[] params) {

    }

    /**
     * No action for this callback.
     */
    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }

}
