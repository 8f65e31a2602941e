/*
 * Shows a walking route on a Baidu map between two points passed in through the launching Intent.
 * initView binds the views, registers this activity as the route-plan listener and starts a
 * walking search. The SDK answers through onGetWalkingRouteResult, which draws the first route
 * line with a custom overlay and zooms to fit it. The MapView's resume, pause and destroy calls
 * follow the activity lifecycle.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.FourthPhase.utils.BikingRouteOverlay;
import com.BelriVel.OpenSesame.FourthPhase.utils.WalkingRouteOverlay;
import com.BelriVel.OpenSesame.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class LookMapActivity extends EvanActivity implements OnGetRoutePlanResultListener {
    private LinearLayout backBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_map;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    private MapView mMapView;
    /**
     * Taken from mMapView in initView and shared with every overlay built in the result callbacks.
     */
    private BaiduMap mBaidumap = null;
    /**
     * Created in initView and released in onDestroy; the null check there covers an activity that
     * never reached the creation line.
     */
    private RoutePlanSearch mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, mirroring onResume, where it resumes after
        // super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The search is released before the map it draws into is destroyed.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.bk_btn);
        mMapView = (MapView) findViewById(R.id.map_view02);
        mBaidumap = mMapView.getMap();

        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // calls finish once.
        RxView.clicks(backBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid ->
                        finish());

        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
        // Start comes from the double extras qlat/qlong and end from zlat/zlong; a missing extra
        // defaults to 0, so no extras at all plans from (0,0) to (0,0).
        PlanNode stNode = PlanNode.withLocation(new LatLng(getIntent().getDoubleExtra("qlat", 0), getIntent().getDoubleExtra("qlong", 0)));
        PlanNode enNode = PlanNode.withLocation(new LatLng(getIntent().getDoubleExtra("zlat", 0), getIntent().getDoubleExtra("zlong", 0)));
        walkingRoutePlanOption.from(stNode);
        walkingRoutePlanOption.to(enNode);
        // The result arrives later through onGetWalkingRouteResult on this listener.
        mSearch.walkingSearch(walkingRoutePlanOption);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result or any error code ends here with a short "no result found" toast, leaving
        // the map unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LookMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        // The overlay also becomes the marker click listener; only the first route line is drawn,
        // then the camera zooms to its span.
        WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
        mBaidumap.setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LookMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaidumap);
        mBaidumap.setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    /**
     * Replaces only the start and end markers with this app's drawables while useDefaultIcon is
     * true; when it is false, both return null.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.qidian_img);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.zhongdian_img);
            }
            return null;
        }
    }

    /**
     * Same marker choice as MyWalkingRouteOverlay, for biking routes.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {

        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.qidian_img);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.zhongdian_img);
            }
            return null;
        }
    }

    /**
     * Read by both overlay classes when markers are built; it starts true and nothing here changes
     * it.
     */
    boolean useDefaultIcon = true;
}
