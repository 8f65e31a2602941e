/*
 * Shows one store on a Baidu map, with the store's name, address and distance from the intent
 * filling the text views under it. Biaozhu places a marker at the coordinates passed as strings in
 * the "j" and "w" extras. It then starts a LocationClient that reports the device position every
 * 5000 ms to myListener. The listener updates the my-location layer and, on the first fix only,
 * animates the map to the store at zoom 14. Lifecycle calls are forwarded to the MapView, and
 * onDestroy stops location updates before destroying it.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MapActivity extends EvanActivity {


    private Toolbar idToolbar;

    private LinearLayout titleBkBtn;
    private ImageView titleBack;

    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;

    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_map;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    /**
     * The store coordinates are kept as the raw extra strings so myListener can parse them again
     * for the first camera move; jing is the longitude and wei the latitude.
     */
    private String jing;
    private String wei;
    private TextView storeName;
    private TextView storeAddress;
    private TextView storeKm;
    private LocationClient locationClient = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // Runs after initView because Biaozhu uses mBaiduMap, which initView takes from the
        // MapView.
        Biaozhu(getIntent().getStringExtra("j"),getIntent().getStringExtra("w"));

        String storeName1 = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        String km = getIntent().getStringExtra("km");

        storeName.setText(storeName1);
        storeAddress.setText(address);
        // The distance extra is shown as given with "Km" appended; no number formatting is
        // applied.
        storeKm.setText(km+"Km");
    }

    BitmapDescriptor mCurrentMarker = null;
    /**
     * Only the first location fix moves the camera; later fixes every 5 seconds move just the
     * my-location dot, so the user can pan without being pulled back.
     */
    boolean isFirstLoc = true;

    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Accuracy radius and position come from the fix, while the direction is fixed at 100
            // rather than read from the device.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                // The camera goes to the store's coordinates, not to the device position just
                // received.
                LatLng ll = new LatLng(Double.parseDouble(wei),Double.parseDouble(jing));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 14.0f);
                mBaiduMap.animateMapStatus(u);
            }
        }
    };
    private void Biaozhu(String j, String w) {
        jing = j;
        wei = w;

        // LatLng takes latitude first, so w is the latitude and j the longitude; a null or
        // non-numeric extra makes Double.parseDouble throw, and onCreate fails.
        LatLng point = new LatLng(Double.parseDouble(w), Double.parseDouble(j));
        Log.d("1535","Double.parseDouble(w):"+Double.parseDouble(w));
        Log.d("1535","Double.parseDouble(j):"+Double.parseDouble(j));
//构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_gcoding);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
//在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        // The my-location layer is enabled, the listener registered and the options set before
        // start(), so the first fix already reaches myListener with these settings.
        mBaiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myListener);
        setLocationOption();
        locationClient.start();
    }

    private void initView() {
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);

        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);

        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);

        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);

        setSupportActionBar(idToolbar);

        // The toolbar title gets a fixed label and the menu icon is hidden.
        titleTx.setText("返回店铺");

        titleMenu.setVisibility(View.GONE);

        storeName = (TextView) findViewById(R.id.store_name);
        storeAddress = (TextView) findViewById(R.id.store_address);
        storeKm = (TextView) findViewById(R.id.store_km);

        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(true);

    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度模式
        option.setCoorType("bd09ll"); // 设置百度经纬度坐标系格式
        option.setScanSpan(5000); // 设置发起定位请求间隔5000ms
        option.setIsNeedAddress(true); // 返回地址
        option.setNeedDeviceDirect(true); // 返回手机方向
        // Applies to the client created in Biaozhu, which calls this before
        // locationClient.start().
        locationClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has its own lifecycle and must be resumed and paused together with the
        // activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map is destroyed; mMapView is nulled afterwards
        // so a fix that still arrives returns early in myListener.
        locationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();

        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;
    }
}
