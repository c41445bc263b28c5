package com.elmevia.tyyd.audiobook.settings;

/**
 * Last known position of the device, sent as the "gps" param ("latitude,longitude").
 */
public final class LocationInfo {
	public final double latitude;
	public final double longitude;

	public LocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
