/*
 * Shows the user's shopping cart as a paged list grouped by store, and runs its two modes from the
 * parity of shopcart_status. Even means normal mode, where checked goods are totalled and sent to
 * checkout. Odd means delete mode, where quantities are edited locally and checked goods can be
 * deleted. LoadData fetches a page through PostShopCartList_conn and keeps the response bean;
 * doSetData turns it into nested SparseArrays that the adapter and every handler read and change
 * in place, so each reload resets all check flags to false. Quantity changes go to the server at
 * once in normal mode through setNormalNum, and in delete mode as one batch from UpdataInfo when
 * the user leaves that mode.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.DividerItemDecoration;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.ShopCartAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.ShopCartListBean;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.Post2DelShopCart_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreTime_conn;
import com.BelriVel.OpenSesame.conn.PostSetNormalNum_conn;
import com.BelriVel.OpenSesame.conn.PostShopCartList_conn;
import com.BelriVel.OpenSesame.conn.PostUpdataShopCartInfo_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * 购物车
 */
public class Fragment_ShopCart extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * A non-null mParam1 makes ChangeTitle show the title back button.
     */
    private String mParam1;
    private String mParam2;
    private ImageView titleTxImg;
    private RelativeLayout titleBtn;
    private RelativeLayout titleMenuBtn;
    private ImageView titleBack;
    TextView titleMenuTx;
    private LinearLayout titleBkBtn;
    private ImageView titleMenu;
    private TextView titleTx;
    private Toolbar idToolbar;
    ShopCartAdapter shopCartAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private ImageView kongShopCarIcon;
    private SwipeRefreshLayout.OnRefreshListener lis;
    private RelativeLayout shopcartBottom;
    RelativeLayout kongShopCar;
    TextView priceAll;
    RelativeLayout btContainerNormal;
    RecyclerView shopCarVp;
    Button shopcartDel;
    Button shopcartBt;
    CheckBox checkBox;
    LinearLayout shopcartCb;
    LinearLayout quguanguan;
    SwipeRefreshLayout shopCarFresh;

    /**
     * Becomes true after a load returns status "1" and false after a load that doesn't. While it
     * is false, the edit toggle only shows a toast and the select-all row only unchecks itself.
     */
    boolean could_edit = false;

    /**
     * The value only ever grows, and every check uses its parity. An odd value also makes the
     * handlers use the delete-mode flag slots (4 for stores, 8 for goods) instead of the normal
     * ones (3 and 7).
     */
    private int shopcart_status = 0;//0 == 非删除模式 1=删除模式

    /**
     * Holds every store fetched so far: page 1 replaces it and later pages append their shop_cart
     * lists. doSetData always rebuilds the adapter data from the whole bean.
     */
    ShopCartListBean PshopCartListBean;


    /**
     * Paging state, copied as strings from each successful response. The starting values differ
     * from each other, so the TotalPage.equals(NowPage) check in the scroll listener does not
     * treat the list as finished before anything loads.
     */
    String NowPage = "-1";
    String PageSize = "-1";
    String TotalPage = "-2";

    /**
     * Puts both strings into the arguments Bundle, which onCreate reads back.
     */
    public static Fragment_ShopCart newInstance(String param1, String param2) {
        Fragment_ShopCart fragment = new Fragment_ShopCart();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_ShopCart() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The adapter and its header/footer wrapper are built once per fragment instance. initView
        // attaches the wrapper to the list, and all handlers reach the data through
        // shopCartAdapter.getMessage().
        shopCartAdapter = new ShopCartAdapter();
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(shopCartAdapter);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        InstanceViews(view);
        ChangeTitle();

        shopCarVp.setLayoutManager(new LinearLayoutManager(mActivity));
        shopCarVp.setAdapter(headerAndFooterRecyclerViewAdapter);
        shopCarVp.addItemDecoration(new DividerItemDecoration(mActivity, 1, R.drawable.divider_bg));
        // Loads later pages as the user scrolls to the end; addScrollContorl holds the logic.
        addScrollContorl(shopCarVp);


        // Each callback changes the adapter's nested arrays directly and then calls
        // notifyDataSetChanged, so those arrays are the only copy of check state and quantities.
        shopCartAdapter.setOnItemClickLitener(new ShopCartAdapter.ItemClickListener() {
            @Override
            public void onTitleClick(String gid) {
                startActivity(new Intent(mActivity, FiveStoreActivity.class).putExtra("id", gid).putExtra("did", ""));
            }

            @Override
            public void onTitleCheck(String gid, boolean ischecked, int Index) {

                //设置Title
                ArrayList<SparseArray<ArrayList<SparseArray<String>>>> message = shopCartAdapter.getMessage();
                for (int i = 0; i < message.size(); i++) {
                    // setValueAt takes a position, not a key. Positions match keys here because
                    // doSetData appends keys in order from 0 upward.
                    message.get(i).get(0).get(0).setValueAt(3, "false");
                }
                shopCartAdapter.getMessage().get(Index).get(0).get(0).setValueAt((shopcart_status % 2 == 0 ? 3 : 4), String.valueOf(ischecked));

                //设置ListItem
                for (int i = 0; i < message.size(); i++) {
                    ArrayList<SparseArray<String>> sparseArrays = message.get(i).get(1);
                    for (int j = 0; j < sparseArrays.size(); j++) {
                        sparseArrays.get(j).setValueAt(7, "false");
                    }
                }

                for (SparseArray<String> stringSparseArray : shopCartAdapter.getMessage().get(Index).get(1)) {
                    stringSparseArray.setValueAt((shopcart_status % 2 == 0 ? 7 : 8), String.valueOf(ischecked));
                }

                shopCartAdapter.notifyDataSetChanged();

                // Totals are only shown in normal mode, so delete-mode checks skip the recount.
                if (shopcart_status % 2 == 0) {
                    CountPrice();
                }
            }

            @Override
            public void onItemClick(String gid, String pic) {
                startActivity(new Intent(mActivity, GoodsInfoActivity.class).putExtra("goodsid", gid).putExtra("pic", pic));
            }

            @Override
            public void onItemCheck(SparseArray<String> spa, boolean isChecked) {
                Log.d("1535", "-------");
                spa.setValueAt((shopcart_status % 2 == 0 ? 7 : 8), String.valueOf(isChecked));
                shopCartAdapter.notifyDataSetChanged();
                if (shopcart_status % 2 == 0) {
                    CountPrice();
                }
            }

            @Override
            public void onItemAdd(String gid,int Index, int index) {
                if (shopcart_status % 2 == 0) {//非删除模式
                    setNormalNum(gid, "1",Index,index);
                } else//删除模式
                {
                    shopCartAdapter.getMessage().get(Index).get(1).get(index).setValueAt(5, String.valueOf(Integer.parseInt(shopCartAdapter.getMessage().get(Index).get(1).get(index).get(5)) + 1));
                    shopCartAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemCut(String gid, int Index, int index) {
                if (shopcart_status % 2 == 0) {//非删除模式
                    setNormalNum(gid, "0",Index,index);
                } else//删除模式
                {
                    shopCartAdapter.getMessage().get(Index).get(1).get(index).setValueAt(5, String.valueOf(Integer.parseInt(shopCartAdapter.getMessage().get(Index).get(1).get(index).get(5)) - 1));
                    shopCartAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sums price times quantity over goods rows whose slot 7 is true, and counts those rows.
     * Example: checked rows priced 12.5 with quantity 2 and 3 with quantity 1 give 28.0 and a
     * count of 2. Slot 8 is ignored, so delete-mode selections never enter the total.
     */
    private void CountPrice() {
        double price = 0;
        int count = 0;

        Iterator<SparseArray<ArrayList<SparseArray<String>>>> iterator = shopCartAdapter.getMessage().iterator();
        while (iterator.hasNext()) {
            SparseArray<ArrayList<SparseArray<String>>> next = iterator.next();
            for (SparseArray<String> index : next.get(1)) {
                if (Boolean.parseBoolean(index.get(7))) {
                    // The slot 4 price goes through EvanApp's Turn2Double before parsing. Slot 5
                    // must parse as an int, or Integer.parseInt throws.
                    price += Double.parseDouble(EvanApp.getInstance().Turn2Double(index.get(4))) * Integer.parseInt(index.get(5));
                    count++;
                }
            }
        }

        String price2 = EvanApp.getInstance().Turn2Double(String.valueOf(price));

        priceAll.setText("合计：￥" + price2);

        // String.replace swaps every '0' character in the go2pay text for the count.
        shopcartBt.setText(getString(R.string.go2pay).replace("0", "" + count));
    }


    //第一次加载
    public void FirstLoadingData() {
        // Does nothing in delete mode. Otherwise it installs a refresh listener that loads page 1,
        // replacing the one set in InstanceViews, and starts that listener itself with the spinner
        // showing.
        if (shopcart_status % 2 == 1) return;
        lis = () -> LoadData(1);
        shopCarFresh.setOnRefreshListener(lis);
        // Posting defers showing the spinner and starting the load to a later pass of the main
        // thread's message queue.
        shopCarFresh.post(new Runnable() {
            @Override
            public void run() {
                shopCarFresh.setRefreshing(true);
                lis.onRefresh();
            }
        });
    }

    /**
     * Requests page i for the user id from readUID. The callbacks treat type 1 as a fresh first
     * page and any other type as a later page to append, and they clear the spinner on every
     * outcome.
     */
    private void LoadData(int i) {
        new PostShopCartList_conn(EvanApp.SJPreferences.readUID(), i + "", new AsyCallBack<ShopCartListBean>() {
            @Override
            public void onSuccess(String toast, int type, ShopCartListBean shopCartListBean) throws Exception {
                super.onSuccess(toast, type, shopCartListBean);

                // Status "1" means there is cart data; any other status switches the screen to the
                // empty-cart layout.
                if (shopCartListBean.getStatus().equals("1")) {
                    shopCarFresh.setVisibility(View.VISIBLE);
                    shopCarVp.setVisibility(View.VISIBLE);
                    kongShopCar.setVisibility(View.GONE);


                    NowPage = shopCartListBean.getNow_page();

                    PageSize = shopCartListBean.getPage_row();

                    TotalPage = shopCartListBean.getTotal_page();

                    if (shopCartListBean.getStatus().equals("1")) {
                        // A first page replaces the held bean and unchecks select-all, and a later
                        // page appends its stores. doSetData then rebuilds every row from the
                        // combined bean, so the check flags of earlier rows are reset as well.
                        if (type == 1) {
                            PshopCartListBean = shopCartListBean;
                            checkBox.setChecked(false);
                        } else {
                            PshopCartListBean.getShop_cart().addAll(shopCartListBean.getShop_cart());
                        }

                        doSetData(PshopCartListBean);
                        // The rows were just rebuilt with every flag false, so this recount sums
                        // nothing.
                        CountPrice();

                        could_edit = true;
                        // Only a later-page request put the footer into Loading, so only then is
                        // it set back to Normal.
                        if (type != 1) {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), shopCarVp, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        }
                    } else {
                        ToastUtils.show(mActivity, shopCartListBean.getTips());
                        shopCartAdapter.setData(null);
                        could_edit = false;
                    }
                } else {
                    // Empty-cart branch: zeroes the total and count, hides the list and delete
                    // controls, and sets could_edit false so the edit toggle and select-all stop
                    // working.
                    priceAll.setText("合计：￥0.00");
                    shopcartBt.setText(getString(R.string.go2pay).replace("0", "0"));
                    shopCarFresh.setVisibility(View.GONE);
                    shopCarVp.setVisibility(View.GONE);
                    kongShopCar.setVisibility(View.VISIBLE);
                    shopcartDel.setVisibility(View.GONE);
                    shopcartCb.setVisibility(View.GONE);
                    btContainerNormal.setVisibility(View.VISIBLE);

                    could_edit = false;

                    titleMenuTx.setText(getString(R.string.menu_normal));

                    // The empty-cart link runs doInternal4(null, null). throttleFirst lets through
                    // only the first click in each 500 ms window.
                    RxView.clicks(quguanguan).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                        doInternal4(null, null);
                    });

                }
                shopCarFresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Resets the footer that a next-page request left in Loading, so a later scroll
                // can try again.
                if (type != 1) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), shopCarVp, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                shopCarFresh.setRefreshing(false);
            }
        }).execute(mActivity, false, i);
    }

    /**
     * Turns the bean into the adapter's format: one SparseArray per store, where key 0 holds a
     * one-element list with the store header and key 1 holds the goods rows. Every check slot
     * starts as "false". Each goods row also carries its store id at slot 11, which the pay button
     * reads.
     */
    final void doSetData(ShopCartListBean shopCartListBean) {
        ArrayList<SparseArray<ArrayList<SparseArray<String>>>> arrayLists = new ArrayList<>();

        for (int i = 0; i < shopCartListBean.getShop_cart().size(); i++) {
            SparseArray<ArrayList<SparseArray<String>>> sparseArrayArrayList = new SparseArray<>();

            ArrayList<SparseArray<String>> sparseArrays = new ArrayList<>();
            ShopCartListBean.ShopCartBean shopCartBean = shopCartListBean.getShop_cart().get(i);

            {
                SparseArray<String> stringSparseArray = new SparseArray<>();
                stringSparseArray.append(0, shopCartBean.getStore_id());//0:store id
                stringSparseArray.append(1, shopCartBean.getStore_picurl());//1:store pic url
                stringSparseArray.append(2, shopCartBean.getStore_title());//2:store title
                stringSparseArray.append(3, "false");//3:store is checked
                stringSparseArray.append(4, "false");//4:store is checked in del mode
                // 5: the store's manual state, copied from the bean as is.
                stringSparseArray.append(5, shopCartBean.getManual_state());
                sparseArrays.add(stringSparseArray);
            }

            ArrayList<SparseArray<String>> sparseArrays1 = new ArrayList<>();

            for (int j = 0; j < shopCartBean.getShop_goods().size(); j++) {
                ShopCartListBean.ShopCartBean.ShopGoodsBean shopGoodsBean = shopCartBean.getShop_goods().get(j);

                SparseArray<String> stringSparseArray = new SparseArray<>();
                stringSparseArray.append(0, shopGoodsBean.getId());//0:goods id
                stringSparseArray.append(1, shopGoodsBean.getPicurl());//1:goods pic url
                stringSparseArray.append(2, shopGoodsBean.getTitle());//2:goods title
                stringSparseArray.append(3, shopGoodsBean.getContent());//3:goods message
                stringSparseArray.append(4, shopGoodsBean.getPrice());//4:goods price
                stringSparseArray.append(5, shopGoodsBean.getCount());//5:number of goods
                stringSparseArray.append(6, "false");//6:check box
                stringSparseArray.append(7, "false");//7:is checked in normal mode
                stringSparseArray.append(8, "false");//8:is checked in del mode
                stringSparseArray.append(9, shopGoodsBean.getSpe());//9:goods spe id
                stringSparseArray.append(10, shopGoodsBean.getGid());//10:goods gid
                stringSparseArray.append(11, shopCartBean.getStore_id());//11:store id
                sparseArrays1.add(stringSparseArray);
            }

            sparseArrayArrayList.append(0, sparseArrays);//0:store id, store pic url, store title
            sparseArrayArrayList.append(1, sparseArrays1);//1:goods id, goods pic url, goods title,goods message,goods price,goods number
            arrayLists.add(sparseArrayArrayList);
        }

        shopCartAdapter.setData(arrayLists);
    }

    /**
     * Sets up the title bar and applies the current mode through ChangeStatus, which loads page 1
     * in normal mode. It then wires the edit toggle, the delete button and the select-all row.
     */
    private void ChangeTitle() {
        if (mParam1 != null) {
            titleBkBtn.setVisibility(View.VISIBLE);
        } else {
            titleBkBtn.setVisibility(View.GONE);
        }

        titleTx.setText(getString(R.string.shop_car));

        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.VISIBLE);

        ChangeStatus();

        // Leaving delete mode first sends the locally edited quantities, then flips the mode.
        // ChangeStatus then reloads page 1, and page 1 is loaded again once the quantities are
        // saved. Entering delete mode only shows the select-all row.
        RxView.clicks(titleMenuBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (could_edit) {
                if (shopcart_status % 2 == 1) {//点击完成后,刷新数据
                    Log.d("1535", "-");

                    shopcartCb.setVisibility(View.GONE);

                    UpdataInfo();

                    shopcart_status++;
                    ChangeStatus();
                } else {//点击编辑后
                    Log.d("1535", "-1-");

                    shopcartCb.setVisibility(View.VISIBLE);

                    shopcart_status++;
                    ChangeStatus();
                }
            } else {
                UtilToast.show(mActivity, "您的购物车还是空的");
            }
        });

        // Deletes the goods checked in delete mode; each click that passes the throttle sends one
        // request.
        RxView.clicks(shopcartDel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            doDel();
        });

        checkBox.setChecked(false);
        // A click on the select-all row reinstalls the check box's change listener, then toggles
        // the box, which fires it and lets sameAsClickCb copy the state to every row. Once
        // installed, the listener also runs when other code changes the box with setChecked, such
        // as the resets in ChangeStatus and LoadData.
        RxView.clicks(shopcartCb).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (could_edit) {
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (shopCartAdapter != null) {
                        sameAsClickCb(isChecked);
                    }
                });

                checkBox.setChecked(!checkBox.isChecked());
            } else {
                // With no loaded data the box is made unclickable and kept unchecked.
                checkBox.setClickable(false);
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * Joins the goods gid (slot 10) of every row checked in delete mode into a comma list, drops
     * the trailing comma and asks the server to delete them. On status "1" it reloads page 1.
     * Example: checked rows with gids 7 and 9 send "7,9".
     */
    private void doDel() {
        StringBuilder builder = new StringBuilder();
        Iterator<SparseArray<ArrayList<SparseArray<String>>>> iterator = shopCartAdapter.getMessage().iterator();
        while (iterator.hasNext()) {
            SparseArray<ArrayList<SparseArray<String>>> next = iterator.next();
            for (SparseArray<String> index : next.get(1)) {
                if (Boolean.parseBoolean(index.get(8))) {
                    builder.append(index.get(10)).append(",");
                }
            }
        }

        // A length above 1 means at least one id and its comma were appended.
        if (builder.length() > 1) {
            new Post2DelShopCart_conn(EvanApp.SJPreferences.readUID(), builder.substring(0, builder.length() - 1), new AsyCallBack<Post2DelShopCart_conn.Info>() {
                @Override
                public void onSuccess(String toast, int type, Post2DelShopCart_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    if (info.status.equals("1")) {
                        LoadData(1);
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    ToastUtils.show(mActivity, Post2DelShopCart_conn.TOAST);
                }
            }).execute(mActivity);
        } else {
            ToastUtils.show(mActivity, "请最少选择1个");
        }
    }

    private void doneDel() {
        //从后到前，从末端删除
        for (int i = 0; i < shopCartAdapter.getMessage().size(); i++) {
            for (int i1 = shopCartAdapter.getMessage().get(i).get(1).size() - 1; i1 >= 0; i1--) {
                if (Boolean.parseBoolean(shopCartAdapter.getMessage().get(i).get(1).get(i1).get(8))) {
                    shopCartAdapter.getMessage().get(i).get(1).remove(shopCartAdapter.getMessage().get(i).get(1).get(i1));
                }
            }

            if (shopCartAdapter.getMessage().get(i).get(1).size() == 0) {
                shopCartAdapter.getMessage().remove(i);
            }
        }

        Iterator<SparseArray<ArrayList<SparseArray<String>>>> iterator1 = shopCartAdapter.getMessage().iterator();
        while (iterator1.hasNext()) {
            SparseArray<ArrayList<SparseArray<String>>> next = iterator1.next();
            for (SparseArray<String> index : next.get(1)) {
                if (Boolean.parseBoolean(index.get(8))) {
                    next.get(1).remove(index);
                }
            }
        }

        shopCartAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every store header and goods row to the select-all state: slots 3 and 7 in normal mode,
     * or slots 4 and 8 in delete mode. It then recounts the total in normal mode.
     */
    private void sameAsClickCb(boolean isChecked) {//同checkBox一样
        Iterator<SparseArray<ArrayList<SparseArray<String>>>> iterator = shopCartAdapter.getMessage().iterator();
        while (iterator.hasNext()) {
            SparseArray<ArrayList<SparseArray<String>>> next = iterator.next();
            for (SparseArray<String> index : next.get(0)) {
                index.setValueAt((shopcart_status % 2 == 0 ? 3 : 4), String.valueOf(isChecked));
            }

            for (SparseArray<String> index : next.get(1)) {
                index.setValueAt((shopcart_status % 2 == 0 ? 7 : 8), String.valueOf(isChecked));
            }
        }

        if (shopcart_status % 2 == 0) {
            CountPrice();
        }

        shopCartAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the mode picked by the parity of shopcart_status to the bottom bar, the title text,
     * swipe refresh and the adapter.
     */
    private void ChangeStatus() {
        if (shopcart_status % 2 == 0) {//无删除
            priceAll.setText("合计：￥0.00");

            titleMenuTx.setText(getString(R.string.menu_normal));
            shopcartDel.setVisibility(View.GONE);
            btContainerNormal.setVisibility(View.VISIBLE);

            shopCarFresh.setEnabled(true);//放开

            //刷新一遍
            FirstLoadingData();

            checkBox.setChecked(false);
            shopcartCb.setClickable(false);

            // The adapter receives the raw counter, not just its parity.
            shopCartAdapter.setState(shopcart_status);
        } else {//有删除
            titleMenuTx.setText(getString(R.string.menu_finish));
            shopcartDel.setVisibility(View.VISIBLE);
            btContainerNormal.setVisibility(View.GONE);
            // Swipe refresh is off in delete mode, so a reload cannot rebuild the rows and lose
            // quantity changes held locally before UpdataInfo sends them.
            shopCarFresh.setEnabled(false);//关闭刷新

            checkBox.setChecked(false);
            shopcartCb.setClickable(true);

            shopCartAdapter.setState(shopcart_status);
        }
    }

    //提交购物车商品数量
    private void UpdataInfo() {
        //拼接出cartid和数量
        StringBuilder id = new StringBuilder();
        StringBuilder goodsid = new StringBuilder();
        // Builds two comma lists in the same row order: each goods row's id from slot 0 and its
        // quantity from slot 5. Example: rows (id 11, quantity 2) and (id 14, quantity 1) give
        // "11,14" and "2,1". Every goods row is sent, checked or not.
        for (int i = 0; i < shopCartAdapter.getMessage().size(); i++) {
            for (int j = 0; j < shopCartAdapter.getMessage().get(i).get(1).size(); j++) {
                id.append(shopCartAdapter.getMessage().get(i).get(1).get(j).get(0)).append(",");
                goodsid.append(shopCartAdapter.getMessage().get(i).get(1).get(j).get(5)).append(",");
            }
        }

        // With no goods rows nothing is sent. Otherwise the trailing commas are cut, and on status
        // "1" page 1 is reloaded to show the saved quantities.
        if (id.length() > 1 && goodsid.length() > 1)
            new PostUpdataShopCartInfo_conn(EvanApp.SJPreferences.readUID(), id.substring(0, id.length() - 1), goodsid.substring(0, goodsid.length() - 1), new AsyCallBack<PostUpdataShopCartInfo_conn.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostUpdataShopCartInfo_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);

                    if (info.status.equals("1")) {
                        LoadData(1);
                    } else {
                        ToastUtils.show(mActivity, info.tips);
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    ToastUtils.show(mActivity, PostUpdataShopCartInfo_conn.TOAST);
                }
            }).execute(mActivity);
    }

    /**
     * Binds the views, installs a swipe listener that hides the spinner at once and reloads page
     * 1, and wires the pay button.
     */
    private void InstanceViews(View view) {
        idToolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) view.findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) view.findViewById(R.id.title_btn);
        titleTx = (TextView) view.findViewById(R.id.title_tx);
        titleTxImg = (ImageView) view.findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) view.findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) view.findViewById(R.id.title_menu);
        titleMenuTx = (TextView) view.findViewById(R.id.title_menu_tx);
        shopCarFresh = (SwipeRefreshLayout) view.findViewById(R.id.shop_car_fresh);
        shopCarVp = (RecyclerView) view.findViewById(R.id.shop_car_vp);
        shopcartBottom = (RelativeLayout) view.findViewById(R.id.shopcart_bottom);
        shopcartCb = (LinearLayout) view.findViewById(R.id.shopcart_cb);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        shopcartBt = (Button) view.findViewById(R.id.shopcart_bt);
        shopcartDel = (Button) view.findViewById(R.id.shopcart_del);
        btContainerNormal = (RelativeLayout) view.findViewById(R.id.bt_container_normal);
        priceAll = (TextView) view.findViewById(R.id.price_all);
        kongShopCar = (RelativeLayout) view.findViewById(R.id.kongShopCar);
        kongShopCarIcon = (ImageView) view.findViewById(R.id.kongShopCarIcon);
        quguanguan = (LinearLayout) view.findViewById(R.id.quguanguan);

        checkBox.setChecked(false);

        // This listener is replaced by FirstLoadingData, which ChangeStatus calls in normal mode.
        shopCarFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shopCarFresh.setRefreshing(false);
                LoadData(1);
            }
        });

        // Collects the gid (slot 10) of every goods row checked in normal mode. storeid ends as
        // the store of the last such row in list order, and only that store's state is checked
        // before the order screen opens.
        RxView.clicks(shopcartBt).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (shopCartAdapter.getMessage() != null) {
                if (shopCartAdapter.getMessage().size() > 0) {
                    StringBuilder id = new StringBuilder();
                    String storeid = null;
                    Iterator<SparseArray<ArrayList<SparseArray<String>>>> iterator = shopCartAdapter.getMessage().iterator();
                    while (iterator.hasNext()) {
                        SparseArray<ArrayList<SparseArray<String>>> next = iterator.next();
                        for (SparseArray<String> index : next.get(1)) {
                            if (Boolean.parseBoolean(index.get(7))) {
                                id.append(index.get(10)).append(",");
                                storeid = index.get(11);
                            }
                        }
                    }

                    if (id.length() > 1) {
                        // Opens the order screen only when manual_state and yingye_status are both
                        // "1"; otherwise it shows the matching tips text. A null info does
                        // nothing.
                        new PostFiveStoreTime_conn(storeid, new AsyCallBack<PostFiveStoreTime_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostFiveStoreTime_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {

                                    if (info.getManual_state().equals("1")) {
                                        if (info.getYingye_status().equals("1")) {
                                            // The order screen gets page 2, type "2" and the gid
                                            // list without its trailing comma.
                                            startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 2).putExtra("type", "2").putExtra("gid", id.substring(0, id.length() - 1)));
                                        } else {
                                            new MyToastUtils(mActivity, info.getYingye_status_tips()).setToast();
                                        }
                                    } else {
                                        new MyToastUtils(mActivity, info.getManual_state_tips()).setToast();
                                    }

                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                            }
                        }).execute(mActivity);
                    } else {
                        ToastUtils.show(mActivity, "请先选中一件商品");
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__shop_cart;
    }

    /**
     * Asks the server to change one goods quantity: act "1" adds and any other value subtracts.
     * The local slot 5 moves by one only after status "1". Index and index are positions captured
     * at click time, so they must still name the same row when the reply arrives.
     */
    private void setNormalNum(String gid, String act, int Index, int index) {
        new PostSetNormalNum_conn(EvanApp.SJPreferences.readUID(), gid, act, new AsyCallBack<PostSetNormalNum_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostSetNormalNum_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info.status.equals("1")) {

                    if (act.equals("1")) {
                        shopCartAdapter.getMessage().get(Index).get(1).get(index).setValueAt(5, String.valueOf(Integer.parseInt(shopCartAdapter.getMessage().get(Index).get(1).get(index).get(5)) + 1));
                    } else {
                        shopCartAdapter.getMessage().get(Index).get(1).get(index).setValueAt(5, String.valueOf(Integer.parseInt(shopCartAdapter.getMessage().get(Index).get(1).get(index).get(5)) - 1));
                    }

                    shopCartAdapter.notifyDataSetChanged();

                    if (shopcart_status % 2 == 0) {
                        CountPrice();
                    }
                } else {
                    ToastUtils.show(mActivity, info.tips);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(mActivity, PostSetNormalNum_conn.TOAST);
            }
        }).execute(mActivity, false);
    }

    /**
     * Turns reaching the end of the list into the next page load, and uses the footer state to
     * avoid duplicate requests.
     */
    private void addScrollContorl(RecyclerView mRecyclerView) {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // A request in flight leaves the footer in Loading, so extra scroll events are
                // ignored until a callback resets it.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@PageLoader", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@PageLoader", "the state is end.");
                } else {
                    // The pages are compared as strings. Example: NowPage "2" and TotalPage "3"
                    // load page 3; once that reply sets NowPage to "3", the next scroll marks the
                    // footer TheEnd.
                    if (!TotalPage.equals(NowPage)) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                        LoadData(Integer.parseInt(NowPage) + 1);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // In normal mode each resume clears the total and reloads page 1, so all check flags are
        // reset when the fragment is shown again.
        if (shopcart_status % 2 == 0) {
            priceAll.setText("合计：￥0.00");
            LoadData(1);
        }
    }
}
