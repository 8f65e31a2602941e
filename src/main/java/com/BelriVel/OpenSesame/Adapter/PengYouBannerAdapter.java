/*
 * Feeds a fragment pager with one banner page per image URL, creating each page through
 * Fragment_ErQiBanner.newInstance with that URL and a null second argument. setData2 supplies the
 * URLs and asks the pager to refresh its pages.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_ErQiBanner;

import java.util.ArrayList;

/**
 * description：banner的adapter
 */
public class PengYouBannerAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until setData2 is called; getCount then reports 0, so the pager asks getItem for no
     * pages.
     */
    private ArrayList<String> imageUrls;
    public PengYouBannerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        if (imageUrls != null && imageUrls.size() > 0) {
            return Fragment_ErQiBanner.newInstance(imageUrls.get(position), null);
        } else {
            return null;
        }
    }
    @Override
    public int getCount() {
        if (imageUrls != null && imageUrls.size() > 0) {
            return imageUrls.size();
        } else {
            return 0;
        }
    }
    public void setData2(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }
}
