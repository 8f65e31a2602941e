/*
 * Shows one of two edit screens, chosen by the integer "type" extra of the launching intent. Type
 * 0 shows the personal-info fragment and type 1 the store-info fragment, each with its own toolbar
 * title and with the menu icon hidden. onCreate calls initView before the switch because both
 * branches write to titleTx and titleMenu, which are null until initView looks them up. The two
 * set…View helpers first reuse a fragment already in the container (for example one the fragment
 * manager restored after recreation), register this activity as its listener, and add it only if
 * it is not yet added. Any other type, including the -1 fallback for a missing extra, leaves the
 * title and container untouched.
 */
package com.BelriVel.OpenSesame.ChangeInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.ChangeInfo.fragment.Fragment_ChangePersonInfo;
import com.BelriVel.OpenSesame.ChangeInfo.fragment.Fragment_ChangeStoreInfo;
import com.BelriVel.OpenSesame.R;

/**
 * 修改个人资料以及商铺信息
 */
public class ChangeInfoAndHead extends EvanActivity implements UIFragmentControl4Picture.IDoSomething {



    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private Fragment_ChangeStoreInfo fragment_changeStoreInfo;
    private Fragment_ChangePersonInfo fragment_changePersonInfo;

    /**
     * Supplies the layout id, the container id and the listener that the EvanActivity base class
     * requests.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_store_info;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // No UIFragmentControl listener is supplied here. The fragments are given this activity as
        // a UIFragmentControl4Picture listener instead.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        Intent intent = getIntent();
        // For example, an intent carrying putExtra("type", 1) takes the store branch below.
        int typeTitle = intent.getIntExtra("type", -1);
        switch (typeTitle){
            case 0:
                /**
                 * 显示修改个人设置
                 */
                titleTx.setText(getResources().getString(R.string.wanshan_zilian));
                titleMenu.setVisibility(View.GONE);
                setPersonView();

                break;
            case 1:
                /**
                 * 显示修改商铺设置
                 */
                titleTx.setText(getResources().getString(R.string.change_store_title));
                titleMenu.setVisibility(View.GONE);
                setStoreView();

                break;
        }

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

        // Must follow the toolbar lookup above, since it passes idToolbar.
        setSupportActionBar(idToolbar);
    }


    private void setStoreView() {
        // This uses R.id.change_fragment_container, not the id returned by getFragmentContentId.
        // The instanceof check means only a store fragment is reused, so a personal fragment in
        // the container is never cast to this type.
        if (fragment_changeStoreInfo == null && getSupportFragmentManager().findFragmentById(R.id.change_fragment_container) instanceof Fragment_ChangeStoreInfo) {
            fragment_changeStoreInfo = (Fragment_ChangeStoreInfo) getSupportFragmentManager().findFragmentById(R.id.change_fragment_container);
        }
        if (fragment_changeStoreInfo == null) {
            fragment_changeStoreInfo = Fragment_ChangeStoreInfo.newInstance(null, null);
        }
        // Set on every call, including for a reused fragment, so its callbacks reach this
        // activity.
        fragment_changeStoreInfo.setDoSomethingListener(this);
        // The isAdded check stops the same instance from being added twice. commit() runs
        // asynchronously, so the fragment is attached after this method returns.
        if (!fragment_changeStoreInfo.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.change_fragment_container,fragment_changeStoreInfo).commit();
        }
    }
    private void setPersonView() {
        if (fragment_changePersonInfo == null && getSupportFragmentManager().findFragmentById(R.id.change_fragment_container) instanceof Fragment_ChangePersonInfo) {
            fragment_changePersonInfo = (Fragment_ChangePersonInfo) getSupportFragmentManager().findFragmentById(R.id.change_fragment_container);
        }
        if (fragment_changePersonInfo == null) {
            fragment_changePersonInfo = Fragment_ChangePersonInfo.newInstance(null, null);
        }
        // As in setStoreView, a reused or new fragment gets this activity as its listener before
        // being added.
        fragment_changePersonInfo.setDoSomethingListener(this);
        if (!fragment_changePersonInfo.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.change_fragment_container,fragment_changePersonInfo).commit();
        }
    }



    /**
     * All six callbacks have empty bodies, so events from the fragments arrive here but cause no
     * action.
     */
    @Override
    public void do1(UIFragmentControl4Picture view, Object w, Object l) {

    }

    @Override
    public void do2(UIFragmentControl4Picture view, Object v1, Object v2) {

    }

    @Override
    public void do3(UIFragmentControl4Picture view, Object v1, Object v2) {

    }

    @Override
    public void do4(UIFragmentControl4Picture view, Object[] v, Object title) {

    }

    @Override
    public void do5(UIFragmentControl4Picture view, int[] v) {

    }

    @Override
    public void do6(UIFragmentControl4Picture view, Object v1, Object v2) {

    }
}
