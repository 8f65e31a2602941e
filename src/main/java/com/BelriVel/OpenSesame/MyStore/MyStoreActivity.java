/*
 * Shows one of two store screens in R.id.fragment_container, picked each time the activity resumes
 * from the int extra "open". A value of 0 puts up the apply-to-open-store fragment. A value of 1
 * puts up the store-info fragment and turns the title menu text into a link to ChangeInfoAndHead.
 * onCreate only binds the title bar views, which onResume needs in place before it writes titles
 * and visibility. The two fragment fields act as a cache, so resuming again reuses the fragment
 * already created instead of stacking a new one. The activity is handed to both fragments as their
 * listener, but every callback in both listener interfaces is empty.
 */
package com.BelriVel.OpenSesame.MyStore;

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
import com.BelriVel.OpenSesame.ChangeInfo.ChangeInfoAndHead;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_AskForOpenStore;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_MyStoreErQi;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MyStoreActivity extends EvanActivity implements UIFragmentControl4Picture.IDoSomething, UIFragmentControl.IDoSomething {
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private Fragment_MyStoreErQi fragment_myStoreErQi;
    /**
     * Each fragment field stays null until the matching branch of onResume first runs; a non-null
     * value means that fragment is already set up.
     */
    private Fragment_AskForOpenStore fragment_askForOpenStore;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lookup relies on activity_my_store including the shared title bar ids; a missing id
        // leaves the field null, and its first use in onResume throws.
        idToolbar =(Toolbar)findViewById(R.id.id_toolbar);
        titleBkBtn =(LinearLayout)findViewById(R.id.title_bk_btn);
        titleBack =(ImageView)findViewById(R.id.title_back);
        titleBtn =(RelativeLayout)findViewById(R.id.title_btn);
        titleTx =(TextView)findViewById(R.id.title_tx);
        titleTxImg =(ImageView)findViewById(R.id.title_tx_img);
        titleMenuBtn =(RelativeLayout)findViewById(R.id.title_menu_btn);
        titleMenu =(ImageView)findViewById(R.id.title_menu);
        titleMenuTx =(TextView)findViewById(R.id.title_menu_tx);
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // Returns null to the base class; fragments created here receive this activity through
        // setDoSomethingListener instead.
        return null;
    }

    /**
     * The picture-fragment callbacks do1 to do6 are accepted and ignored.
     */
    @Override
    public void do1(UIFragmentControl4Picture view, Object pamW, Object pamL) {

    }

    @Override
    public void do2(UIFragmentControl4Picture view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl4Picture view, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl4Picture view, Object[] params, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl4Picture view, int[] params) {

    }

    @Override
    public void do6(UIFragmentControl4Picture view, Object pamW, Object pamL) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing extra gives -1, which falls to the default branch, so no fragment is added and
        // the title keeps its layout text. For example, open=1 sets the store title, hides the
        // menu icon, shows the change text and adds the store-info fragment.
        int open = getIntent().getIntExtra("open", -1);
        switch (open) {
            case 0:
                setAskForOpenStoreView();
                titleTx.setText(getResources().getString(R.string.askfor_open_store));
                titleMenu.setVisibility(View.GONE);
                break;
            case 1:
                titleTx.setText(getResources().getString(R.string.store_my));
                titleMenu.setVisibility(View.GONE);
                titleMenuTx.setVisibility(View.VISIBLE);
                titleMenuTx.setText(getResources().getString(R.string.my_store_change));
                setMyStoreView();
                // throttleFirst keeps only the first click in each 500 ms window. Taps at 0 ms and
                // 300 ms open ChangeInfoAndHead once, and a tap at 600 ms opens it again.
                RxView.clicks(titleMenuTx)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The "type" extra 1 is passed to ChangeInfoAndHead unchanged.
                                startActivity(new Intent(MyStoreActivity.this, ChangeInfoAndHead.class).putExtra("type", 1));
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * @describe 设置商铺信息界面
     */
    private void setMyStoreView() {
        // This runs from onResume, so returning from ChangeInfoAndHead calls it again; the null
        // check keeps a single store-info fragment.
        if (fragment_myStoreErQi == null) {
            fragment_myStoreErQi = Fragment_MyStoreErQi.newInstance(null, null);
            fragment_myStoreErQi.setDoSomethingListener(this);
            addFragment(fragment_myStoreErQi);
        }
    }

    /**
     * @describe 设置申请开店界面
     */
    private void setAskForOpenStoreView() {
        // A fragment restored into R.id.fragment_container, the id getFragmentContentId reports, is
        // taken back first. This path adds through the fragment manager straight into it.
        if (fragment_askForOpenStore == null && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Fragment_AskForOpenStore) {
            // The instanceof test above ensures this cast succeeds. The listener is set here so
            // that the restored instance reports to this activity as well.
            fragment_askForOpenStore = (Fragment_AskForOpenStore) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment_askForOpenStore.setDoSomethingListener(this);
        }
        // Reached only when no fragment was cached or found in the container; a new one is created
        // and committed straight into R.id.fragment_container.
        if (fragment_askForOpenStore == null) {
            //创建申请开店界面对象
            fragment_askForOpenStore = Fragment_AskForOpenStore.newInstance(null, null);
            fragment_askForOpenStore.setDoSomethingListener(this);
            //添加到fragment容器中
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment_askForOpenStore).commit();
        }
    }

    /**
     * The UIFragmentControl callbacks are likewise empty, so nothing sent through them changes
     * this screen.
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

    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }
}
