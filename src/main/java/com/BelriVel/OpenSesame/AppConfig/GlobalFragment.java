/*
 * Acts as a retained fragment holding two lists of string maps in memory, and the setters keep the
 * caller's list by reference. setRetainInstance in onCreate keeps this instance across activity
 * recreation once it is added to a FragmentManager.
 */
package com.BelriVel.OpenSesame.AppConfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description：需要共享到全局的信息
 */

public class GlobalFragment extends Fragment {
    private ArrayList<HashMap<String,String>> data;
    private ArrayList<HashMap<String,String>> homepage_circle;

    public void setData(ArrayList<HashMap<String,String>> data) {
        this.data = data;
    }
    public ArrayList<HashMap<String,String>> getData() {
        return data;
    }

    public ArrayList<HashMap<String, String>> getHomepage_circle() {
        return homepage_circle;
    }

    public void setHomepage_circle(ArrayList<HashMap<String, String>> homepage_circle) {
        this.homepage_circle = homepage_circle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
