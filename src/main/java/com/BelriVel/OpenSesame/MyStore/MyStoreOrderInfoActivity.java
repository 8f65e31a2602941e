/*
 * Shows the detail of one store order. onCreate binds the title bar, sets a fixed title, and reads
 * the "gid" and "type" string extras. setView passes both to
 * Fragment_MyStore_OrderInfo.newInstance. The activity reports itself as the fragment listener,
 * but all six callbacks are empty.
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
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_MyStore_OrderInfo;
import com.BelriVel.OpenSesame.R;

public class MyStoreOrderInfoActivity extends EvanActivity implements UIFragmentControl.IDoSomething{
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private Fragment_MyStore_OrderInfo fragment_myStore_orderInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        titleMenu.setVisibility(View.GONE);
        // getStringExtra returns null for an absent key, so a missing "gid" or "type" reaches the
        // fragment factory as null.
        String gid = getIntent().getStringExtra("gid");
        getIntent().getStringExtra("action");
        String type = getIntent().getStringExtra("type");
        titleTx.setText("订单详情");
        // The "type" value arrives in setView as its act parameter and becomes the factory's
        // second argument.
        setView(gid,type);
    }

    private void setView(String gid, String act) {
        // The fragment is created and added only while the field is null; replaceFragment is then
        // called with that same instance in both cases.
        if(fragment_myStore_orderInfo==null){
            fragment_myStore_orderInfo = Fragment_MyStore_OrderInfo.newInstance(gid,act);
            addFragment(fragment_myStore_orderInfo);
        }
        replaceFragment(fragment_myStore_orderInfo);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mystore_order_info;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // This screen hands itself to the base class as listener, but each callback below does
        // nothing.
        return this;
    }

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

    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }
}
