package com.obdarex.withu;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * The device's geocoder: knows the places a test names, around every point and by every name, for
 * every Geocoder (Robolectric's own shadow keeps them per instance, and the map stand-ins make a
 * Geocoder per lookup).
 */
@Implements(Geocoder.class)
public class Gazetteer {
    public static volatile List<Address> places = Collections.emptyList();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        return places.subList(0, Math.min(max, places.size()));
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(latitude, longitude, max));
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(0, 0, max));
    }
}
