/*
 * Shows seven order tabs in a scrollable TabLayout linked to a ViewPager, each page being a
 * Fragment_AllOrder created with its own pair of arguments. Titles and pages are paired by index
 * and given to OrderListAdapter. The first argument is parsed as an integer to choose the starting
 * tab.
 */
package com.BelriVel.OpenSesame.PersonalSetting.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.OrderListAdapter;
import com.BelriVel.OpenSesame.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_OrderList extends UIFragmentControl {
    
    
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OrderListAdapter orderListAdapter;
    private TabLayout orderListTab;
    private ViewPager orderListVp;
    /**
     * Tab titles and pages must stay the same length and order, since the adapter pairs them by
     * index.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<UIFragmentControl> mViewList = new ArrayList<>();
    
    private String mParam1;
    private String mParam2;
    
    public Fragment_OrderList() {
        // Required empty public constructor
    }
    
    
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_OrderList.
     */
    public static Fragment_OrderList newInstance(String param1 , String param2) {
        Fragment_OrderList fragment = new Fragment_OrderList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1 , param1);
        args.putString(ARG_PARAM2 , param2);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( getArguments() != null ) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    
    
    @Override
    protected void initView(View view , Bundle saveInstanceState) {
        // Sets up the title bar with the "my order" title and the edit text resource; the meaning
        // of the other array entries is not shown here.
        doInternal5(new int[]{1 , 1 , R.string.mine_order,-1,-1,-1,-1,-1, R.string.collect_edit});
        orderListTab = (TabLayout) view.findViewById(R.id.order_list_tab);
        orderListVp = (ViewPager) view.findViewById(R.id.order_list_vp);
        // The lists are fields of the fragment, so without clearing them a second initView on the
        // same instance would add seven more titles and pages.
        mTitleList.clear();
        mViewList.clear();
        mTitleList.add("全部订单");
        mTitleList.add("待付款");
        mTitleList.add("待收货");
        mTitleList.add("待评价");
        mTitleList.add("退款");
        mTitleList.add("退货");
        mTitleList.add("换货");
        
        // Pages line up with the titles above by index; the last three pass "0" first and "6", "4"
        // and "5" second.
        mViewList.add(Fragment_AllOrder.newInstance("0" , "0"));
        mViewList.add(Fragment_AllOrder.newInstance("1" , "1"));
        mViewList.add(Fragment_AllOrder.newInstance("2" , "2"));
        mViewList.add(Fragment_AllOrder.newInstance("3" , "3"));
        mViewList.add(Fragment_AllOrder.newInstance("0" , "6"));
        mViewList.add(Fragment_AllOrder.newInstance("0" , "4"));
        mViewList.add(Fragment_AllOrder.newInstance("0" , "5"));
        
        //设置TabLayout的模式
        orderListTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        //为TabLayout添加tab名称
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(0)));
        // These hand-added tabs are replaced by setupWithViewPager, which rebuilds the tabs from
        // the adapter's page titles.
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(1)));
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(2)));
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(3)));
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(4)));
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(5)));
        orderListTab.addTab(orderListTab.newTab().setText(mTitleList.get(6)));
        
        orderListAdapter = new OrderListAdapter(getChildFragmentManager() , mTitleList , mViewList);
        orderListVp.setAdapter(orderListAdapter);
        orderListTab.setupWithViewPager(orderListVp);//将TabLayout和ViewPager关联起来。
        
        //设置Tablayout的Tab显示ViewPager的适配器中的getPageTitle函数获取到的标题
        orderListTab.setTabsFromPagerAdapter(orderListAdapter);
        // mParam1 must be a numeric string, because a non-numeric value or a missing argument
        // makes parseInt throw; for example, "2" opens the third tab.
        int i = Integer.parseInt(mParam1);
        orderListVp.setCurrentItem(i);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__order_list;
    }
}
