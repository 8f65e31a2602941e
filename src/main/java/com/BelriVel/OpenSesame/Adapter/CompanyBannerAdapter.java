/*
 * Pages through a store's banner images, one Frament_StoreBanner per picture, built from its URL
 * and its id turned into a string. The three setters each fill one of three source lists, and
 * getCount and getItem both take the first non-empty list in the same order: bannerPics, then
 * mineBannerPics, then infoBannerPics. Because that order matches, the page count and the pages
 * always come from the same list. For example, with three pictures set through setData and five
 * through setData1, the pager shows the three from setData.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.GoodList.fragment.Frament_StoreBanner;
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo_conn;

import java.util.List;

public class CompanyBannerAdapter extends FragmentStatePagerAdapter {
    private List<StoreInfoBean.StoreBkgpicBean> bannerPics;
    private List<MineStoreBean.StoreBkgpicBean> mineBannerPics;
    private List<PostFiveStoreInfo_conn.Info.StoreBkgpicBean> infoBannerPics;

    public CompanyBannerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (bannerPics != null && bannerPics.size() > 0) {
            // The id is joined to an empty string to pass it as text, so 42 becomes "42".
            fragment = Frament_StoreBanner.newInstance(bannerPics.get(position).getPicurl(), "" + bannerPics.get(position).getId());
        } else if (mineBannerPics != null && mineBannerPics.size() > 0) {
            fragment = Frament_StoreBanner.newInstance(mineBannerPics.get(position).getPicurl(), "" + mineBannerPics.get(position).getId());
        } else if (infoBannerPics != null && infoBannerPics.size() > 0) {
            fragment = Frament_StoreBanner.newInstance(infoBannerPics.get(position).getPicurl(), "" + infoBannerPics.get(position).getId());
        } else {
            // Reached only when every list is null or empty, when getCount is also 0 and the pager
            // asks for no page.
            fragment = null;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged drop and rebuild all pages rather than
        // keep the old fragments.
        return POSITION_NONE;
    }

    public void setData1(List<MineStoreBean.StoreBkgpicBean> mData) {
        this.mineBannerPics = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total;
        if (bannerPics != null && bannerPics.size() > 0) {
            total = bannerPics.size();
        } else if (mineBannerPics != null && mineBannerPics.size() > 0) {
            total = mineBannerPics.size();
        } else if (infoBannerPics != null && infoBannerPics.size() > 0) {
            total = infoBannerPics.size();
        } else {
            total = 0;
        }


        return total;
    }

    public void setHc2(List<PostFiveStoreInfo_conn.Info.StoreBkgpicBean> data) {
        this.infoBannerPics = data;
        notifyDataSetChanged();
    }

    public void setData(List<StoreInfoBean.StoreBkgpicBean> data) {
        this.bannerPics = data;
        notifyDataSetChanged();
    }
}
