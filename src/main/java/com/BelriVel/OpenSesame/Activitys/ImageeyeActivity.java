/*
 * Shows the picture URLs from the intent's "list" extra in a ViewPager, one ImageDetailFragment2
 * per URL, opening at the "position" extra. The page change listener keeps the indicator text in
 * step with the current page. Without extras the list is empty and the position is 0.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.views.ImageDetailFragment2;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Read-only picture viewer: pages through the "list" extra, starting at the "position" extra,
 * with an "n/total" indicator.
 */
public class ImageeyeActivity extends EvanActivity {

    private RelativeLayout backBtn;
    private ViewPager pager;
    private TextView indicator;
    /**
     * Starts empty so the pager and indicator still work when the intent carries no list; replaced
     * by the extra when one is present.
     */
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_imageeye_pages;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);

        Bundle extras = getIntent().getExtras();
        int position = 0;
        if (extras != null) {
            if (extras.getStringArrayList("list") != null) {
                urls = extras.getStringArrayList("list");
            }
            position = extras.getInt("position");
        }
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based while the indicator is one-based, so page 0 of 5 is shown
                // with 1 and 5 in the viewpager_indicator format.
                indicator.setText(getString(R.string.viewpager_indicator, arg0 + 1, urls.size()));
            }
        });
        // Set here directly because selecting the starting page may report no change, as for
        // position 0. Math.min keeps the first number within the total: an empty list gives 0 of 0
        // rather than 1 of 0, and position 2 of 5 gives 3 of 5.
        indicator.setText(getString(R.string.viewpager_indicator, Math.min(position + 1, urls.size()), urls.size()));
        pager.setCurrentItem(position);
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
    }

    /**
     * Builds a new ImageDetailFragment2 for a page when the pager asks for it; getCount and
     * getItem both read urls on each call.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment2.newInstance(urls.get(position));
        }
    }
}
