/*
 * Supplies banner pages for a ViewPager from one of five banner lists, each filled by its own
 * setter. getItem and getCount check the lists in a fixed order and use the first non-empty one.
 * Each entry becomes a Fragment_Banner whose arguments carry the keys picture, id, url and type.
 * Because getItemPosition returns POSITION_NONE, every setter's notifyDataSetChanged makes the
 * pager rebuild its pages instead of keeping old fragments.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.BelriVel.OpenSesame.GsonBean.HomepageBean;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Banner;
import com.BelriVel.OpenSesame.conn.GetBianMinYingYongConn;
import com.BelriVel.OpenSesame.conn.PostPaoTuiXinXiWanShanConn;
import com.BelriVel.OpenSesame.conn.PostSelfSupportConn1;

import java.util.List;

public class HomePageBannerPagerAdapter extends FragmentStatePagerAdapter {
    private List<HomepageBean.BannerListBean> homeBanners;
    private List<BusinessDistrictBean.BannerBean> businessBanners;
    private List<GetBianMinYingYongConn.Info.BannerBean> bianMinBanners;
    private List<PostPaoTuiXinXiWanShanConn.Info.BannerBean> paoTuiBanners;
    private List<PostSelfSupportConn1.Bean.BannerBean> selfSupportBanners;



    public HomePageBannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null only when every list is null or empty, which is the same case in which
        // getCount returns 0.
        Fragment_Banner fragment_banner = null;
        // Priority order: a non-empty homeBanners hides every other list, even one set more
        // recently. For example, after setData with two items and setData2 with five, getCount is
        // 2 and the pages come from homeBanners.
        if (homeBanners != null && homeBanners.size() > 0) {

            String picture = homeBanners.get(position).getPicture();
            String id = homeBanners.get(position).getId();
            String url = homeBanners.get(position).getUrl();
            String type = homeBanners.get(position).getType();
             // newInstance receives nulls, and the banner fields are supplied through the bundle
             // passed to setArguments.
             fragment_banner = Fragment_Banner.newInstance(null, null);
            Bundle bundle = new Bundle();
            bundle.putString("picture", picture);
            bundle.putString("id", id);
            bundle.putString("url", url);
            bundle.putString("type", type);
            fragment_banner.setArguments(bundle);
        } else if (businessBanners != null && businessBanners.size() > 0) {
            // Business banners take the picture from getBanner and have no id, so an empty string
            // is stored under id to keep all four keys present.
            String picture = businessBanners.get(position).getBanner();
            String url = businessBanners.get(position).getUrl();
            String type = businessBanners.get(position).getType();
             fragment_banner = Fragment_Banner.newInstance(null, null);
            Bundle bundle = new Bundle();
            bundle.putString("picture", picture);
            bundle.putString("id", "");
            bundle.putString("url", url);
            bundle.putString("type", type);
            fragment_banner.setArguments(bundle);
        }
        else if (bianMinBanners != null && bianMinBanners.size() > 0) {
            // Here the picture comes from getPic and the url from getLink; the bundle keys stay
            // the same, so every source yields the same four keys.
            String picture = bianMinBanners.get(position).getPic();
            String id = bianMinBanners.get(position).getId();
            String url = bianMinBanners.get(position).getLink();
            String type = bianMinBanners.get(position).getType();
            fragment_banner = Fragment_Banner.newInstance(null, null);
            Bundle bundle = new Bundle();
            bundle.putString("picture", picture);
            bundle.putString("id", id);
            bundle.putString("url", url);
            bundle.putString("type", type);
            fragment_banner.setArguments(bundle);
        }
        else if (paoTuiBanners != null && paoTuiBanners.size() > 0) {
            String picture = paoTuiBanners.get(position).getPic();
            String id = paoTuiBanners.get(position).getId();
            String url = paoTuiBanners.get(position).getUrl();
            String type = paoTuiBanners.get(position).getType();
             fragment_banner = Fragment_Banner.newInstance(null, null);
            Bundle bundle = new Bundle();
            bundle.putString("picture", picture);
            bundle.putString("id", id);
            bundle.putString("url", url);
            bundle.putString("type", type);
            fragment_banner.setArguments(bundle);
        }
        else if (selfSupportBanners != null && selfSupportBanners.size() > 0) {
            String picture = selfSupportBanners.get(position).getPic();
            String id = selfSupportBanners.get(position).getId();
            String url = selfSupportBanners.get(position).getUrl();
            String type = selfSupportBanners.get(position).getType();
            fragment_banner = Fragment_Banner.newInstance(null, null);
            Bundle bundle = new Bundle();
            bundle.putString("picture", picture);
            bundle.putString("id", id);
            bundle.putString("url", url);
            bundle.putString("type", type);
            fragment_banner.setArguments(bundle);
        }

        return fragment_banner;

    }

    /**
     * Mirrors the order in getItem, so positions passed there index the list it reads.
     */
    @Override
    public int getCount() {
        if (homeBanners != null && homeBanners.size() > 0) {
            return homeBanners.size();
        } else if (businessBanners != null && businessBanners.size() > 0) {

            return businessBanners.size();
        } else if (bianMinBanners != null && bianMinBanners.size() > 0) {

            return bianMinBanners.size();
        } else if (paoTuiBanners != null && paoTuiBanners.size() > 0) {

            return paoTuiBanners.size();
        } else if (selfSupportBanners != null && selfSupportBanners.size() > 0) {

            return selfSupportBanners.size();
        } else {
            return 0;
        }

    }

    /**
     * POSITION_NONE tells the pager that no existing page is kept, so after any setter it destroys
     * and recreates the visible fragments from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Each setter only stores the reference and refreshes, and none clears the other lists, so a
     * lower-priority list shows only while every higher one is null or empty.
     */
    public void setData(List<HomepageBean.BannerListBean> homeBanners) {
        this.homeBanners = homeBanners;
        notifyDataSetChanged();
    }
    public void setData2(List<BusinessDistrictBean.BannerBean> businessBanners) {
        this.businessBanners = businessBanners;
        notifyDataSetChanged();
    }
    public void setData3(List<GetBianMinYingYongConn.Info.BannerBean> bianMinBanners) {
        this.bianMinBanners = bianMinBanners;
        notifyDataSetChanged();
    }

    public void setData4(List<PostPaoTuiXinXiWanShanConn.Info.BannerBean> paoTuiBanners) {
        this.paoTuiBanners = paoTuiBanners;
        notifyDataSetChanged();
    }

    /**
     * Named differently from the other setters but works the same way, filling the lowest-priority
     * selfSupportBanners list.
     */
    public void setHc6(List<PostSelfSupportConn1.Bean.BannerBean> selfSupportBanners) {
        this.selfSupportBanners = selfSupportBanners;
        notifyDataSetChanged();    }
}
