/*
 * Pages goods banners through a ViewPager, creating one Fragment_GoodsInfoBanner per entry from
 * that entry's banner list. getCount reports 0 until setData supplies a non-empty list.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_GoodsInfoBanner;
import com.BelriVel.OpenSesame.GsonBean.GoodsInfoBean;

import java.util.List;

public class GoodsInfoAdapter extends FragmentStatePagerAdapter {

	private List<GoodsInfoBean.ResultEntity.BannerListEntity> banners;

	public GoodsInfoAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment_GoodsInfoBanner.newInstance(banners.get(position).getBanner_list(),null);
	}

	@Override
	public int getCount() {
		if (banners != null && banners.size() > 0) {
			return banners.size();
		}else {
			return 0;
		}

	}

	/**
	 * Stores the given list itself and triggers a page refresh.
	 */
	public void setData(List<GoodsInfoBean.ResultEntity.BannerListEntity> mData) {
		banners = mData;
		notifyDataSetChanged();
	}
}
