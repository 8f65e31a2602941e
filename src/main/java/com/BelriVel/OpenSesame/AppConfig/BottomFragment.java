/*
 * Fragment base that only holds a list of string maps, stored by setData and returned as the same
 * reference by getData.
 */
package com.BelriVel.OpenSesame.AppConfig;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomFragment extends Fragment {
    private ArrayList<HashMap<String, String>> homepageBottom;

    public ArrayList<HashMap<String, String>> getData() {
        return homepageBottom;
    }

    public void setData(ArrayList<HashMap<String, String>> homepageCircle) {
        this.homepageBottom = homepageCircle;
    }
}
