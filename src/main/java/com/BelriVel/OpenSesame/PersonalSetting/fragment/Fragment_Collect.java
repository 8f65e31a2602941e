/*
 * Shows the user's collected items in two tabs, goods at index 0 and stores at index 1. Each tab
 * is a Fragment_List page in a ViewPager that is linked to a TabLayout. Each page's rows are
 * SparseArray records: key 0 holds the item ID and key 5 holds "true" or "false" for whether the
 * row is selected. In edit mode a bottom bar appears with a select-all checkbox and a delete
 * button, and both act on the tab recorded in position. Select-all rewrites key 5 on every row of
 * that tab. Delete posts the selected IDs with the user ID and, on success, drops the same rows
 * locally and refreshes the page's adapter.
 */
package com.BelriVel.OpenSesame.PersonalSetting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.CollectAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostRemoveGoods_conn;
import com.BelriVel.OpenSesame.conn.PostRemoveStore_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Fragment_Collect extends UIFragmentControl {

    /**
     * ARG_PARAM1 and ARG_PARAM2 are the bundle keys that newInstance writes and onCreate reads
     * back.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    private String mParam1;

    private String mParam2;

    // 0代表没有编辑状态,偶数代表不是编辑状态,奇数代表编辑状态
    public int status = 0;


    /**
     * 收藏页面tabLayout
     */

    private TabLayout collectTab;

    private ViewPager collectVp;

    /**
     * Pages and titles are paired by index: flist supplies the pages and tlist the tab titles, so
     * the two lists must stay the same length and order.
     */
    private CollectAdapter collectAdapter;

    private ArrayList<UIFragmentControl> flist;

    private ArrayList<String> tlist;
    /**
     * 底部布局
     */
    private RelativeLayout collectBtm;
    private LinearLayout editSelectall;
    private CheckBox cb;
    private Button editBtn;


    /**
     * The two strings are put in the arguments bundle rather than in fields, so onCreate can read
     * them back even when the system recreates the fragment.
     */
    public static Fragment_Collect newInstance(String param1, String param2) {
        Fragment_Collect fragment = new Fragment_Collect();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The child pages are built here, before any view exists, so collect_goods and
        // collect_stores are set before initView or any click handler uses them. "0" is passed for
        // goods and "1" for stores, the same codes this class later passes to Change2EditStatus.
        flist = new ArrayList<>();
        flist.add(collect_goods= Fragment_List.newInstance("0", null));
        flist.add(collect_stores = Fragment_List.newInstance("1", null));
        tlist = new ArrayList<>();
        tlist.add("商品");
        tlist.add("店铺");
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        collectAdapter = new CollectAdapter(getChildFragmentManager(), flist, tlist);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 调用此方法来改变编辑状态
     */
    public void Change2EditStatus() {
        //改变底部布局显示情况
        collectBtm.setVisibility(status % 2 == 0 ? View.GONE : View.VISIBLE);
        //改变收藏商品子页面编辑状态
        collect_goods.Change2EditStatus("0",status%2);
        //改变收藏店铺子页面编辑状态
        collect_stores.Change2EditStatus("1",status%2);

    }


    /**
     * Holds the index of the selected tab, 0 for goods and 1 for stores. It starts at 0 to match
     * the first tab, is set only by the tab listener, and is read by the checkbox and delete
     * handlers.
     */
    private int position=0;
    private int i=0;
    /**
     * These are the same instances that are stored in flist, so changes made through them reach
     * the pages on screen.
     */
    private Fragment_List collect_goods;
    private Fragment_List collect_stores;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Passes the base class a configuration array that contains the collect_baby and
        // collect_edit string resources.
        doInternal5(new int[]{1, 1, R.string.collect_baby, -1, -1, -1, -1, 1, R.string.collect_edit});
        collectTab = (TabLayout) view.findViewById(R.id.collect_tab);
        collectVp = (ViewPager) view.findViewById(R.id.collect_vp);
        // Change2EditStatus reads collectBtm, so calling it before this line has run would
        // dereference a null field.
        collectBtm = (RelativeLayout) view.findViewById(R.id.collect_btm);
        editSelectall = (LinearLayout) view.findViewById(R.id.edit_selectall);
        cb= (CheckBox) view.findViewById(R.id.cb);
        editBtn= (Button) view.findViewById(R.id.edit_btn);

        collectVp.setAdapter(collectAdapter);
        collectTab.setupWithViewPager(collectVp);
        // Tapping anywhere on the select-all row flips the checkbox, which fires its change
        // listener. throttleFirst keeps the first click and drops further clicks for 500 ms, so a
        // double tap flips it only once.
        RxView.clicks(editSelectall).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> cb.setChecked(!cb.isChecked()));
        // This listener records the chosen tab in position and moves the pager to that page.
        collectTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                collectVp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });




        // Select-all applies only to the current tab. When the saved status for that tab reads
        // "-1", the change is ignored: the rows stay as they were even though the checkbox shows
        // its new state.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
          switch (position){
              case 0:
                  if (EvanApp.SJPreferences.readCollectGoodsStatus().equals("-1")){
                      return;
                  }else {
                      setGoodsCheckStatus(isChecked);
                  }
                  break;
              case 1:

                  if (EvanApp.SJPreferences.readCollectStoreStatus().equals("-1")){
                      return;
                  }else {
                      setStoreCheckStatus(isChecked);
                  }

                  break;
              default:
                  break;
          }
        });
        // The delete button uses the same 500 ms throttle and deletes from whichever tab position
        // names.
        RxView.clicks(editBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            switch (position){
                case 0:

                    doGoodsDel();
                     break;
                case 1:
                     doStoreDel();
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Builds a comma-separated list of the IDs of the selected store rows, posts it, and removes
     * those rows locally only after the request succeeds.
     */
    private void doStoreDel() {
        StringBuilder sb=new StringBuilder();
        ArrayList<SparseArray<String>> storeMessage = collect_stores.getStoreMessage();
        if (storeMessage!=null && storeMessage.size()>0){
            for (int i=0;i<storeMessage.size();i++){
                // Boolean.parseBoolean returns false for null or any text other than "true", so a
                // row without key 5 counts as unselected.
                String s = storeMessage.get(i).get(5);//得到每个项目的选中状态
                if (Boolean.parseBoolean(s)){
                    sb.append(storeMessage.get(i).get(0)).append(",");//得到选中的项目的ID
                }
            }
        }

        // For example, if the rows with IDs "12" and "15" are selected, sb holds "12,15," and the
        // substring call drops the trailing comma to send "12,15".
        if (sb.length()>0){
            new PostRemoveStore_conn(EvanApp.SJPreferences.readUID(), sb.substring(0,sb.length()-1),
                    new AsyCallBack<PostRemoveStore_conn.Info>(){
                @Override
                public void onSuccess(String toast, int type, PostRemoveStore_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // Rows are removed locally only when the reply carries a non-null info, so the
                    // list keeps its rows if the server returns nothing.
                    if (info!=null){
                        deStoreDelRemove();
                    }

                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // On failure the toast shows the conn class's TOAST constant rather than the
                    // toast text passed to this callback.
                    ToastUtils.show(mActivity,PostRemoveStore_conn.TOAST);
                }
            }).execute(mActivity);
        }else {
            // If nothing is selected, a prompt is shown and no request is sent.
            ToastUtils.show(mActivity,"请最少选择1个");
        }
    }


    /**
     * Removes the selected goods rows in place. After each removal, i is stepped back because
     * later rows shift down by one. For example, with rows A(selected), B(selected), C: A is
     * removed at i=0, i returns to 0, B is found and removed, and C is kept. The adapter is
     * refreshed after each removal.
     */
    private void deGoodsDelRemove() {
        ArrayList<SparseArray<String>> goodsMessage = collect_goods.getGoodsMessage();
        for (int i=0;i<goodsMessage.size();i++){
            String s = goodsMessage.get(i).get(5);//得到每个项目的选中状态
            if (Boolean.parseBoolean(s)){
                goodsMessage.remove(i);
                i--;
                collect_goods.getCollect_goodsAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Works the same way as deGoodsDelRemove, but refreshes the store adapter only once, after the
     * loop ends.
     */
    private void deStoreDelRemove(){
        ArrayList<SparseArray<String>> storeMessage = collect_stores.getStoreMessage();
        for (int i=0;i<storeMessage.size();i++){
            String s = storeMessage.get(i).get(5);//得到每个项目的选中状态
            if (Boolean.parseBoolean(s)){
                storeMessage.remove(i);
                i--;

            }
        }
        collect_stores.getCollect_storeAdapter().notifyDataSetChanged();
    }

    /**
     * Mirrors doStoreDel for the goods list, sending the IDs through PostRemoveGoods_conn and
     * calling deGoodsDelRemove on success.
     */
    private void doGoodsDel() {
        StringBuilder sb=new StringBuilder();
        ArrayList<SparseArray<String>> goodsMessage = collect_goods.getGoodsMessage();
        if (goodsMessage!=null && goodsMessage.size()>0){
            for (int i=0;i<goodsMessage.size();i++){
                String s = goodsMessage.get(i).get(5);//得到每个项目的选中状态
                if (Boolean.parseBoolean(s)){
                    sb.append(goodsMessage.get(i).get(0)).append(",");//得到选中的项目的ID
                }
            }
        }

        if (sb.length()>0){
            new PostRemoveGoods_conn(EvanApp.SJPreferences.readUID(), sb.substring(0,sb.length()-1),
                    new AsyCallBack<PostRemoveGoods_conn.Info>(){
                        @Override
                        public void onSuccess(String toast, int type, PostRemoveGoods_conn.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            if (info!=null){
                                deGoodsDelRemove();
                            }

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            ToastUtils.show(mActivity,PostRemoveGoods_conn.TOAST);
                        }
                    }).execute(mActivity);
        }else {
            ToastUtils.show(mActivity,"请最少选择1个");
        }
    }

    /**
     * 设置店铺页面全选
     */

    private void setStoreCheckStatus(boolean isChecked) {
        // SparseArray.append falls back to put when key 5 is not larger than the largest existing
        // key, so an existing selection flag is overwritten rather than duplicated.
        if (collect_stores!=null &&  collect_stores.getStoreMessage().size() > 0) {
            ArrayList<SparseArray<String>> storeMessage = collect_stores.getStoreMessage();
            for (int i = 0; i < storeMessage.size(); i++) {
                if (isChecked) {
                    storeMessage.get(i).append(5, "true");
                } else {
                    storeMessage.get(i).append(5, "false");
                }
                // The adapter is notified on every pass through the loop, not only after all rows
                // are updated.
                collect_stores.getCollect_storeAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置商品页面全选
     */
    private void setGoodsCheckStatus(boolean isChecked) {
        // Mirrors setStoreCheckStatus for the goods list and its adapter.
        if (collect_goods!=null && collect_goods.getGoodsMessage().size() > 0) {
            ArrayList<SparseArray<String>> goodsMessage = collect_goods.getGoodsMessage();
            for (int i = 0; i < goodsMessage.size(); i++) {
                if (isChecked) {
                    goodsMessage.get(i).append(5, "true");
                } else {
                    goodsMessage.get(i).append(5, "false");
                }
                collect_goods.getCollect_goodsAdapter().notifyDataSetChanged();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // Names the layout that holds every view initView looks up by ID.
        return R.layout.fragment_fragment__collect;
    }
}
