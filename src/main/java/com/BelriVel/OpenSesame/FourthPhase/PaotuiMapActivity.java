/*
 * Shows a Baidu map that follows the device's location and lists points of interest near the map
 * centre, returning the one the user picks to the calling screen. initView creates the map, a
 * geocoder and a location client with fixes about every second. The first fix recentres the map,
 * and every finished pan or zoom reverse-geocodes the new centre. The results fill the list
 * through AddressListAdapter, and tapping an entry returns its name and coordinates. The map view
 * follows the activity lifecycle, and in onDestroy mMapView is set to null, which the location
 * listener checks before using the map.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.FourthPhase.adapter.AddressListAdapter;
import com.BelriVel.OpenSesame.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaotuiMapActivity extends EvanActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    /**
     * Stays 0 until an entry is tapped; setResult is called only from the item click, so leaving
     * by back or finish sends no result here.
     */
    private int resultCode = 0;
    private ListView poiList;
    private ImageView mapCenterIcon;
    private AddressListAdapter addressListAdapter;
    private LinearLayout backIv;
    private RelativeLayout rightBtn;
    private MapView mMapView;
    private BaiduMap mBaiduMap;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_paotui_map;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before initClick registers its item listener and before
        // reverse-geocode results, which arrive asynchronously after initView, can call setData.
        addressListAdapter = new AddressListAdapter(this);
        initView();
        poiList.setAdapter(addressListAdapter);
        initClick();
    }

    private void initClick() {
        RxView.clicks(backIv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());
        addressListAdapter.setOnItemClickLitener(new AddressListAdapter.ItemClickListener() {
            @Override
            public void OnClick(String name, String address, LatLng ll) {
                // Code 101 tells the caller a place was chosen; the extras carry "name" as a
                // String and "lat" and "lon" as doubles in bd09ll coordinates.
                resultCode = 101;
                Intent mIntent = new Intent();
                mIntent.putExtra("name", name);
                mIntent.putExtra("lat", ll.latitude);
                mIntent.putExtra("lon", ll.longitude);
                setResult(resultCode, mIntent);
                finish();
            }
        });

        // Opened with startActivity and not for a result, so nothing chosen there comes back
        // through this activity.
        RxView.clicks(rightBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startActivity(new Intent(this, SearchDiZhiActivity.class)));
    }

    private void initView() {
        rightBtn = (RelativeLayout)findViewById(R.id.search_map_btn);
        backIv = (LinearLayout) findViewById(R.id.bk_btn);
        poiList = (ListView) findViewById(R.id.poi_list);
        mMapView = (MapView) findViewById(R.id.paotui_map);
        mapCenterIcon = (ImageView) findViewById(R.id.img_map_center_icon);
        geoCoder = GeoCoder.newInstance();
        // Geocoding results are delivered to this activity's onGetGeoCodeResult and
        // onGetReverseGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        mBaiduMap.setMyLocationEnabled(true);

        // myListener is a field initializer, so it already exists here even though it is declared
        // further down the class.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span makes the client deliver repeated fixes until mLocClient.stop() in
        // onDestroy.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // Once the map has loaded, only the zoom is set to 17 and the current centre is kept; the
        // first location fix later animates to the device position at the same zoom.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                int[] position = new int[2];
                mapCenterIcon.getLocationOnScreen(position);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.zoom(17.0f);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                        .build()));
            }
        });

        // From here on every pan or zoom that ends sends a reverse-geocode request for the new
        // centre.
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed, and mMapView is then cleared so that
        // any fix still being delivered returns early in the listener.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (null != mapStatus) {
            // target is the geographic point at the map centre, the point the centre icon
            // overlays.
            LatLng centerPt = mapStatus.target;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerPt));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Only reverse-geocode requests are issued in this class, so in practice this callback can
        // only show the error toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        } else {
            // This local poiList shadows the ListView field. Each successful result replaces the
            // adapter's data, and on failure the previous list stays on screen.
            List<PoiInfo> poiList = result.getPoiList();
            addressListAdapter.setData(poiList);
        }
    }

    private float mCurrentAccracy;
    LocationClient mLocClient;
    /**
     * Public instance of the inner listener, registered with mLocClient in initView.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) return;
            // Latitude, longitude and radius are also kept in fields, but only locData is passed
            // to the map.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // mCurrentDirection is never changed in this class, so the direction is always 0.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(mCurrentDirection)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, so later fixes arriving each second do not pull
            // the map back while the user pans. Each such move would also end in another reverse
            // geocode.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);

                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
        }

        /**
         * Left empty, so POI callbacks from the location client are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    private MyLocationData locData;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    boolean isFirstLoc = true;// 是否首次定位
    private int mCurrentDirection = 0;
}
