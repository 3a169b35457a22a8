// Stand-in for the AMap search SDK (not served by any registry): the forward geocoding answer
// type that OnGeocodeSearchListener names. The app makes no forward geocoding request, so the
// stand-in never builds one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
