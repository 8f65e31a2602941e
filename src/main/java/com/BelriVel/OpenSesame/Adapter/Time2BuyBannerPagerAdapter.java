/*
 * Pages banner images with one fragment per BannerBean, built from the bean's picture and id.
 * Because getItemPosition always returns POSITION_NONE, each setData followed by
 * notifyDataSetChanged makes the pager drop and recreate every page from the new list.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Time2BuyBanner;
import com.BelriVel.OpenSesame.GsonBean.Time2BuyListBean;

import java.util.List;

public class Time2BuyBannerPagerAdapter extends FragmentStatePagerAdapter {

    private List<Time2BuyListBean.BannerBean> bannerList;

    public Time2BuyBannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Reads the list at the time the pager asks for the page, so it uses whatever list setData
        // stored last.
        return Fragment_Time2BuyBanner.newInstance(bannerList.get(position).getPic(),bannerList.get(position).getId());
    }

    @Override
    public int getCount() {
        // Zero pages while the list is null or empty.
        return (bannerList != null && bannerList.size() > 0) ? bannerList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing fragment as stale, so the pager rebuilds pages
        // instead of keeping banners from an old list.
        return POSITION_NONE;
    }

    /**
     * Stores the list reference and notifies the pager to requery the count and the pages.
     */
    public void setData(List<Time2BuyListBean.BannerBean> homepage_circle) {
        bannerList = homepage_circle;
        notifyDataSetChanged();
    }
}
