/*
 * Lists the items of one order for evaluation. onCreate builds the adapter and reads the "orderId"
 * extra before initView attaches that adapter to the RecyclerView. onResume requests the items
 * with PingJia_conn every time the screen returns to the foreground, so the list is fetched again
 * after the user comes back from an item screen. A successful non-null reply replaces the adapter
 * data, a failure only logs, and clicking an item opens OrderInfoActivity on page 5 with that
 * item's details.
 */
package com.BelriVel.OpenSesame.OrderInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.PingJiaAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.PingJIaBean;
import com.BelriVel.OpenSesame.R;
import com.fenrilio.helper.http.AsyCallBack;

public class PingJiaActivity extends EvanActivity {

    private RecyclerView list;
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private TextView titleMenuTx;
    private ImageView titleMenu;
    private PingJiaAdapter pingJiaAdapter;
    private String orderId;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_ping_jia;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // No IDoSomething listener is supplied to the base class for this screen.
        return null;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView so that setAdapter and the click-listener registration there
        // have an instance to use.
        pingJiaAdapter = new PingJiaAdapter(this);
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each resume, so the list is requested again whenever the
        // user returns from OrderInfoActivity.
        LoadData(orderId);
    }

    private void LoadData(String id) {
        // Sends the stored UID and the order id from the intent, and execute(this) starts the
        // request.
        new PingJia_conn(EvanApp.SJPreferences.readUID(), id, new AsyCallBack<PingJIaBean>() {
            @Override
            public void onSuccess(String toast, int type, PingJIaBean pingJIaBean) throws Exception {
                super.onSuccess(toast, type, pingJIaBean);
                // PingJia_conn.parser returns null when status is not "1", so such replies leave
                // the current list as it is.
                if (pingJIaBean != null) {
                    Log.d("1535", "-------------onSuccess-----------");
                    pingJiaAdapter.setData(pingJIaBean.getResult());

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // A failure only writes a log line, and the list keeps whatever data it had
                // before.
                super.onFail(toast, type);
                Log.d("1535", "-------------onFail-----------");
            }
        }).execute(this);
    }

    private void initView() {
        list = (RecyclerView) findViewById(R.id.list);
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(PingJiaActivity.this));
        list.setAdapter(pingJiaAdapter);

        // The title is fixed here, unlike OrderListActivity, where it depends on the status extra.
        titleTx.setText("评价");

        // The adapter hands over the clicked item's fields. id becomes the orderId extra, while
        // this screen's own order id travels as dingId.
        pingJiaAdapter.setOnItemClickLitener(new PingJiaAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String imgurl, String text, String guige, String price, String count, String newprice, String type, String content) {
                // Both branches build the same intent, page 5 with the item fields plus type and
                // content, so the type value does not change where the click leads.
                if (type.equals("0")) {
                    Intent i = new Intent(PingJiaActivity.this, OrderInfoActivity.class)
                            .putExtra("page", 5)
                            .putExtra("orderId", id)
                            .putExtra("url", imgurl)
                            .putExtra("title", text)
                            .putExtra("guige", guige)
                            .putExtra("price1", price)
                            .putExtra("number", count)
                            .putExtra("price2", newprice)
                            .putExtra("dingId", orderId)
                            .putExtra("type", type)
                            .putExtra("content", content);
                    startActivity(i);
                } else {
                    Intent i = new Intent(PingJiaActivity.this, OrderInfoActivity.class)
                            .putExtra("page", 5)
                            .putExtra("orderId", id)
                            .putExtra("url", imgurl)
                            .putExtra("title", text)
                            .putExtra("guige", guige)
                            .putExtra("price1", price)
                            .putExtra("number", count)
                            .putExtra("price2", newprice)
                            .putExtra("dingId", orderId)
                            .putExtra("type", type)
                            .putExtra("content", content);
                    startActivity(i);
                }

            }
        });
    }
}
