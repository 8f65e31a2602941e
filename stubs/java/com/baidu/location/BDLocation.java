/* Stand-in for the Baidu location SDK's BDLocation: one position fix as LocationClient reports it. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;
    private final String district;

    BDLocation(double latitude, double longitude, float radius, String addrStr, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** Null unless the option asked for the address. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getDistrict() {
        return district;
    }
}
