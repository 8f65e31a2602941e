/*
 * Pages flash-sale tabs, creating one list fragment per FlashSaleBean from that bean's id. setData
 * supplies the tab list and notifies the pager, and the page count follows the list size.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Time2BuyList;
import com.BelriVel.OpenSesame.GsonBean.Time2BuyTabBean;

import java.util.List;

public class Time2BuyListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Time2BuyTabBean.FlashSaleBean> flashSaleList;

    public Time2BuyListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Passes the tab's id as the first argument and null as the second.
        return Fragment_Time2BuyList.newInstance(flashSaleList.get(position).getId(),null);
    }

    @Override
    public int getCount() {
        // Zero pages while the list is null or empty.
        return (flashSaleList != null && flashSaleList.size() > 0) ? flashSaleList.size() : 0;
    }

    /**
     * Stores the tab list reference and tells the pager to requery the count.
     */
    public void setData(List<Time2BuyTabBean.FlashSaleBean> homepage_circle) {
        flashSaleList = homepage_circle;
        notifyDataSetChanged();
    }
}
