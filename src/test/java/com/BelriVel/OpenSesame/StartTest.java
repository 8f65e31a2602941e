/*
 * Checks the app's start. The welcome screen finishes within two seconds of simulated time and
 * leads to the main screen, whose tab bar has five tabs, each showing its own fragment and its own
 * label. The position at start is taken from the opensesame.latitude and opensesame.longitude
 * system properties. It is stored in preferences, and the home page measures its store distances
 * from it.
 */
package com.BelriVel.OpenSesame;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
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
        // Welcome must have finished itself by now. The main screen is then taken from the intent
        // it started, not started directly.
        assertTrue(welcome.isFinishing());
        MainActivity main = follow(welcome, MainActivity.class);
        logIn("1");

        TabLayout tabs = (TabLayout) find(main, R.id.main_tab);
        assertEquals(5, tabs.getTabCount());
        List<Class<?>> shown = Arrays.asList(Fragment_HomePage.class, Fragment_BusinessDistrict.class,
                Fragment_ShopCart.class, Fragment_StoreEnter.class, Fragment_Mine.class);
        // Tab 0 is visited last, so selecting it is a real switch back from tab 4 rather than a
        // reselection of the starting tab. Each step checks that only the matching fragment is
        // visible.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabs.getTabAt(i).select();
            settle();
            assertEquals("tab " + i, shown.get(i), visibleFragment(main).getClass());
            TextView name = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.btv_tx);
            // The label inside each tab's custom view must equal entry i of the bt_tx string
            // array, so the array order and the tab order must agree.
            assertEquals(main.getResources().getStringArray(R.array.bt_tx)[i], name.getText().toString());
        }
    }

    @Test
    public void theStartStoresThePhonesPositionAndTheHomePageMeasuresFromIt() {
        System.setProperty("opensesame.latitude", "35.74");
        System.setProperty("opensesame.longitude", "111.47");
        try {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            idleFor(2000);
            assertEquals("35.74", EvanApp.SJPreferences.readWeiDu());
            assertEquals("111.47", EvanApp.SJPreferences.readJingDu());
            MainActivity main = follow(welcome, MainActivity.class);
            // the best-selling store stands at 35.64, 111.47: 0.1 degree of latitude south
            RecyclerView stores = (RecyclerView) find(fragment(main, Fragment_HomePage.class), R.id.push_store_list);
            // One degree of latitude spans about 111.19 km, so 0.1 degree gives about 11.12 km,
            // printed with two decimals.
            assertEquals("<11.12Km", text(row(stores, 0), R.id.store_km));
        } finally {
            // Clearing the properties in finally keeps the position from reaching later tests,
            // even when an assertion fails.
            System.clearProperty("opensesame.latitude");
            System.clearProperty("opensesame.longitude");
        }
    }

    /**
     * Returns the one fragment that is added, not hidden and placed in fragment_container, or null
     * when none qualifies. It fails as soon as two qualify, which catches a tab switch that does
     * not hide the previous fragment.
     */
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
