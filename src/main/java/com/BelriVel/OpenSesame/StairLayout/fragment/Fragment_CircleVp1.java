/*
 * Shows one page of home shortcut icons in a five-column grid and opens a screen for the tapped
 * icon. The adapter is created in onCreate and filled in initView from
 * EvanApp.fm.getHomepage_circle(), with mParam1 passed along. Taps reach do2startActivitys, which
 * parses the item type. Type 0 opens a goods list or, for ftype "4", the self-support shop; type 1
 * opens an article list and type 2 a merchant list. Type 3 opens either the convenience store or,
 * after a login check and a server request, the errand screen.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.HomePage_CircleAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.ConvenienceActivity;
import com.BelriVel.OpenSesame.FourthPhase.CustomToast;
import com.BelriVel.OpenSesame.FourthPhase.PaoTuiDetailsActivity;
import com.BelriVel.OpenSesame.FourthPhase.utils.LocationUtil;
import com.BelriVel.OpenSesame.GoodList.GoodListActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.TopMessage.MessageListActivity;
import com.BelriVel.OpenSesame.conn.PostPaoTuiTimeConn;
import com.BelriVel.OpenSesame.six2.SelfSupportShop2Activity;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.fenrilio.helper.http.AsyCallBack;

public class Fragment_CircleVp1 extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String mId, mType;
    private RecyclerView circleList;
    private HomePage_CircleAdapter homePage_circleAdapter;
    private int size;


    public Fragment_CircleVp1() {
    }

    public static Fragment_CircleVp1 newInstance(String param1, String param2) {
        Fragment_CircleVp1 fragment = new Fragment_CircleVp1();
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
        // Created here rather than in initView, so the adapter exists before initView sets the
        // layout manager and click listener.
        homePage_circleAdapter = new HomePage_CircleAdapter(mActivity);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circlevp1;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        circleList = (RecyclerView) view.findViewById(R.id.circle_list);
        // Five columns, so ten items fill two rows.
        circleList.setLayoutManager(new GridLayoutManager(mActivity, 5));
        circleList.setAdapter(homePage_circleAdapter);
        homePage_circleAdapter.setOnItemClickLitener(new HomePage_CircleAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String type, String tx, String classid, String ftype) {
                do2startActivitys(id, type, tx, classid, ftype);
            }
        });
        // With no home data the grid stays empty; mParam1 goes to the adapter unchanged.
        if (EvanApp.fm.getHomepage_circle() != null) {
            homePage_circleAdapter.setData(EvanApp.fm.getHomepage_circle(), mParam1);
        }
    }


    private void do2startActivitys(String id, String type, String title, String classId, String ftype) {

        // type must be numeric text; a number with no case below opens nothing.
        int tab_index = Integer.parseInt(type);
        switch (tab_index) {
            case 0:// 商品,分类（二级)
                Log.d("1535", "-----type-------:" + type + "---classId-----:" + classId + "---ftype------" + ftype);
                // ftype "4" opens the self-support shop with no extras and ignores id and title.
                if (ftype.equals("4")) {
                    startActivity(new Intent(mActivity, SelfSupportShop2Activity.class));
                } else {
                    // The goods list gets "type" as the int 1 here and as 0 in case 2, where
                    // "classid" is also added.
                    startActivity(new Intent(mActivity, GoodListActivity.class)
                            .putExtra("type", 1).putExtra("id", id)
                            .putExtra("title", title).putExtra("ftype", ftype));
                }

                break;


            case 1: // 文章列表
                // Here "type" is passed as the text "1", not as an int.
                startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", "1").putExtra("title", title));

                break;

            case 2: // 商家列表(一级)
                startActivity(new Intent(mActivity, GoodListActivity.class)
                        .putExtra("id", id).putExtra("type", 0)
                        .putExtra("title", title).putExtra("classid", classId));
                break;


            case 3: //17.跑腿 18.便利店

                // Only classId "17" and "18" lead anywhere; any other value under type 3 opens
                // nothing.
                if (classId.equals("17")) { //跑腿
                    // A UID of "-1" makes this branch show a login prompt and return before any
                    // request is sent.
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        new MyToastUtils(mActivity, "请先登录").setToast();
                        return;
                    }
                    // Sends the UID and the value of readZhenShiCity; the errand screen opens only
                    // from this request's success callback.
                    new PostPaoTuiTimeConn(EvanApp.SJPreferences.readUID(),
                            EvanApp.SJPreferences.readZhenShiCity(),
                            new AsyCallBack<PostPaoTuiTimeConn.Info>() {

                                @Override
                                public void onSuccess(String toast, int type, PostPaoTuiTimeConn.Info info) throws Exception {
                                    super.onSuccess(toast, type, info);
                                    // A page left before the reply opens nothing.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // A non-null reply starts location setup through LocationUtil
                                    // before opening the errand details; a null reply shows the
                                    // request's TOAST text instead.
                                    if (info != null) {
                                        new LocationUtil(mActivity).initLocationParam();//开始定位
                                        startActivity(new Intent(mActivity, PaoTuiDetailsActivity.class));
                                    } else {
                                        CustomToast.showToast(mActivity, PostPaoTuiTimeConn.TOAST);
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    super.onFail(toast, type);
                                    // A failed request shows the same TOAST text as a null reply
                                    // and opens nothing.
                                    CustomToast.showToast(mActivity, PostPaoTuiTimeConn.TOAST);
                                }
                            }).execute(getContext());
                } else if (classId.equals("18")) {
                    startActivity(new Intent(mActivity, ConvenienceActivity.class));
                }


                break;

        }
    }

    private void do2startActivity(RecyclerView.ViewHolder vh) {
        int tab_index = vh.getLayoutPosition() + Integer.parseInt(mParam1) * 10;
        if (tab_index == 14 || tab_index == 15 || tab_index == 16) {
            ToastUtils.show(mActivity, tab_index + "金融");
        } else {
            if (tab_index == 0) {
                ToastUtils.show(mActivity, tab_index + "城市名片");
                startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", 0));
            } else {
                ToastUtils.show(mActivity, tab_index + "列表");
                startActivity(new Intent(mActivity, GoodListActivity.class)
                        .putExtra("id", tab_index + "")
                        .putExtra("type", 0));
            }
        }
    }

}
