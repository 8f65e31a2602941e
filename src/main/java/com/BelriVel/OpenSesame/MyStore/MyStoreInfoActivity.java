/*
 * Hosts one of two store views in R.id.fragment_container, chosen in onCreate from the int extra
 * "type". A value of 0 adds the income fragment. A value of 1 titles the screen and adds the
 * order-list fragment, passing the "position" extra as a string. The title menu text always gets a
 * 500 ms-throttled click that switches the container to the withdrawal fragment. The activity
 * reports itself through getIDoSomethingListener. do5 is the one callback with a body: it lets
 * fragments set up the title bar from an int array.
 */
package com.BelriVel.OpenSesame.MyStore;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_ApplyWithdraw;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_MineIncome;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_MyStoreOrderList;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MyStoreInfoActivity extends EvanActivity implements UIFragmentControl.IDoSomething {
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private Fragment_MineIncome fragment_mineIncome;
    private Fragment_ApplyWithdraw fragment_applyWithdraw;
    private Fragment_MyStoreOrderList fragment_myStoreOrderList;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_store_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the switch because the type 1 branch writes titleTx and
        // titleMenu.
        initView();
        int type = getIntent().getIntExtra("type", -1);
        // A missing "position" gives -1, which reaches the fragment as the string "-1". A missing
        // "type" also gives -1, and then no fragment is added.
        int position = getIntent().getIntExtra("position",-1);
        //0--->我的收益   1--->店铺订单
        switch (type){
            case 0:
                //设置我的收益界面
                setMineIncomeView();
                break;
            case 1:
                titleTx.setText("店铺订单");
                titleMenu.setVisibility(View.GONE);
                setMyStoreOrderView(position);
                break;
            default:
                break;
        }
        click();
    }

    /**
     * @describe 设置店铺订单界面
     */
    private void setMyStoreOrderView(int position) {
        String positionStr = String.valueOf(position);
        // The null check keeps a single order-list fragment for this activity instance.
        if (fragment_myStoreOrderList == null) {
            fragment_myStoreOrderList = Fragment_MyStoreOrderList.newInstance(positionStr, null);
            addFragment(fragment_myStoreOrderList);
        }
    }

    /**
     * @describe 点击申请提现监听
     */
    private void click() {
        RxView.clicks(titleMenuTx)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The withdrawal fragment is created on the first click and reused
                        // afterwards, so each later click puts the same instance back into the
                        // container.
                        if (fragment_applyWithdraw == null) {
                            fragment_applyWithdraw = Fragment_ApplyWithdraw.newInstance(null, null);
                            replaceFragment(fragment_applyWithdraw);
                        }
                        replaceFragment(fragment_applyWithdraw);
                    }
                });
    }

    private void initView() {
        idToolbar =(Toolbar)findViewById(R.id.id_toolbar);
        titleBkBtn =(LinearLayout)findViewById(R.id.title_bk_btn);
        titleBack =(ImageView)findViewById(R.id.title_back);
        titleBtn =(RelativeLayout)findViewById(R.id.title_btn);
        titleTx =(TextView)findViewById(R.id.title_tx);
        titleTxImg =(ImageView)findViewById(R.id.title_tx_img);
        titleMenuBtn =(RelativeLayout)findViewById(R.id.title_menu_btn);
        titleMenu =(ImageView)findViewById(R.id.title_menu);
        titleMenuTx =(TextView)findViewById(R.id.title_menu_tx);
        setSupportActionBar(idToolbar);
    }
    /**
     * @describe 设置我的收益界面
     */
    private void setMineIncomeView() {
        if (fragment_mineIncome == null) {
            fragment_mineIncome = Fragment_MineIncome.newInstance(null, null);
            addFragment(fragment_mineIncome);
        }
    }
    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // Reports this activity as the UIFragmentControl listener, unlike MyStoreActivity, which
        // returns null here.
        return this;
    }

    /**
     * do1 to do4 and do6 take no action; only do5 changes the screen.
     */
    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl view, Object[] params, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] params) {
        // params pairs show flags with resource ids: [0] back icon, [1] title with [2] its string
        // id, [3] title icon with [4] its drawable id, [5] menu icon, [7] menu text with [8] its
        // string id. A flag of -1 makes the view INVISIBLE, which keeps its space; any other value
        // shows it. The array needs at least nine entries or indexing throws. Example: {0, 0, s1,
        // -1, 0, -1, 0, 0, s2} shows the back icon, title s1 and menu text s2, and hides both
        // icons.
        if (params[0] == -1) {
            titleBack.setVisibility(View.INVISIBLE);
        } else {
            titleBack.setVisibility(View.VISIBLE);
        }
        if (params[1] == -1) {
            titleTx.setVisibility(View.INVISIBLE);
        } else {
            titleTx.setVisibility(View.VISIBLE);
            // setText(int) treats the value as a string resource id, so params[2] must name an
            // existing string or the lookup throws.
            titleTx.setText(params[2]);
        }
        if (params[3] == -1) {
            titleTxImg.setVisibility(View.INVISIBLE);
        } else {
            titleTxImg.setVisibility(View.VISIBLE);
            titleTxImg.setImageResource(params[4]);
        }
        if (params[5] == -1) {
            titleMenu.setVisibility(View.INVISIBLE);
        } else {
            titleMenu.setVisibility(View.VISIBLE);
        }
        if (params[7] == -1) {
            titleMenuTx.setVisibility(View.INVISIBLE);
        } else {
            titleMenuTx.setVisibility(View.VISIBLE);
            titleMenuTx.setText(params[8]);
        }
    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }
}
