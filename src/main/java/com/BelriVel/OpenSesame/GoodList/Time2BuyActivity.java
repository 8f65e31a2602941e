/*
 * Shows flash-sale sessions as tabs above a ViewPager. onCreate binds the title views, hides the
 * menu icon, attaches the pager adapter, and requests the sessions for the city stored in
 * preferences. On success the sessions go to the adapter, and tab() builds the tabs and links the
 * tab strip to the pager. onSuccess then gives each tab at positions 0 to size-1 a fresh custom
 * view with its time and session label, and colours the selected tab. A tab listener recolours
 * labels when the selection changes, and a page-change listener moves the selected tab when the
 * user swipes.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.Time2BuyListPagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.Time2BuyTabBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.Time2BuyTab_conn;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 限时抢购
 */
public class Time2BuyActivity extends EvanActivity implements UIFragmentControl.IDoSomething {
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private TabLayout time2buyTablayout;
    private ViewPager time2buyVp;
    private Time2BuyListPagerAdapter time2BuyListPagerAdapter;
    private List<Time2BuyTabBean.FlashSaleBean> flash_sale;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_time2_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        time2buyTablayout = (TabLayout) findViewById(R.id.time2buy_tablayout);
        time2buyVp = (ViewPager) findViewById(R.id.time2buy_vp);
        titleTx.setText(getResources().getString(R.string.time2buy_title));
        titleMenu.setVisibility(View.GONE);
        // The adapter is kept in a field so the network callback can hand it the sessions.
        time2buyVp.setAdapter(time2BuyListPagerAdapter=new Time2BuyListPagerAdapter(getSupportFragmentManager()));

        new Time2BuyTab_conn(EvanApp.SJPreferences.readCityTx(), new AsyCallBack<Time2BuyTabBean>() {
            @Override
            public void onSuccess(String toast, int type, Time2BuyTabBean time2BuyTabBean) throws Exception {
                super.onSuccess(toast, type, time2BuyTabBean);
                if (time2BuyTabBean!=null) {
                    flash_sale = time2BuyTabBean.getFlash_sale();
                    // setData runs before tab(), whose setupWithViewPager rebuilds the tabs from
                    // the pager adapter.
                    time2BuyListPagerAdapter.setData(flash_sale);
                    tab(flash_sale);
                    // getTabAt(i) returns null past the last tab. This loop therefore needs the
                    // tab layout to hold at least as many tabs as there are entries in flash_sale.
                    for (int i = 0; i < flash_sale.size(); i++) {
                        View v = LayoutInflater.from(getApplication()).inflate(R.layout.time2buy_tab, null, false);
                        EvanApp.scaleScreenHelper.loadView((ViewGroup) v);
                        TextView tx1 = (TextView) v.findViewById(R.id.item_time);
                        TextView tx2 = (TextView) v.findViewById(R.id.item_status);
                        tx1.setText(flash_sale.get(i).getTime());
                        tx2.setText(flash_sale.get(i).getChangci());
                        // Only the currently selected tab gets the selected colour; the others
                        // keep the layout's default text colour.
                        if (time2buyTablayout.getTabAt(i).isSelected()) {
                            tx1.setTextColor(getResources().getColor(R.color.time2buy_tab_selected));
                            tx2.setTextColor(getResources().getColor(R.color.time2buy_tab_selected));
                        }
                        time2buyTablayout.getTabAt(i).setCustomView(v);
                    }
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // A failed request leaves the pager and the tab strip empty, with no message
                // shown.
                super.onFail(toast, type);
            }
        }).execute(this);
        // Swiping the pager updates the selected tab; the tab listener in tab() handles the
        // opposite direction.
        time2buyVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(time2buyTablayout));
    }

    private void tab(final List<Time2BuyTabBean.FlashSaleBean> flash_sale) {
        // Scrollable mode lets any number of sessions fit in the strip without squeezing the tabs.
        time2buyTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < flash_sale.size(); i++) {
            View v = LayoutInflater.from(getApplication()).inflate(R.layout.time2buy_tab, null, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) v);
            TextView tx1 = (TextView) v.findViewById(R.id.item_time);
            TextView tx2 = (TextView) v.findViewById(R.id.item_status);
            tx1.setText(flash_sale.get(i).getTime());
            tx2.setText(flash_sale.get(i).getChangci());
            if (i == 0) {
                tx1.setTextColor(getResources().getColor(R.color.appColor));
                tx2.setTextColor(getResources().getColor(R.color.appColor));
            }
            // Each tab is inserted at position i, and only the first one starts selected and
            // highlighted in the app colour. setupWithViewPager below replaces these tabs.
            time2buyTablayout
                    .addTab(time2buyTablayout.newTab()
                                    .setCustomView(v),
                            i, i == 0);
        }
        time2buyTablayout.setupWithViewPager(time2buyVp);
        Log.d("1535", "a:" + time2buyTablayout.getTabCount());
        // Selecting a tab moves the pager with a smooth scroll and colours that tab's labels.
        // Unselecting a tab restores the normal colour.
        time2buyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                time2buyVp.setCurrentItem(tab.getPosition(), true);
                View v = tab.getCustomView();
                // Tabs without a custom view are skipped, so only their page changes.
                if (v != null) {
                        TextView tx1 = (TextView) v.findViewById(R.id.item_time);
                        TextView tx2 = (TextView) v.findViewById(R.id.item_status);
                        tx1.setTextColor(getResources().getColor(R.color.time2buy_tab_selected));
                        tx2.setTextColor(getResources().getColor(R.color.time2buy_tab_selected));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    TextView tx1 = (TextView) v.findViewById(R.id.item_time);
                    TextView tx2 = (TextView) v.findViewById(R.id.item_status);
                    tx1.setTextColor(getResources().getColor(R.color.time2buy_tab_normal));
                    tx2.setTextColor(getResources().getColor(R.color.time2buy_tab_normal));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // The base activity receives this activity as its IDoSomething callback. The six do
        // methods below do nothing.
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
