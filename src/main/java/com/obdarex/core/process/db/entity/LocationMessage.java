/*
 * Feed item holding one place as latitude, longitude and address, set and read through plain
 * accessors with no conversion.
 */
package com.obdarex.core.process.db.entity;

public class LocationMessage extends FeedItem {

	private double latitude;
	private double longitude;
	private String address;
	
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
}
