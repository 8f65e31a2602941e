/*
 * Holds a biking route for RouteOverlay to mark; setData must come before addToMap.
 */
package com.BelriVel.OpenSesame.FourthPhase.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 在地图上画一条骑行路线的起点和终点
 */
public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }
}
