/*
 * Hosts a five-tab bottom bar that swaps fragments inside one container. initView builds a custom
 * view for each tab and attaches a listener; onTabSelected passes the position to TurnTitleState.
 * TurnTitleState hides the fragments, then creates the chosen fragment on its first visit or
 * refreshes and shows the existing one. Tabs 2 and 3 need a login: when CheckLogin fails, the
 * wanted tab is saved in doth, and onActivityResult opens it for request code 1. Child fragments
 * change tabs through do2, do3 and do4, hide or show the bar through do5, and onResume jumps to
 * the cart when a stored flag asks for it.
 */
package com.BelriVel.OpenSesame.StairLayout;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_BusinessDistrict;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_HomePage;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Mine;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_ShopCart;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Store;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_StoreEnter;

public class MainActivity extends EvanActivity implements UIFragmentControl.IDoSomething {
    /**
     * These are result codes; the settings fragment sets LOGOUT_SUCCESS before it finishes this
     * activity's child screen.
     */
    public static final int LOGIN_SUCCESS=101;
    public static final int LOGOUT_SUCCESS=102;

    private TabLayout.Tab homepage,allstore,shopcar,openstore,mine;
    private TabLayout mainTab;

    private FrameLayout fragmentContainer;
    private Fragment_BusinessDistrict fragment_businessDistrict;
    private Fragment_HomePage fragment_homePage;
    private Fragment_ShopCart fragment_shopCart;
    private Fragment_StoreEnter fragment_storeEnter;
    private Fragment_Mine fragment_mine;
    private Fragment_Store fragment_store;
    /**
     * Loaded from a resource array in initView. Entry i labels tab i, so the array needs at least
     * five entries.
     */
    private String bt_tx[];
    /**
     * Both icon arrays are indexed by tab position 0 to 4, in the same order as bx_tab. The normal
     * icons are used for unselected tabs and the selected icons for the chosen tab.
     */
    private int bt_img_normal[] = {R.mipmap.sy_1, R.mipmap.sq_1, R.mipmap.gwc_1, R.mipmap.shrz_1, R.mipmap.mine_1};
    private int bt_img_selected[] = {R.mipmap.sy_0, R.mipmap.sq_0, R.mipmap.gwc_0, R.mipmap.shrz_0, R.mipmap.mine_0};
    /**
     * Every slot holds null when this initializer runs, since the named tab fields are still
     * unassigned. Only the array's length of five matters until initTab stores a new tab in each
     * slot.
     */
    private final TabLayout.Tab bx_tab[] = {homepage, allstore, shopcar, openstore, mine};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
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

        // Asks about coarse location with request code 1.
        isPermissionGranted( Manifest.permission.ACCESS_COARSE_LOCATION,1);

