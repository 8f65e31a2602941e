/*
 * Stand-in for the Baidu location SDK's LocationClient: there is no positioning service here, so
 * start() reports one fix, posted on the main looper, at the place the system properties
 * opensesame.latitude, opensesame.longitude and opensesame.city name (default 35.64, 111.47,
 * 临汾市, district 曲沃县).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DISTRICT = "曲沃县";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        BDLocation location = currentLocation();
        handler.post(() -> {
            // stop() before the fix arrives drops it
            if (!started) return;
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation currentLocation() {
        double lat = Double.parseDouble(System.getProperty("opensesame.latitude", "35.64"));
        double lng = Double.parseDouble(System.getProperty("opensesame.longitude", "111.47"));
        String city = System.getProperty("opensesame.city", "临汾市");
        if (!option.isNeedAddress) {
            return new BDLocation(lat, lng, 10f, null, null);
        }
        return new BDLocation(lat, lng, 10f, "山西省" + city + DISTRICT, DISTRICT);
    }
}
