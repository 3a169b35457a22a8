/*
 * Mutable holder for one resolved position: coordinates plus the address parts and extras that
 * LocationHelper copies from an AMap fix. It has no logic beyond getters, setters and a toString
 * that prints every field.
 */
package com.obdarex.withu.location;

import android.os.Bundle;

public class LocationEntity
{
    /**
     * Degrees; stays 0.0 until set, which is what listeners receive from a cached entity before
     * any fix has arrived.
     */
    private double latitude;

    private double longitude;

    private String province;

    private String city;

    private String district;

    private String address;

    private String street;

    /**
     * Extras bundle from the provider's fix, held as the reference passed to the setter.
     */
    private Bundle extras;

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double aLatitude)
    {
        latitude = aLatitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double aLongitude)
    {
        longitude = aLongitude;
    }

    public void setProvince(String aProvince)
    {
        province = aProvince;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String aCity)
    {
        city = aCity;
    }

    public void setDistrict(String aDistrict)
    {
        district = aDistrict;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String aAddress)
    {
        address = aAddress;
    }

    public String getStreet()
    {
        return street;
    }

    public void setStreet(String aStreet)
    {
        street = aStreet;
    }

    public Bundle getExtras()
    {
        return extras;
    }

    public void setExtras(Bundle aExtras)
    {
        extras = aExtras;
    }

    @Override
    public String toString()
    {
        // Prints every field, including province and district, which can only be read this way.
        return "LocationEntitiy [latitude=" + latitude + ", longitude=" + longitude + ", province=" + province + ", city=" + city + ", district="
                + district + ", address=" + address + ", street=" + street + ", extras=" + extras + "]";
    }

}
