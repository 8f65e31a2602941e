/*
 * Stand-in for the Baidu search SDK's GeoCoder: with no geocoding service here, a reverse lookup
 * answers, on the main looper, with a few places built from the point asked for, in the city the
 * system property opensesame.city names (default 临汾市); an address lookup answers with a point
 * near the located position (opensesame.latitude/longitude), placed by the address text.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static final int POI_COUNT = 3;
    private static final double POI_STEP = 0.001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng p = option.location;
        List<PoiInfo> pois = new ArrayList<>();
        if (p != null) {
            String city = System.getProperty("opensesame.city", "临汾市");
            for (int i = 0; i < POI_COUNT; i++) {
                PoiInfo poi = new PoiInfo();
                poi.location = new LatLng(p.latitude + i * POI_STEP, p.longitude + i * POI_STEP);
                poi.name = String.format(Locale.US, "地点%d(%.5f,%.5f)", i + 1,
                        poi.location.latitude, poi.location.longitude);
                poi.city = city;
                poi.address = city + "曲沃县";
                pois.add(poi);
            }
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois);
        if (p == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        String address = option.address == null ? "" : option.address.trim();
        LatLng found = null;
        if (!address.isEmpty()) {
            double lat = Double.parseDouble(System.getProperty("opensesame.latitude", "35.64"));
            double lng = Double.parseDouble(System.getProperty("opensesame.longitude", "111.47"));
            int h = (option.city + address).hashCode();
            found = new LatLng(lat + ((h & 0xff) - 128) * 0.0001, lng + (((h >> 8) & 0xff) - 128) * 0.0001);
        }
        GeoCodeResult result = new GeoCodeResult(found);
        if (found == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
