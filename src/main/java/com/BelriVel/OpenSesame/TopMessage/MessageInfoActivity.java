/*
 * Shows one news item and its comments. onCreate binds the title bar, adds Fragment_MessageInfo
 * built from the "id" and "type" extras, and at once starts TopMessageInfo_conn for that id. When
 * the answer arrives, loadComments finds the info_list RecyclerView in the fragment's view and
 * gives its adapter the returned list. The fragment therefore has to have built its view and set a
 * MessageInfoEvaluateAdapter by then, or the comments are not shown. Only do5 does anything: it
 * restyles the back icon, title text and title image.
 */
package com.BelriVel.OpenSesame.TopMessage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.MessageInfoEvaluateAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.GsonBean.TopMessageBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.TopMessage.fragment.Fragment_MessageInfo;
import com.BelriVel.OpenSesame.conn.TopMessageInfo_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.concurrent.TimeUnit;

/**
 * Detail of one news item from MessageListActivity ("id" and "type" extras): hosts
 * Fragment_MessageInfo and fills its comment list from pllist.php.
 */
public class MessageInfoActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private TextView titleTx;
    private ImageView titleTxImg;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private Fragment_MessageInfo fragment_messageInfo;
    /**
     * News id from the intent, used by both the fragment and the comment request.
     */
    private String id;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_info_host;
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
        titleTx.setText(getResources().getString(R.string.top_message_title));
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.GONE);
        // Back closes the activity directly with finish, and only the first tap in each 500 ms
        // counts.
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());

        id = getIntent().getStringExtra("id");
        fragment_messageInfo = Fragment_MessageInfo.newInstance(id, getIntent().getStringExtra("type"));
        // addFragment runs before loadComments, so fragment_messageInfo is set when the callback
        // reads it, though its view may still be null at that point.
        addFragment(fragment_messageInfo);
        loadComments();
    }

    private void loadComments() {
        new TopMessageInfo_conn(id, new AsyCallBack<TopMessageBean>() {
            @Override
            public void onSuccess(String toast, int type, TopMessageBean topMessageBean) throws Exception {
                super.onSuccess(toast, type, topMessageBean);
                View view = fragment_messageInfo.getView();
                // The answer can arrive before the fragment has built its view. The comments are
                // then not shown, and no retry follows.
                if (view == null) {
                    return;
                }
                // The fragment's list already carries its MessageInfoEvaluateAdapter.
                RecyclerView infoList = (RecyclerView) view.findViewById(R.id.info_list);
                // instanceof is false for a null adapter, so a list without this adapter is left
                // as it is.
                if (infoList.getAdapter() instanceof MessageInfoEvaluateAdapter) {
                    ((MessageInfoEvaluateAdapter) infoList.getAdapter()).setData(topMessageBean.getList());
                }
            }
        }).execute(this, false);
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
        // Only slots 0 to 4 are read. The menu slots 5 to 8 are ignored, and the menu views stay
        // hidden as onCreate left them.
        if (params[0] == -1) {
            titleBack.setVisibility(View.INVISIBLE);
        } else {
            titleBack.setVisibility(View.VISIBLE);
        }
        if (params[1] == -1) {
            titleTx.setVisibility(View.INVISIBLE);
        } else {
            titleTx.setVisibility(View.VISIBLE);
            // params[2] is a string resource id, so setText(int) looks the text up.
            titleTx.setText(params[2]);
        }
        if (params[3] == -1) {
            titleTxImg.setVisibility(View.INVISIBLE);
        } else {
            titleTxImg.setVisibility(View.VISIBLE);
            titleTxImg.setImageResource(params[4]);
        }
    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }
}
