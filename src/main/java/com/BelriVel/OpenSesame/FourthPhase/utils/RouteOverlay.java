/*
 * Marks one route's start and end on a BaiduMap. addToMap replaces the markers it added before,
 * and zoomToSpan centres and zooms on the marked points. onMarkerClick claims taps on those
 * markers. Subclasses set routeLine and may supply icons. zoomToSpan depends on the points list,
 * which only addToMap fills, so addToMap must run first.
 */
package com.BelriVel.OpenSesame.FourthPhase.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条路线的起点和终点,图标由子类的getStartMarker/getTerminalMarker给出
 */
abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    private BaiduMap baiduMap;
    /**
     * Left package-visible so subclasses can set the route to draw.
     */
    RouteLine routeLine;
    /**
     * overlays is kept for later removal and points for zooming; both are filled together by
     * addPoint.
     */
    private List<Overlay> overlays = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();

    RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * 先去掉上次加的,再加起点和终点
     */
    public void addToMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        points.clear();
        // A null route still clears the old markers, leaving nothing drawn.
        if (routeLine == null) {
            return;
        }
        if (routeLine.getStarting() != null) {
            addPoint(routeLine.getStarting().getLocation(), getStartMarker());
        }
        if (routeLine.getTerminal() != null) {
            addPoint(routeLine.getTerminal().getLocation(), getTerminalMarker());
        }
    }

    private void addPoint(LatLng location, BitmapDescriptor icon) {
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(location).icon(icon)));
        points.add(location);
    }

    /**
     * 把地图移到路线中点,缩放到正好放下所有点
     */
    public void zoomToSpan() {
        // Without points, such as before addToMap, the map is left as it is.
        if (points.isEmpty()) {
            return;
        }
        // These start at the widest possible values, so the first point replaces all four.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // 每放大一级,一屏的经纬度跨度减半;跨度约0.01度(1公里)时为15级左右
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // A span of 0.01 degrees gives log2(36000), about 15.1. A span of 0, where start and end
        // coincide, gives the closest zoom, 19.
        float zoom = span > 0 ? (float) (Math.log(360 / span) / Math.log(2)) : 19f;
        // The zoom is clamped to 3 through 19, so a span of 360 degrees, which would give 0,
        // becomes 3.
        zoom = Math.max(3f, Math.min(19f, zoom));
        // The target is the centre of the bounding box, not the average of the points.
        MapStatus status = new MapStatus.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2))
                .zoom(zoom)
                .build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // 点的是本路线的起点或终点时就算处理了
        return overlays.contains(marker);
    }
}
