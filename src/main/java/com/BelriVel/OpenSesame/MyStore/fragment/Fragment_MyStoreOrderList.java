/*
 * Shows store orders under three tabs in a ViewPager, with the TabLayout bound to the pager. Each
 * tab is a Fragment_StoreOrderList built with its own filter string. initView builds the titles,
 * child pages and adapter, then opens the tab whose index the first argument gives.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.HomePager_LikeYouAdapter;
import com.BelriVel.OpenSesame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商城-订单列表
 */
public class Fragment_MyStoreOrderList extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read back from the arguments in onCreate; initView parses mParam1 as the starting tab index.
     */
    private String mParam1;
    private String mParam2;

    public Fragment_MyStoreOrderList() {
    }

    private TabLayout tabLayout;
    private ViewPager viewpager;
    /**
     * Titles and pages match by position, so entry i of mTitleList labels entry i of mViewList.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<UIFragmentControl> mViewList = new ArrayList<>();
    private HomePager_LikeYouAdapter homePager_likeYouAdapter;

    private Fragment_StoreOrderList fragment_myStoreOrderList1;//未处理
    private Fragment_StoreOrderList fragment_myStoreOrderList2;//正处理
    private Fragment_StoreOrderList fragment_myStoreOrderList3;//已处理


    public static Fragment_MyStoreOrderList newInstance(String param1, String param2) {
        Fragment_MyStoreOrderList fragment = new Fragment_MyStoreOrderList();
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
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // Clearing first keeps three entries in each list if initView runs again on the same
        // instance.
        mTitleList.clear();
        mViewList.clear();
        mTitleList.add("未处理订单");
        mTitleList.add("正处理订单");
        mTitleList.add("已处理订单");

        // mParam1 must be a decimal string; for example "1" opens the second tab, while null or
        // non-numeric text makes parseInt throw NumberFormatException.
        int currentItem = Integer.parseInt(mParam1);

        // Each child gets a different first argument ("2", "1", "0") and sends it with its order
        // request as the list filter; the order of these adds sets the tab order.
        mViewList.add(fragment_myStoreOrderList1 = Fragment_StoreOrderList.newInstance("2", null));
        mViewList.add(fragment_myStoreOrderList2 = Fragment_StoreOrderList.newInstance("1", null));
        mViewList.add(fragment_myStoreOrderList3 = Fragment_StoreOrderList.newInstance("0", null));

        homePager_likeYouAdapter = new HomePager_LikeYouAdapter(getChildFragmentManager(),mViewList,mTitleList);
        viewpager.setAdapter(homePager_likeYouAdapter);
        tabLayout.setupWithViewPager(viewpager);

        // This runs after setupWithViewPager, so both the pager and the tab indicator move to the
        // chosen tab.
        viewpager.setCurrentItem(currentItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystoreorderlist_view;
    }
}
