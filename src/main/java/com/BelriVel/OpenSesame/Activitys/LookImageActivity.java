/*
 * Displays a read-only pager of images whose URLs and starting page come from the "list" and
 * "position" intent extras. onCreate reads the extras and creates the PengYouBannerAdapter,
 * initView binds the pager and its IndicatorView, and initCtrl trims the list, hands it to the
 * adapter, selects the start page and attaches the indicator.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.PengYouBannerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;

import java.util.ArrayList;

public class LookImageActivity extends EvanActivity {

    private ViewPager vpList;
    private IndicatorView vpIndex;
    private int position;
    private PengYouBannerAdapter pengYouBannerAdapter;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_image;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras, imageUrls stays null and position stays 0; initCtrl needs the list to be
        // present and non-empty.
        if(extras != null){
            imageUrls = extras.getStringArrayList("list");
            position = extras.getInt("position");
        }
        pengYouBannerAdapter = new PengYouBannerAdapter(getSupportFragmentManager());

        initView();

        initCtrl();
    }

    private void initCtrl() {

        // Drops a trailing empty URL, the same kind of end marker ImageeyeActivity2 appends to the
        // list it returns.
        if (imageUrls.get(imageUrls.size()-1).isEmpty()){
            imageUrls.remove(imageUrls.size()-1);
        }
        vpList.setAdapter(pengYouBannerAdapter);
        pengYouBannerAdapter.setData2(imageUrls);
        // The start page is chosen after the data is set, and the indicator is bound last, once
        // the pager has both its adapter and its page.
        vpList.setCurrentItem(position);
        vpIndex.setViewPager(vpList);
    }

    private void initView() {
        vpList = (ViewPager) findViewById(R.id.vp_list);
        vpIndex = (IndicatorView) findViewById(R.id.vp_index);
    }
}
