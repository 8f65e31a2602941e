/*
 * Hosts one Fragment_YouLike in R.id.fragment_container and registers itself as the fragment
 * control listener through getIDoSomethingListener. The back area finishes the screen, ignoring
 * repeated taps within 500 ms. Of the listener callbacks only do5 acts: it lets the fragment
 * choose which parts of the title bar are shown and what they show, and the other callbacks ignore
 * their calls.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Activitys.fragment.Fragment_YouLike;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * "Guess you like" from the home page: Fragment_YouLike pages the near, hot and new lists.
 */
public class GuessYouLikeActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private TextView titleTx;
    private ImageView titleTxImg;
    private ImageView titleMenu;
    private TextView titleMenuTx;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guess_you_like_host;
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
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        setSupportActionBar(idToolbar);
        titleTx.setText("猜你喜欢");
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.GONE);
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        addFragment(Fragment_YouLike.newInstance(null, null));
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
    public void do4(UIFragmentControl view, Object[] pamL, Object pamW) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] pamL) {
        // pamL is read as title settings: [0] is the back icon, [1] switches the title text and
        // [2] is its string resource, [3] switches the title image and [4] is its drawable
        // resource. A value of -1 hides that part. Indexes 2 and 4 are read only when their switch
        // is not -1. Example: {0, 0, R.string.x, -1, 0} shows the back icon and the text
        // R.string.x and hides the image.
        if (pamL[0] == -1) {
            // INVISIBLE rather than GONE keeps the part's space, so the remaining parts of the bar
            // do not shift.
            titleBack.setVisibility(View.INVISIBLE);
        } else {
            titleBack.setVisibility(View.VISIBLE);
        }
        if (pamL[1] == -1) {
            titleTx.setVisibility(View.INVISIBLE);
        } else {
            titleTx.setVisibility(View.VISIBLE);
            titleTx.setText(pamL[2]);
        }
        if (pamL[3] == -1) {
            titleTxImg.setVisibility(View.INVISIBLE);
        } else {
            titleTxImg.setVisibility(View.VISIBLE);
            titleTxImg.setImageResource(pamL[4]);
        }
    }

    @Override
    public void do6(UIFragmentControl view, Object[] pamL, Object pamW) {

    }
}
