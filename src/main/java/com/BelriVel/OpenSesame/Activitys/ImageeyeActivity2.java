/*
 * Shows the image URLs from the launching intent in a swipeable pager with an "n/total" indicator,
 * and lets the user delete pages. onCreate binds the views first, then initCtrl loads the list,
 * builds the adapter and restores the page. Only after that is the page count cached and the two
 * buttons wired by setClick. Both buttons finish with result code 101: back returns the current
 * list under "list" with "clear" 2, while deleting the only remaining image returns "clear" 0 and
 * no list. The adapter holds the activity's own list object rather than a copy, so removals from
 * urls change what it reports.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.content.Intent;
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
import com.BelriVel.OpenSesame.views.HackyViewPager;
import com.BelriVel.OpenSesame.views.ImageDetailFragment2;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ImageeyeActivity2 extends EvanActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Replaced by the intent's "list" array in initCtrl; the pager adapter and the back button's
     * result both use this same list object.
     */
    private ArrayList<String> urls = new ArrayList<>();

    private HackyViewPager pager;
    private RelativeLayout titlePosition;
    private RelativeLayout backBtn;
    private RelativeLayout deleteImgBtn;
    private RelativeLayout activityImageeye2;
    private ImagePagerAdapter mAdapter;
    private TextView indicator;
    /**
     * pagerPosition is the page to show or delete; count caches the adapter's page count, is
     * decremented on delete, then re-read from the new adapter.
     */
    private int pagerPosition, count;
    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_imageeye2;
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
        initView();
        initCtrl(savedInstanceState);
        // Read only after initCtrl has set an adapter, since ViewPager.getAdapter() returns null
        // before that.
        count = pager.getAdapter().getCount();
        setClick(savedInstanceState);
    }

    private void setClick(Bundle savedInstanceState) {
        // Starts from the intent's "position" again; the delete handler overwrites it with the
        // current item before using it.
        pagerPosition = getIntent().getIntExtra("position", 0);
        // throttleFirst drops further clicks within 500 ms of the first, so a double tap cannot
        // finish twice or delete two images.
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Intent intent = new Intent();
            intent.putExtra("clear", 2);
            // Ends the returned list with an empty entry, the same kind of trailing entry that
            // initCtrl strips off an incoming list.
            urls.add("");
            intent.putStringArrayListExtra("list", urls);
            setResult(101, intent);
            finish();
        });
        RxView.clicks(deleteImgBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With a single image left, deleting it closes the screen and reports "clear" 0
                // rather than returning an empty list.
                if (urls.size() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("clear", 0);
                    setResult(101, intent);
                    finish();
                } else {
                    // Delete the image currently shown
                    pagerPosition = pager.getCurrentItem();
                    // The current item is always below count, so the index removed below stays the
                    // one shown; the indicator is set again once the pager is rebuilt.
                    if (count == pagerPosition) {
                        count--;
                        pagerPosition--;
                        CharSequence text = pagerPosition + "/" + count;
                        indicator.setText(text);

                    } else {
                        count--;
                        CharSequence text = pagerPosition + "/" + count;
                        indicator.setText(text);
                    }

                    // pagerPosition is an int, so List.remove(int) removes by index rather than by
                    // value.
                    urls.remove(pagerPosition);

                    // The adapter is rebuilt around the shortened list and the pager jumps to its
                    // last page: with 4 images and item 1 deleted, 3 remain, page index 2 is shown
                    // and the indicator reads "3/3".
                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
                    pager.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    count = mAdapter.getCount();
                    pager.setCurrentItem(count - 1);
                    indicator.setText(getString(R.string.viewpager_indicator, count, count));

                }
            }
        });
    }

    /**
     * Requires a non-empty "list" extra, because its last element is read without a size check; a
     * trailing empty string is dropped so it never becomes a page.
     */
    private void initCtrl(Bundle savedInstanceState) {

        pagerPosition = getIntent().getIntExtra("position", 0);
        urls = getIntent().getStringArrayListExtra("list");
        if (urls.get(urls.size()-1).isEmpty()){
            urls.remove(urls.size()-1);
        }
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        pager.setAdapter(mAdapter);
        // Starts at "1/total"; the listener is registered before setCurrentItem below, so moving
        // to another start page rewrites the indicator.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Zero-based: page 2 of 5 is shown as "3/5".
                CharSequence text = getString(R.string.viewpager_indicator, (arg0 + 1), pager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A page saved by onSaveInstanceState takes precedence over the intent's starting
        // position.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        pager.setCurrentItem(pagerPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the page currently shown under STATE_POSITION, which initCtrl reads back when the
        // activity is recreated.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    private void initView() {
        activityImageeye2 = (RelativeLayout) findViewById(R.id.activity_imageeye2);
        titlePosition = (RelativeLayout) findViewById(R.id.title_position);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        deleteImgBtn = (RelativeLayout) findViewById(R.id.delete_img_btn);
        pager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
    }

    /**
     * Creates one ImageDetailFragment2 per URL, by position; as a FragmentStatePagerAdapter it may
     * destroy off-screen fragments and keep only their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> fileList;
        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment2.newInstance(url);
        }
    }
}
