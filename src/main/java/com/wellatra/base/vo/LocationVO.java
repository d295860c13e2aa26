/*
 * Latitude and longitude pair. Only the two-argument constructor marks it valid; the no-argument
 * constructor leaves an invalid location at 0, 0.
 */
package com.wellatra.base.vo;

public class LocationVO {

    private double longitude;

    private double latitude;

    private boolean valid;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LocationVO(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.valid = true;
    }

    public LocationVO() {
        this.valid = false;
    }

    public boolean isValid() {
        return valid;
    }
}
