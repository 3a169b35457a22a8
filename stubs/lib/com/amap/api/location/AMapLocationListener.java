// Stand-in for the AMap location SDK (not served by any registry): the listener that
// LocationManagerProxy calls with each fix. Written from the app's callers.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    /**
     * A fix (error code 0) or a failed attempt (non-zero error code).
     */
    void onLocationChanged(AMapLocation location);
}
