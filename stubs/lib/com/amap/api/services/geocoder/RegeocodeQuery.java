// Stand-in for the AMap search SDK (not served by any registry): a reverse geocoding request
// for one point. Written from the app's callers.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    /**
     * Geocoder takes no radius or coordinate system: the point alone is looked up.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
