// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one location fix.
package com.baidu.location;

public class BDLocation {
    /** a fix from GPS or the network */
    public static final int TypeGpsLocation = 1;
    /** no fix: the location server failed */
    public static final int TypeServerError = 2;
    /** no fix: no network */
    public static final int TypeNetWorkException = 3;
    /** no fix: nothing to locate with (no GPS, no network, no permission) */
    public static final int TypeCriteriaException = 4;

    private double latitude;
    private double longitude;
    private int locType = TypeCriteriaException;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = TypeGpsLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
