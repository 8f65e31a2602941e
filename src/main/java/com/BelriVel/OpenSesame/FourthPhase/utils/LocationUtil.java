/*
 * Fetches a single location fix from the Baidu location SDK and writes the result into
 * EvanApp.SJPreferences. initLocationParam builds and starts the client, registering the inner
 * listener. The listener shares the isFirstLoc flag with the outer instance, so only the first
 * non-null fix is stored. destroy stops the client and relies on initLocationParam having run
 * first.
 */
package com.BelriVel.OpenSesame.FourthPhase.utils;

import android.content.Context;
import android.util.Log;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {
    /**
     * Assigned only in initLocationParam, so it is null until that runs.
     */
    LocationClient mLocClient;
    public MyLocationListenner myListener=new MyLocationListenner();
    private Context context;
    public LocationUtil(Context context) {
        this.context=context;
    }

    /**
     * Must run before destroy, because destroy dereferences mLocClient without a null check.
     */
    public void initLocationParam(){
         mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(0);//设置发起定位请求的间隔，单位ms，0代表单次定位
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.setIgnoreKillProcess(false);//设置在stop的时候杀死定位进程
        option.setEnableSimulateGps(false);//设置是否需要GPS仿真结果
        mLocClient.setLocOption(option);
        // Results arrive through myListener's onReceiveLocation, registered above.
        mLocClient.start();
    }


    public void destroy() {

        mLocClient.stop();
    }
    /**
     * Inner class so it can read and clear the outer isFirstLoc flag.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null)
                return;
            if (isFirstLoc) {
                double d1 = location.getLongitude();
                double d2 = location.getLatitude();
                String data =location.getAddrStr();
                try {
                    // Keeps the text after the province marker. For "A省B市" p is 1 and s is "B市".
                    // Without the marker p is -1, so substring(0) keeps the whole string.
                    int p = data == null ? -1 : data.indexOf("省");
                    String s = data == null ? null : data.substring(p + 1);
                    String ds=location.getDistrict();

                        // The district is stored twice, here and again through saveDw below.
                        EvanApp.SJPreferences.saveZhenShiCity(ds);



                    Log.d("1535","s:"+ds);

                    if (s != null)
                        EvanApp.SJPreferences.saveQiDian( s);
                    // Latitude (d2) is stored as WeiDu and longitude (d1) as JingDu, both as
                    // decimal strings.
                    String weidu=String.valueOf(d2);
                    String jingdu=String.valueOf(d1);
                    EvanApp.SJPreferences.saveWeiDu(weidu);
                    EvanApp.SJPreferences.saveJingDu(jingdu);
                    EvanApp.SJPreferences.saveDw(ds);
                } catch (NullPointerException ex) {

                }

                // Cleared after the first fix, whether or not it held an address.
                isFirstLoc = false;
            }

        }

    }

    /**
     * Never reset, so calling initLocationParam again on the same instance starts the client but
     * stores nothing further.
     */
    boolean isFirstLoc = true;
}
