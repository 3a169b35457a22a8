// Stand-in for the AMap search SDK (not served by any registry): the address that
// android.location.Geocoder found for a point. Written from the app's callers.
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String city;
    private final String province;

    RegeocodeAddress(Address address) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                lines.append(' ');
            }
            lines.append(address.getAddressLine(i));
        }
        formatAddress = lines.length() > 0 ? lines.toString() : address.getFeatureName();
        city = address.getLocality();
        province = address.getAdminArea();
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
