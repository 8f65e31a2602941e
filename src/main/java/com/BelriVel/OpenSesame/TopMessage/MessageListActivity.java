/*
 * Shows a message list inside a custom title bar and routes the list's events to other screens.
 * onCreate reads the "type" and "title" extras from the launching intent, sets up the header from
 * them, then adds a list fragment built from type into the container the base class is given. The
 * fragment talks back through the IDoSomething methods: do1 opens a detail screen for a tapped
 * item, and do5 sets header visibility from an int array.
 */
package com.BelriVel.OpenSesame.TopMessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.TopMessage.fragment.Fragment_MessageList;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class MessageListActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

    /**
     * type is passed both to the list fragment and to each detail screen; a null title selects the
     * default header with the menu text button.
     */
    private String type, title;
    private Toolbar idToolbar;
    private Fragment_MessageList fragment_messageList;


    /* 头部toolbar */
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    /**
     * Gives the base class this activity as its IDoSomething listener.
     */
    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // 初始化基本控件
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);

        setSupportActionBar(idToolbar);

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // With a title extra the toolbar and menu text are hidden. Without one the toolbar stays
        // visible, the title comes from resources and the menu text becomes a clickable button.
        if (title != null) {
            titleTx.setText(title);
            idToolbar.setVisibility(View.GONE);
            titleMenuTx.setVisibility(View.GONE);
        } else {
            idToolbar.setVisibility(View.VISIBLE);
            titleTx.setText(getResources().getString(R.string.top_message_title));
            titleMenuTx.setText("发帖");
            titleMenuTx.setVisibility(View.VISIBLE);
            // throttleFirst keeps the first click and drops any others within the next 500 ms, so
            // a quick double tap starts one screen. The screen starts only when CheckLogin returns
            // true.
            RxView.clicks(titleMenuTx).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                if (EvanApp.getInstance().CheckLogin(this)) {
                    startActivity(new Intent(this, ErQiMessageActivity.class));
                }
            });
        }
        titleMenu.setVisibility(View.GONE);
        setDefaultView();
    }

    public void setData(String data) {

    }

    private void setDefaultView() {
        // 根据 type 创建列表 Fragment
        if (fragment_messageList == null) {
            fragment_messageList = Fragment_MessageList.newInstance(type, null);
        }
        addFragment(fragment_messageList);
    }

    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {
        // The identity check handles only events from the list fragment. pamW must be non-null
        // because its toString() becomes the "id" extra.
        if (view == fragment_messageList) {
            startActivity(new Intent(this, MessageInfoActivity.class).putExtra("id", pamW.toString()).putExtra("type", type));
        }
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

    /**
     * params needs at least 8 entries: 0 is the back icon, 1 the title, 2 the title string
     * resource, 3 the title image, 4 its drawable, 5 the menu icon and 7 the menu text. Index 6 is
     * never read. A -1 flag hides the view with INVISIBLE, so it still takes up its space. For
     * example, {0, 0, R.string.x, -1, 0, -1, 0, -1} shows the back icon and title text and hides
     * the rest.
     */
    @Override
    public void do5(UIFragmentControl view, int[] params) {
        if (params[0] == -1) {
            titleBack.setVisibility(View.INVISIBLE);
        } else {
            titleBack.setVisibility(View.VISIBLE);
        }
        if (params[1] == -1) {
            titleTx.setVisibility(View.INVISIBLE);
        } else {
            titleTx.setVisibility(View.VISIBLE);
            // This is the int overload of setText, so params[2] must be a string resource id, not
            // a plain number.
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

        }
    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }

}
