/*
 * Hosts the order screens. onCreate binds the shared title bar, then setPage reads the "page"
 * extra and either adds one fragment to the container or, for the pay step, hides the container
 * and shows the pay panel. Hosted fragments answer through the IDoSomething callbacks: do1 moves a
 * placed order to the pay panel, do3, do4 and do6 push an after-sales form on the back stack, and
 * do5 restyles the title bar. pageTitle keeps the base page's title so that the back-stack
 * listener can restore it once every pushed form is popped. initView must run before setPage,
 * because setPageTitle and showPay write to the views it looks up.
 */
package com.BelriVel.OpenSesame.OrderInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_ApplyBackMoney;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_EnterOrder;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_OrderInfo;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_OrderInfo_WaitingFor;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_SalesChange_Info;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_SalesGoods_Info;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_SalesReturn;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_SalesReturn_Info;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_WaitingForEvaluate;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Hosts one order page, chosen by the "page" extra: 0 waiting order, 1 after-sales photo,
 * 2 confirm order, 3 order detail (after-sales detail for status 3 to 5), 4 pay, 5 evaluate,
 * 6 return goods, 7 refund, 8 exchange. Payment has no billing service here, so the pay step
 * always answers unpaid and the order stays unpaid.
 */
public class OrderInfoActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private TextView titleTx;
    private ImageView titleTxImg;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private FrameLayout fragmentContainer;
    private LinearLayout orderPayView;
    private TextView orderPayNum;
    private TextView orderPayPrice;
    private TextView orderPayBtn;

    /**
     * Title of the base page chosen by setPage. Pushed forms change only the displayed text, not
     * this field, so an empty back stack can put it back.
     */
    private String pageTitle = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_info_host;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // An absent or unknown "page" gives -1. That value falls to the default branch, which adds
        // nothing to the container.
        setPage(getIntent().getIntExtra("page", -1));
    }

    private void initView() {
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        orderPayView = (LinearLayout) findViewById(R.id.order_pay_view);
        orderPayNum = (TextView) findViewById(R.id.order_pay_num);
        orderPayPrice = (TextView) findViewById(R.id.order_pay_price);
        orderPayBtn = (TextView) findViewById(R.id.order_pay_btn);
        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.GONE);
        // throttleFirst drops further taps within 500 ms of the first, so a quick double tap does
        // not go back twice.
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> onBackPressed());
        // A page pushed by do3/do4/do6 sets its own title; popping back restores the page's title.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                titleTx.setText(pageTitle);
            }
        });
    }

    private void setPage(int page) {
        Intent intent = getIntent();
        // orderId may be null. Most branches pass it on as it is, and showPay prints an empty
        // order number for it.
        String orderId = intent.getStringExtra("orderId");
        switch (page) {
            case 0:
                setPageTitle("订单详情");
                addPage(Fragment_OrderInfo_WaitingFor.newInstance(orderId, null));
                break;
            case 1:
                setPageTitle("申请售后");
                addPage(Fragment_SalesChange_Info.newInstance(orderId, null));
                break;
            case 2:
                // "type" is "1" for buy-now and "2" for the cart; "gid" is what the order is built from.
                setPageTitle("确认订单");
                addPage(Fragment_EnterOrder.newInstance(intent.getStringExtra("type"), intent.getStringExtra("gid")));
                break;
            case 3:
                // The status extra is read as "orderzt" but stored in the bundle as "orderZt", and
                // the "action" extra travels under the key "a".
                String orderZt = intent.getStringExtra("orderzt");
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("a", intent.getStringExtra("action"));
                bundle.putString("orderZt", orderZt);
                bundle.putString("price", intent.getStringExtra("price"));
                // 3 return, 4 exchange and 5 refund show the after-sales record.
                if ("3".equals(orderZt) || "4".equals(orderZt) || "5".equals(orderZt)) {
                    setPageTitle("售后详情");
                    // setArguments replaces whatever arguments newInstance gave the fragment, so
                    // the bundle built above is what the fragment reads.
                    Fragment_SalesReturn salesReturn = Fragment_SalesReturn.newInstance(null, null);
                    salesReturn.setArguments(bundle);
                    addPage(salesReturn);
                } else {
                    setPageTitle("订单详情");
                    Fragment_OrderInfo orderInfo = Fragment_OrderInfo.newInstance(null, null);
                    orderInfo.setArguments(bundle);
                    addPage(orderInfo);
                }
                break;
            case 4:
                // This case adds no fragment; the pay panel is the whole page.
                showPay(orderId, intent.getStringExtra("price"));
                break;
            case 5:
                setPageTitle("评价");
                Bundle evaluate = new Bundle();
                // Each key is copied under the same name, so a missing extra becomes a null entry
                // in the bundle rather than being left out.
                String[] keys = {"orderId", "url", "title", "price1", "number", "price2", "guige", "dingId", "type", "content"};
                for (String key : keys) {
                    evaluate.putString(key, intent.getStringExtra(key));
                }
                Fragment_WaitingForEvaluate waitingForEvaluate = Fragment_WaitingForEvaluate.newInstance(null, null);
                waitingForEvaluate.setArguments(evaluate);
                addPage(waitingForEvaluate);
                break;
            case 6:
                setPageTitle("申请退货");
                addPage(Fragment_SalesReturn_Info.newInstance(orderId, null));
                break;
            case 7:
                setPageTitle("申请退款");
                addPage(Fragment_ApplyBackMoney.newInstance(orderId, null));
                break;
            case 8:
                setPageTitle("申请换货");
                addPage(Fragment_SalesGoods_Info.newInstance(orderId, null));
                break;
            default:
                break;
        }
    }

    private void setPageTitle(String title) {
        // The field is stored alongside the visible text, so the back-stack listener restores this
        // title and not one set later by a pushed form.
        pageTitle = title;
        titleTx.setText(title);
    }

    private void addPage(UIFragmentControl fragment) {
        // This registers the activity for the fragment's do1 to do6 callbacks before the fragment
        // is handed to addFragment.
        fragment.setDoSomethingListener(this);
        addFragment(fragment);
    }

    private void addPage(UIFragmentControl4Picture fragment) {
        // A form restored with a recreated screen stays; a second copy would lie over it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // Plain commit throws if it is called after the state is saved. This overload is
            // reached only through setPage, which runs from onCreate.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Pushes an after-sales form over the current page; back returns to the order.
     */
    private void turn2NextPageAllow2Back(UIFragmentControl4Picture fragment, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace swaps out the current page and addToBackStack keeps the step reversible, so back
        // brings the previous page back. commitAllowingStateLoss lets a push go through even when
        // a callback arrives after the state is saved.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // Only the visible text changes here. pageTitle still holds the base title for the moment
        // the stack empties.
        titleTx.setText(title);
    }

    /**
     * The pay step. No payment service is available, so paying never succeeds: the button only
     * reports that the payment was not completed and the order stays unpaid.
     */
    private void showPay(String orderNum, String price) {
        setPageTitle("支付订单");
        // The container is hidden, not cleared, so when this is called from do1 the confirm-order
        // fragment stays in place under the panel.
        fragmentContainer.setVisibility(View.GONE);
        orderPayView.setVisibility(View.VISIBLE);
        // Empty or null values fall back to an empty order number and a price of 0.00.
        orderPayNum.setText("订单编号：" + (TextUtils.isEmpty(orderNum) ? "" : orderNum));
        orderPayPrice.setText("应付金额：¥" + (TextUtils.isEmpty(price) ? "0.00" : price));
        // The button is throttled like the back button: at most one toast per 500 ms of tapping.
        RxView.clicks(orderPayBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> ToastUtils.show(OrderInfoActivity.this, "支付未完成"));
    }

    /**
     * Fragment_EnterOrder placed the order: pamW is "orders,ordersn,oids,order_id,store_id" and
     * pamL the total price. Goes on to the pay step.
     */
    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {
        if (view instanceof Fragment_EnterOrder) {
            // A limit of -1 keeps trailing empty fields, and index 1 is ordersn. For example,
            // "12,SN88,5,9,3" shows SN88, while a string with no comma shows an empty number.
            String[] order = pamW.toString().split(",", -1);
            // A null pamL gives a null price, which showPay displays as 0.00.
            showPay(order.length > 1 ? order[1] : "", pamL == null ? null : pamL.toString());
        }
    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    /**
     * Fragment_OrderInfo asks for a refund of the order in pamW.
     */
    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {
        // pamW has to be non-null; its string form is the order id given to the refund form.
        turn2NextPageAllow2Back(Fragment_ApplyBackMoney.newInstance(pamW.toString(), null), "申请退款");
    }

    /**
     * Fragment_OrderInfo asks to exchange the goods of the order in pamW.
     */
    @Override
    public void do4(UIFragmentControl view, Object[] pamL, Object pamW) {
        // In do4 and do6 the order id arrives in the last parameter, pamW, not in the Object
        // array.
        turn2NextPageAllow2Back(Fragment_SalesGoods_Info.newInstance(pamW.toString(), null), "申请换货");
    }

    @Override
    public void do5(UIFragmentControl view, int[] pamL) {
        // The fragment passes the nine-slot array that setTitleBar reads.
        setTitleBar(pamL);
    }

    /**
     * Fragment_OrderInfo asks to return the goods of the order in pamW.
     */
    @Override
    public void do6(UIFragmentControl view, Object[] pamL, Object pamW) {
        turn2NextPageAllow2Back(Fragment_SalesReturn_Info.newInstance(pamW.toString(), null), "申请退货");
    }

    /**
     * Slots as in PersonalSettingActivity: 0 back icon, 1/2 title flag and string id, 3/4 title
     * image, 5/6 menu icon, 7/8 menu text; -1 hides the view.
     */
    private void setTitleBar(int[] pam) {
        // pam needs at least nine entries. A value slot is read only when its flag is not -1; for
        // example, {1,1,R.string.x,-1,-1,-1,-1,-1,-1} shows the back icon and the text and hides
        // the image and both menu views. Hidden views use INVISIBLE, so they keep their space in
        // the bar.
        titleBack.setVisibility(pam[0] == -1 ? View.INVISIBLE : View.VISIBLE);
        if (pam[1] == -1) {
            titleTx.setVisibility(View.INVISIBLE);
        } else {
            titleTx.setVisibility(View.VISIBLE);
            titleTx.setText(pam[2]);
        }
        if (pam[3] == -1) {
            titleTxImg.setVisibility(View.INVISIBLE);
        } else {
            titleTxImg.setVisibility(View.VISIBLE);
            titleTxImg.setImageResource(pam[4]);
        }
        if (pam[5] == -1) {
            titleMenu.setVisibility(View.INVISIBLE);
        } else {
            titleMenu.setVisibility(View.VISIBLE);
            titleMenu.setImageResource(pam[6]);
        }
        if (pam[7] == -1) {
            titleMenuTx.setVisibility(View.INVISIBLE);
        } else {
            titleMenuTx.setVisibility(View.VISIBLE);
            titleMenuTx.setText(pam[8]);
        }
    }
}
