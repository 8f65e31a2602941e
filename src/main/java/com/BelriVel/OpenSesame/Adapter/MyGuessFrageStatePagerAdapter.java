/*
 * Splits the guess-you-like items into pages of 8, with one Fragment_GuessVp1 per page. The list
 * passed to setData is used only to count pages. Each fragment gets just its page number, as a
 * string.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_GuessVp1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页猜你喜欢,每页8个;每页的Fragment_GuessVp1按页码从EvanApp.fb读取自己的那一段
 */
public class MyGuessFrageStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<HashMap<String, String>> guessList;

    public MyGuessFrageStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment_GuessVp1.newInstance(position + "", null);
    }

    @Override
    public int getCount() {
        // This rounds up: 8 items give 1 page, 9 give 2 and 17 give 3. A null or empty list gives
        // no pages.
        return guessList != null && guessList.size() > 0 ? (guessList.size() + 7) / 8 : 0;
    }

    public void setData(ArrayList<HashMap<String, String>> guessData) {
        guessList = guessData;
        notifyDataSetChanged();
    }
}
