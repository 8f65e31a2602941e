/*
 * Holds a walking route for RouteOverlay: the constructor passes the map up, and setData stores
 * the route in the inherited routeLine field.
 */
package com.BelriVel.OpenSesame.FourthPhase.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 在地图上画一条步行路线的起点和终点
 */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }
}
