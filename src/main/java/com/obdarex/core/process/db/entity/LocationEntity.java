/*
 * Plain holder for a location entry: address, coordinates, precision, locate time and status
 * values, filled only through setters. getCategory and setCategory are overridden to store into
 * type4. getNickname and getUserRemark both return the inherited display name.
 */
package com.obdarex.core.process.db.entity;

public class LocationEntity extends FeedItem {

    private String address;
    private long locateTime;
    /**
     * Latitude and longitude default to 0.0 until set.
     */
    private double latitude;
    private double longitude;
    private int type4;
    private int precision;
    private long expireTime;
    private long updateTime2;
    private int status;
    private int feedIndex;
    private int userStatus;
    private long viewCount;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getLocateTime() {
        return locateTime;
    }

    public void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }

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

    /**
     * The category is kept in type4; setCategory(3) makes getCategory return 3.
     */
    @Override
    public int getCategory() {
        return type4;
    }

    @Override
    public void setCategory(int type4) {
        this.type4 = type4;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setUpdateTime2(long updateTime2) {
        this.updateTime2 = updateTime2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * getNickname and getUserRemark give the same string, since both read getDisplayName; there is
     * no separate remark field.
     */
    public String getNickname() {
        return getDisplayName();
    }

    public String getUserRemark() {
        return getDisplayName();
    }

    public void setFeedIndex(int feedIndex) {
        this.feedIndex = feedIndex;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
