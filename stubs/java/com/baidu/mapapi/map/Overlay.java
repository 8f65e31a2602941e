/* Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, which can be taken off again. */
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
