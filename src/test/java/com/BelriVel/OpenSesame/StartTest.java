package com.BelriVel.OpenSesame;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_BusinessDistrict;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_HomePage;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Mine;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_ShopCart;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_StoreEnter;
import com.BelriVel.OpenSesame.welcome.WelcomeActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void welcomeOpensTheFiveTabsAndEachShowsItsFragment() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        idleFor(2000);
        assertTrue(welcome.isFinishing());
        MainActivity main = follow(welcome, MainActivity.class);
        logIn("1");

        TabLayout tabs = (TabLayout) find(main, R.id.main_tab);
        assertEquals(5, tabs.getTabCount());
        List<Class<?>> shown = Arrays.asList(Fragment_HomePage.class, Fragment_BusinessDistrict.class,
                Fragment_ShopCart.class, Fragment_StoreEnter.class, Fragment_Mine.class);
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabs.getTabAt(i).select();
            settle();
            assertEquals("tab " + i, shown.get(i), visibleFragment(main).getClass());
            TextView name = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.btv_tx);
            assertEquals(main.getResources().getStringArray(R.array.bt_tx)[i], name.getText().toString());
        }
    }

    private static Fragment visibleFragment(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fragment_container) {
                if (visible != null) {
                    throw new AssertionError("two fragments shown: " + visible + ", " + f);
                }
                visible = f;
            }
        }
        return visible;
    }
}
