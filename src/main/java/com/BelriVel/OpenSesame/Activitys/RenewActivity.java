/*
 * Shows the renewal options for the logged-in user in a single-choice list and checks for a choice
 * when the pay button is tapped. loadData runs once from onCreate. On success it rebuilds the
 * items strings that back the ArrayAdapter and shows the empty text when there are none.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.RenewBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostRenew_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Store renewal: lists the renewal prices from pay_show.php to choose one. There is no billing
 * service here, so paying always answers that the payment was not completed.
 */
public class RenewActivity extends EvanActivity {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private TextView titleTx;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private ListView renewList;
    private TextView renewEmptyTx;
    private TextView renewPayBtn;
    /**
     * Display strings backing renewAdapter. They are changed in place and followed by
     * notifyDataSetChanged, since the adapter was built on this same list.
     */
    private List<String> items = new ArrayList<>();
    private ArrayAdapter<String> renewAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_renew_store;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        renewList = (ListView) findViewById(R.id.renew_list);
        renewEmptyTx = (TextView) findViewById(R.id.renew_empty_tx);
        renewPayBtn = (TextView) findViewById(R.id.renew_pay_btn);
        setSupportActionBar(idToolbar);
        titleTx.setText("店铺续费");
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.GONE);

        renewAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items);
        // Single choice lets getCheckedItemPosition report the one tapped row, or INVALID_POSITION
        // before any tap.
        renewList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        renewList.setAdapter(renewAdapter);

        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        RxView.clicks(renewPayBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (renewList.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                ToastUtils.show(RenewActivity.this, "请选择续费方式");
            } else {
                // No payment service is available: the renewal is never paid.
                ToastUtils.show(RenewActivity.this, "支付未完成");
            }
        });
        loadData();
    }

    private void loadData() {
        new PostRenew_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<RenewBean>() {
            @Override
            public void onSuccess(String toast, int type, RenewBean renewBean) throws Exception {
                super.onSuccess(toast, type, renewBean);
                // Cleared first so a repeated load replaces the rows rather than appending to
                // them.
                items.clear();
                List<RenewBean.ListBean> list = renewBean.getList();
                if (list != null) {
                    for (RenewBean.ListBean bean : list) {
                        // Example: a name of 年费 with a price of 300 is shown as 年费    ¥300.
                        items.add(bean.getName() + "    ¥" + bean.getPrice());
                    }
                }
                renewAdapter.notifyDataSetChanged();
                renewEmptyTx.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Shows the empty text; items is left as it was.
                renewEmptyTx.setVisibility(View.VISIBLE);
            }
        }).execute(this);
    }
}
