// Stand-in for the AMap location SDK (not served by any registry): hands location requests on to
// android.location.LocationManager and names each fix with android.location.Geocoder.
// Written from the app's callers (com.obdarex.withu.location.LocationHelper).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Passes location requests to Android's LocationManager through one shared instance, which is
 * built on the application context. requestLocationData stores the listener and limits, then
 * registers a ProviderListener on the main looper. Each fix is geocoded on a single-thread
 * executor and posted to the main thread as an AMapLocation for whichever listener is current
 * then. A registration that LocationManager refuses comes back as a location with error code 1.
 * setGpsEnable adds or drops a GPS registration. After destory shuts the executor down, later
 * fixes are dropped.
 */
public class LocationManagerProxy {

    /** Error code of a request that LocationManager refused (no permission, no provider). */
    private static final int ERROR_REQUEST = 1;

    private static LocationManagerProxy instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeThread = Executors.newSingleThreadExecutor();
    private final List<ProviderListener> registered = new ArrayList<ProviderListener>();
    private AMapLocationListener listener;
    private long minTime;
    private float minDistance;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * "lbs" asks for network positioning; an interval of 0 or less asks for fixes as they come.
     */
    public void requestLocationData(String provider, long interval, float distance, AMapLocationListener listener) {
        this.listener = listener;
        this.minTime = Math.max(interval, 0);
        this.minDistance = distance;
        request("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
    }

    public void setGpsEnable(boolean enable) {
        if (enable && listener != null && find(LocationManager.GPS_PROVIDER) == null) {
            request(LocationManager.GPS_PROVIDER);
        } else if (!enable) {
            ProviderListener gps = find(LocationManager.GPS_PROVIDER);
            if (gps != null) {
                locationManager.removeUpdates(gps);
                registered.remove(gps);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (listener == this.listener) {
            for (ProviderListener providerListener : registered) {
                locationManager.removeUpdates(providerListener);
            }
            registered.clear();
            this.listener = null;
        }
    }

    public void destory() {
        removeUpdates(listener);
        geocodeThread.shutdown();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private ProviderListener find(String provider) {
        for (ProviderListener providerListener : registered) {
            if (providerListener.provider.equals(provider)) {
                return providerListener;
            }
        }
        return null;
    }

    private void request(String provider) {
        ProviderListener providerListener = new ProviderListener(provider);
        try {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, providerListener, Looper.getMainLooper());
            registered.add(providerListener);
        } catch (SecurityException | IllegalArgumentException e) {
            deliver(new AMapLocation(provider, new AMapException(e.toString(), ERROR_REQUEST)));
        }
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * Looks the fix up with Geocoder off the main thread, then hands it to the listener on the
     * main thread, named or not.
     */
    private void onFix(final Location fix) {
        if (geocodeThread.isShutdown()) {
            return;
        }
        geocodeThread.execute(new Runnable() {
            @Override
            public void run() {
                Address place = null;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            place = found.get(0);
                        }
                    } catch (Exception e) {
                        place = null;
                    }
                }
                deliver(new AMapLocation(fix, place));
            }
        });
    }

    private class ProviderListener implements LocationListener {
        final String provider;

        ProviderListener(String provider) {
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
