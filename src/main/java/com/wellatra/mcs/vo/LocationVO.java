/*
 * Holds a coordinate pair. Only the two-argument constructor sets valid, so isValid tells a real
 * (0, 0) apart from the empty no-argument instance.
 */
package com.wellatra.mcs.vo;

public class LocationVO {
	private double latitude;
	private double longitude;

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
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}

	private boolean valid;
}
