/*
 * Hosts the login-area pages as fragments inside fragment_container and acts as their callback
 * listener, which it also hands to the base class through getIDoSomethingListener. onCreate binds
 * the toolbar views, then reads the "login" int extra to pick the first page. In do1, the login
 * fragment's TURN2REGIST or TURN2FORGETPWD keys open a fresh page through Turn2NextPageAllow2Back,
 * which swaps the container contents and keeps the old page on the back stack. do5 takes an int
 * array that sets which toolbar title views are visible and what the title shows, so initView must
 * run before any do5 call.
 */
package com.BelriVel.OpenSesame.Login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_ChangePwd;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_ForgetPwd;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_Login;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_Regist;
import com.BelriVel.OpenSesame.R;

/**
 * Desc  : Fragment 主控制类 实现功能fragment之间的跳转；
 */
public class LoginActivity extends EvanActivity implements UIFragmentControl.IDoSomething {


    /**
     * Toolbar views looked up once in initView; do5 later switches their visibility and content,
     * so they are null until onCreate has run initView.
     */
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;

    /**
     * Cached page instances, null until first requested; each set*View method creates and adds its
     * fragment on first use and only shows the cached one afterwards.
     */
    private Fragment_Login fragment_login;
    private Fragment_ForgetPwd fragment_forgetPwd;
    private Fragment_ChangePwd fragment_changePwd;

    /**
     * Keys the login fragment passes as pamW to do1; do1 compares them with equals, so the sender
     * must use exactly these strings.
     */
    public static final String TURN2REGIST = "turn2regist";
    public static final String TURN2FORGETPWD = "turn2forgetpwd";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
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
        // A missing extra yields -1, which, like 1 or any value other than 0, 2 or 3, matches no
        // case, so no page is added to the container.
        int login = getIntent().getIntExtra("login", -1);
        switch (login) {
            case 0: //哪个pager 进来的机会显示哪个
                setLoginView();
                break;
            case 2:
                setForgetPwdView();
                break;
            case 3:
                setChangePwdView();
                break;
        }
    }

    private void setChangePwdView() {
            // The first call adds a new fragment through the base class; later calls only re-show
            // the same instance, so its state is kept.
            if (fragment_changePwd == null) {
                fragment_changePwd = Fragment_ChangePwd.newInstance(null, null);
                addFragment(fragment_changePwd);
            } else
                showFragment(fragment_changePwd);
    }

    private void setForgetPwdView() {
        if (fragment_forgetPwd == null) {
            fragment_forgetPwd = Fragment_ForgetPwd.newInstance(null, null);
            addFragment(fragment_forgetPwd);
        } else
            showFragment(fragment_forgetPwd);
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
        // Makes the bound toolbar the action bar; this must follow the findViewById call for
        // id_toolbar, or a null toolbar would be passed.
        setSupportActionBar(idToolbar);
    }


    private void setLoginView() {
        if (fragment_login == null) {
            fragment_login = Fragment_Login.newInstance(null, null);
            addFragment(fragment_login);
        } else
            showFragment(fragment_login);
    }


    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {
        // Reacts only when the caller is the cached login fragment itself (identity comparison);
        // pamW must be non-null, since toString is called on it, and unknown keys are ignored.
        if (view == fragment_login) {
            if (pamW.toString().equals(TURN2REGIST)) { //跳转到注册页面
                Turn2NextPageAllow2Back(Fragment_Regist.newInstance(null, null));
            }else if (pamW.toString().equals(TURN2FORGETPWD)) {
                // This opens a new instance rather than the cached fragment_forgetPwd, so the back
                // stack, not setForgetPwdView, governs this page.
                Turn2NextPageAllow2Back(Fragment_ForgetPwd.newInstance(null, null));
            }
        }
    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl view, Object[] pamL, Object pamW) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] pamL) {
        // Index layout of pamL: 0 back icon flag, 1 title text flag, 2 title string resource, 3
        // title image flag, 4 image resource, 5 menu image flag, 7 menu text flag; -1 hides a view
        // and any other value shows it, so the array needs at least eight entries. For example,
        // {1, 1, R.string.forget, -1, ...} shows the back icon and the text from R.string.forget
        // while hiding the image, menu icon and menu text.
        if (pamL[0] == -1) { //left back
            titleBack.setVisibility(View.INVISIBLE);
        } else {
            titleBack.setVisibility(View.VISIBLE);
        }
        if (pamL[1] == -1) { // title text
            titleTx.setVisibility(View.INVISIBLE);
        } else {
            titleTx.setVisibility(View.VISIBLE);
            titleTx.setText(pamL[2]);
        }
        if (pamL[3] == -1) { //title img
            titleTxImg.setVisibility(View.INVISIBLE);
        } else {
            titleTxImg.setVisibility(View.VISIBLE);
            titleTxImg.setImageResource(pamL[4]);
        }
        // Index 5 only toggles visibility of the menu image, and index 7 below only toggles the
        // menu text; neither sets content.
        if (pamL[5] == -1) { //menu img
            titleMenu.setVisibility(View.INVISIBLE);
        } else {
            titleMenu.setVisibility(View.VISIBLE);
        }
        //menu text
        if (pamL[7] == -1) {
            titleMenuTx.setVisibility(View.INVISIBLE);
        } else {
            titleMenuTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void do6(UIFragmentControl view, Object[] pamL, Object pamW) {
    }

    /**
     * @param fragmentControlImpl 用于跳转页面并提供是否允许回退的功能
     */
    public void Turn2NextPageAllow2Back(UIFragmentControl fragmentControlImpl) {
        // The container id here must match getFragmentContentId, or the new page would land in a
        // different view than the one the base class manages.
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // 新页面的回调交给当前Activity处理
        fragmentControlImpl.setDoSomethingListener(this);
        // 调用replace方法添加Fragment
        transaction.replace(R.id.fragment_container, fragmentControlImpl);
        //将当前事务添加到回退栈，允许返回
        transaction.addToBackStack(null);
        //提交事务
        transaction.commitAllowingStateLoss();
    }

}
