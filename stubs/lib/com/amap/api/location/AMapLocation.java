// Stand-in for the AMap location SDK (not served by any registry): a fix from Android's
// LocationManager, with the place names that android.location.Geocoder gave for it.
// Written from the app's callers.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import com.amap.api.services.core.AMapException;

public class AMapLocation extends Location {

    private final AMapException error;
    private String province;
    private String city;
    private String district;
    private String address;
    private String street;

    /**
     * A fix; the place names are filled from the address when one was found.
     */
    AMapLocation(Location fix, Address place) {
        super(fix);
        error = new AMapException("", 0);
        if (place != null) {
            province = place.getAdminArea();
            city = place.getLocality();
            district = place.getSubLocality();
            street = place.getThoroughfare();
            address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null;
        }
    }

    /**
     * A failed attempt: no coordinates, and the reason as a non-zero error code.
     */
    AMapLocation(String provider, AMapException error) {
        super(provider);
        this.error = error;
    }

    public AMapException getAMapException() {
        return error;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }
}
