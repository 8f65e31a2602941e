/*
 * Splits the home category circles into pages of 10 and creates one Fragment_CircleVp1 per page.
 * The list passed to setData is used only to count pages. Each fragment gets just its page number,
 * as a string.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_CircleVp1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页分类圆圈,每页10个;每页的Fragment_CircleVp1按页码从EvanApp.fm读取自己的那一段
 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<HashMap<String, String>> circleList;

    public MyFrageStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each page, with its zero-based page number as a string, such
        // as "0" for the first page.
        return Fragment_CircleVp1.newInstance(position + "", null);
    }

    @Override
    public int getCount() {
        // 不足10个也占一页,如23个分3页
        return circleList != null && circleList.size() > 0 ? (circleList.size() + 9) / 10 : 0;
    }

    /**
     * The page count follows the new list only after notifyDataSetChanged.
     */
    public void setData(ArrayList<HashMap<String, String>> homepage_circle) {
        circleList = homepage_circle;
        notifyDataSetChanged();
    }
}