        // The home fragment is added directly, with no hideFragments call, because nothing is
        // shown yet. Tab 0's selection in initTab fires no callback, since the listener is
        // attached only after it.
        setDefaultView();

    }

    // tab to open after a successful login ("shopcar", "opestore" or "-1")
    private String doth="-1";

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("1535","E："+EvanApp.SJPreferences.readShopCarFive());
        // A flag of "2" means jump to the cart. It is reset to "-1" first so the jump happens
        // once. Selecting tab 2 runs onTabSelected and then TurnTitleState(2), which still checks
        // the login. If tab 2 is already selected, TabLayout calls onTabReselected instead, which
        // does nothing.
        if (EvanApp.SJPreferences.readShopCarFive().equals("2")){
            EvanApp.SJPreferences.saveShopCarFive("-1");
            TabLayout.Tab tab=mainTab.getTabAt(2);
            tab.select();
        }
    }

    private void setDefaultView() {
        // The null check makes sure the home fragment is created at most once.
        if (fragment_homePage == null) {
            fragment_homePage = Fragment_HomePage.newInstance(null, null);
        }
        addFragment(fragment_homePage);
    }

    private void setHomePageView() {
        // A fragment is created and added on its first visit and only shown afterwards. Unlike the
        // other tabs, the home page is not refreshed when it is shown again.
        if (fragment_homePage == null) {
            fragment_homePage = Fragment_HomePage.newInstance(null, null);
            addFragment(fragment_homePage);
        } else {
            showFragment(fragment_homePage);
        }

    }

    private void setStoreView() {
        if (fragment_businessDistrict == null) {
            fragment_businessDistrict = Fragment_BusinessDistrict.newInstance(null, null);
            addFragment(fragment_businessDistrict);
        } else {
            // The existing fragment reloads its data before it is shown again.
            fragment_businessDistrict.initData(1);
            showFragment(fragment_businessDistrict);
        }

    }

    private void setShopCartView() {
        if (fragment_shopCart == null) {
            fragment_shopCart = Fragment_ShopCart.newInstance(null, null);
            addFragment(fragment_shopCart);
        } else {
            // The cart's data is reloaded on each return to this tab.
            fragment_shopCart.FirstLoadingData();
            showFragment(fragment_shopCart);
        }
    }

    private void setStoreEnterView() {

        if (fragment_storeEnter == null) {
            fragment_storeEnter = Fragment_StoreEnter.newInstance(null, null);
            addFragment(fragment_storeEnter);
        } else {
            // The store-entry data is reloaded on each return to this tab.
            fragment_storeEnter.LoadData();
            showFragment(fragment_storeEnter);
        }

    }

    private void setMineView() {
        if (fragment_mine == null) {
            fragment_mine = Fragment_Mine.newInstance(null, null);
            addFragment(fragment_mine);
        } else {
            // The mine page's data is reloaded on each return to this tab.
            fragment_mine.FristLoadData();
            showFragment(fragment_mine);
        }

    }

    private void initView() {
        mainTab = (TabLayout) findViewById(R.id.main_tab);
        // The indicator is hidden because selection is shown through each custom view's icon, text
        // color and background.
        mainTab.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        bt_tx = getResources().getStringArray(R.array.bt_tx);
        // initTab must run before setDefaultMenu, which reads tab 0's custom view. Attaching the
        // listener after both means adding tab 0 as selected fires no callback, so setDefaultMenu
        // styles it by hand.
        initTab();
        setDefaultMenu();
        mainTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped. Every tab built in initTab has one.
                if (tab.getCustomView() != null) {
                    // The fragment is switched before the tab is restyled. The selected styling is
                    // applied even when TurnTitleState leaves the fragment unchanged because the
                    // login check failed.
                    TurnTitleState(tab.getPosition());
                    View view = tab.getCustomView();
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.menu_bkg);
                    ImageView img = (ImageView) view.findViewById(R.id.btv_img);
                    TextView tx = (TextView) view.findViewById(R.id.btv_tx);
                    // The position indexes the icon arrays, so it must be below 5.
                    img.setImageResource(bt_img_selected[tab.getPosition()]);
                    tx.setTextColor(getResources().getColor(R.color.menu_color));
                    view.setBackgroundColor(Color.RED);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View view = tab.getCustomView();
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.menu_bkg);
                    ImageView img = (ImageView) view.findViewById(R.id.btv_img);
                    TextView tx = (TextView) view.findViewById(R.id.btv_tx);
                    img.setImageResource(bt_img_normal[tab.getPosition()]);
                    tx.setTextColor(getResources().getColor(R.color.appColor));
                    view.setBackgroundColor(Color.WHITE);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTab() {
        for (int i = 0; i < bx_tab.length; i++) {
            // Inflating with mainTab as parent gives the view its layout params. Passing false
            // leaves attaching the view to setCustomView and addTab.
            View view = LayoutInflater.from(getApplication()).inflate(R.layout.bottom_menu_view, mainTab, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);//缩放
            ImageView btvImg = (ImageView) view.findViewById(R.id.btv_img);
            TextView btvTx = (TextView) view.findViewById(R.id.btv_tx);
            bx_tab[i] = mainTab.newTab();
            btvImg.setImageResource(bt_img_normal[i]);
            btvTx.setText(bt_tx[i]);
            bx_tab[i].setCustomView(view);
            // Each tab is inserted at index i, and only the first is marked selected.
            mainTab.addTab(bx_tab[i], i, i == 0 ? true : false);
        }
    }

    private void setDefaultMenu() {
        // Tab 0 exists here because initTab has already added all five tabs.
        TabLayout.Tab tabAt = mainTab.getTabAt(0);
        View customView = tabAt.getCustomView();
        ImageView btvImg = (ImageView) customView.findViewById(R.id.btv_img);
        TextView btvTx = (TextView) customView.findViewById(R.id.btv_tx);
        btvImg.setImageResource(bt_img_selected[0]);
        btvTx.setTextColor(getResources().getColor(R.color.menu_color));
        customView.setBackgroundColor(Color.RED);
    }

    private void TurnTitleState(int position) {
        switch (position) {
            case 0:
                hideFragments();
                setHomePageView();
                break;
            case 1:
                hideFragments();
                setStoreView();
                break;
            case 2:
                // When CheckLogin returns false, no fragment change happens here; the target is
                // recorded in doth for onActivityResult.
                if (EvanApp.getInstance().CheckLogin(this)){
                    hideFragments();
                    setShopCartView();
                }else {
                    doth="shopcar";
                }
                break;
            case 3:
                if (EvanApp.getInstance().CheckLogin(this)){
                    hideFragments();
                    setStoreEnterView();
                }else {
                    doth="opestore";
                }
                break;
            case 4:
                // The mine tab switches without any login check.
                hideFragments();
                setMineView();
                break;
        }

    }

    /**
     * This callback has no action here.
     */
    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {
    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {
        // This is a reference comparison, so only the mine fragment can move the bar to the cart
        // tab; other senders are ignored.
        if (view == fragment_mine) {
            TabLayout.Tab tab = mainTab.getTabAt(2);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {
        // Any sender can switch to the store-entry tab.
        TabLayout.Tab tab = mainTab.getTabAt(3);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void do4(UIFragmentControl view, Object[] params, Object pamL) {
        TabLayout.Tab tab = mainTab.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void do5(UIFragmentControl view, int[] params) {
    // An array of length one hides the bar; any other length, including zero, shows it.
    if (params.length==1){
        mainTab.setVisibility(View.GONE);

    }else {
        mainTab.setVisibility(View.VISIBLE);
    }
    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // doth is consumed and reset for request code 1. The strings must match those set in
        // TurnTitleState, including "opestore".
        if (requestCode==1){
            // A doth of "-1", or any other unmatched value, switches nothing.
            switch (doth){
                case "shopcar":
                    hideFragments();
                    setShopCartView();
                    break;
                case "opestore":
                    hideFragments();
                    setStoreEnterView();
                    break;
            }
            doth="-1";
            // The result is passed on only for request code 1, and only once the mine fragment has
            // been created.
            if (fragment_mine!=null){
                fragment_mine.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Does the same as do3, for callers that hold the activity itself.
     */
    public void setMyStore(){
        TabLayout.Tab tab=mainTab.getTabAt(3);
        if (tab!=null){
            tab.select();
        }
    }
}
