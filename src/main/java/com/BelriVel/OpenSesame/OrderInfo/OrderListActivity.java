/*
 * Hosts an order screen chosen by the integer "status" extra; only status 0 is handled, which sets
 * the toolbar title and shows a Fragment_WaitingForEvaluate. onCreate runs the base setup first
 * and then initView binds the toolbar views, and only after that does the switch write to titleTx,
 * so the views must exist before the status is read. The order details arriving as string extras
 * are copied into the fragment's arguments. The six IDoSomething callbacks have empty bodies.
 */
package com.BelriVel.OpenSesame.OrderInfo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.OrderInfo.fragment.Fragment_WaitingForEvaluate;
import com.BelriVel.OpenSesame.R;

public class OrderListActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private TextView titleMenuTx;
    private ImageView titleMenu;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // Returns null, so the base class is handed no IDoSomething listener even though this
        // class implements the interface.
        return null;
    }

    @Override
    protected int getFragmentContentId() {
        // The layout's fragment_container view is given to the base class as the fragment host.
        return R.id.fragment_container;
    }

    /**
     * Created on the first setWaitingForEvaluate call and reused after that, so its arguments are
     * fixed by that first call.
     */
    private Fragment_WaitingForEvaluate fragment_waitingForEvaluate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // A missing extra gives -1, which, like any value other than 0, matches no case and leaves
        // the title unchanged with no fragment shown.
        int status = getIntent().getIntExtra("status", -1);
        switch (status) {
            case 0:
                titleTx.setText("评价");
                setWaitingForEvaluate();
                break;
        }
    }

    /**
     * Copies nine string extras into a Bundle under the same keys, and an absent extra is stored
     * as null. For example, an intent that carries only orderId and url yields a Bundle whose
     * other seven keys map to null.
     */
    private void setWaitingForEvaluate() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", getIntent().getStringExtra("orderId"));
        bundle.putString("url", getIntent().getStringExtra("url"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        bundle.putString("price1", getIntent().getStringExtra("price1"));
        bundle.putString("number", getIntent().getStringExtra("number"));
        bundle.putString("price2", getIntent().getStringExtra("price2"));
        bundle.putString("guige", getIntent().getStringExtra("guige"));
        bundle.putString("dingId", getIntent().getStringExtra("dingId"));
        bundle.putString("type", getIntent().getStringExtra("type"));
        if (fragment_waitingForEvaluate == null) {
            // setArguments on the next line replaces the Bundle that newInstance built from the
            // two nulls, so the fragment sees only the order extras.
            fragment_waitingForEvaluate = Fragment_WaitingForEvaluate.newInstance(null, null);
            fragment_waitingForEvaluate.setArguments(bundle);
            // Added only when first created; replaceFragment below runs on every call, so the same
            // instance is shown again.
            addFragment(fragment_waitingForEvaluate);
        }
        replaceFragment(fragment_waitingForEvaluate);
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
        // Installs the toolbar as the action bar, and the menu icon is then hidden.
        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);
    }


    /**
     * The callbacks do1 to do6 all have empty bodies, so no fragment event triggers any action
     * here.
     */
    @Override
    public void do1(UIFragmentControl v, Object pamW, Object pamL) {

    }

    @Override
    public void do2(UIFragmentControl uiFragmentControl, Object pamW, Object pamL) {


    }

    @Override
    public void do3(UIFragmentControl uiFragmentControl, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl uiFragmentControl, Object[] o, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl uiFragmentControl, int[] integers) {

    }

    @Override
    public void do6(UIFragmentControl v, Object[] o, Object pamL) {

    }
}
