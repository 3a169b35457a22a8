/*
 * Wraps the AMap location proxy as a process-wide singleton that fans results out to registered
 * callbacks. getLocation starts a request, or answers a one-shot request from cache, and arms a 12
 * s timeout on the main looper. onLocationChanged either turns a valid fix into the shared
 * LocationEntity and notifies every callback, or notifies null. In one-shot mode the proxy is
 * released after the first callback; in continuous mode it runs until stop. The timeout handler
 * reports null when no fix has ever arrived.
 */
package com.obdarex.withu.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obdarex.core.util.Logger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LocationHelper implements AMapLocationListener
{
    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * A one-shot request within 15 s of the last valid fix is answered from the cached entity
     * instead of starting a new request.
     */
    private static final int MAX_INTERVAL = 15 * 1000; // 最大有效时间
    /**
     * Delay before TimeoutHandler fires; getLocation re-arms it on every call that gets past the
     * cache check.
     */
    private static final int LOCATION_TIMEOUT = 12 * 1000; // 定位超时

    private static final int MSG_TIME_OUT = 1;

    private static LocationHelper instance = null;

    /**
     * currentLocation and lastLocation are only assigned together, from a valid fix, so they are
     * either both null or the same object.
     */
    private AMapLocation currentLocation;
    private AMapLocation lastLocation;
    public boolean isLocating = false;
    public long lastFixTime = 0;

    /**
     * Callbacks are weak keys, so a callback that nothing else references drops out even without
     * removeListener.
     */
    private Map<LocationCallback, Integer> listeners = new WeakHashMap<LocationCallback, Integer>();
    private LocationManagerProxy locationManager = null;
    private int locationMode;// 定位模式，1表示一次定位，2表示连续定位

    /**
     * One instance is reused and overwritten on every valid fix, so callbacks get the same object
     * each time and see later updates if they keep it.
     */
    private LocationEntity locationInfo = new LocationEntity();
    /**
     * Bound to the main looper, so timeout handling runs on the UI thread whichever thread called
     * getLocation.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler(Looper.getMainLooper());

    private LocationHelper()
    {
        locationMode = 1;
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static LocationHelper getInstance()
    {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 添加定位数据监听器
     */
    public synchronized void addListener(LocationCallback callback)
    {
        // Null is ignored; adding the same callback again only overwrites its entry.
        if (callback != null) {
            listeners.put(callback, 0);
        }
    }

    /**
     * 移除定位数据监听器
     */
    public synchronized void removeListener(LocationCallback callback)
    {
        if (callback != null) {
            // A pending timeout is only cancelled when no fix is in progress, so other listeners
            // and the locating state are still resolved by it.
            if (!isLocating) {
                removeTimeoutMessage();
            }
            listeners.remove(callback);
        }
    }

    private synchronized void notifyListeners(LocationEntity locationInfo)
    {
        // Iterating over a copy lets a callback add or remove listeners from inside
        // onLocationResult; the monitor is reentrant, so such calls on the same thread do not
        // block. A null argument reaches every callback as the failure signal.
        Set<LocationCallback> keys = new HashSet<LocationCallback>(listeners.keySet());
        for (LocationCallback listener : keys) {
            if (listener != null) {
                listener.onLocationResult(locationInfo);
            }
        }
    }

    /**
     * @param anInterval 时间间隔，当不大于0时完成一次定位返回定位结果，否则连续定位
     */
    public void getLocation(Context context, long anInterval, boolean isAllowedUseGPS)
    {
        Logger.info(TAG, "getLocation intervalTime:" + anInterval);
        if (anInterval <= 0) {
            // Mode is set before the early return, so even a cached answer switches a running
            // continuous session to one-shot, and its next callback stops the proxy.
            locationMode = 1;
            // 已经在定位中，或者上次定位结果仍然有效，则直接返回
            if (isLocating || (System.currentTimeMillis() - lastFixTime) < MAX_INTERVAL) {
                // While the first request is still in flight this is an entity with zero
                // coordinates and null strings; later it is the previous result.
                notifyListeners(locationInfo);
                Logger.debug(TAG, "getLocation return old data!");
                return;
            }
        } else {
            locationMode = 2;
        }
        // The proxy is created only once per session; while it exists, later calls keep its
        // original interval and GPS setting and only re-arm the timeout.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context.getApplicationContext());
            locationManager.requestLocationData("lbs", anInterval, 10, this);
            locationManager.setGpsEnable(isAllowedUseGPS);
        }

        // Removing first keeps at most one pending timeout, so repeated calls move the deadline to
        // 12 s after the latest call.
        timeoutHandler.removeMessages(MSG_TIME_OUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, LOCATION_TIMEOUT);
        isLocating = true;
        Logger.debug(TAG, "getLocation end");
    }

    private void stopLocation()
    {
        Logger.debug(TAG, "*****stopLocation******");
        // When the proxy is already null this only clears the timeout and the flag.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;

        timeoutHandler.removeMessages(MSG_TIME_OUT);

        isLocating = false;
    }

    /**
     * Only the pending timeout is dropped; the proxy and isLocating stay as they are.
     */
    public void removeTimeoutMessage()
    {
        Logger.debug(TAG, "*****removeMessage******");
        timeoutHandler.removeMessages(MSG_TIME_OUT);
    }

    public void stop()
    {
        stopLocation();
    }

    /**
     * The plain Location callbacks do nothing; results arrive through the AMapLocation overload
     * below.
     */
    @Override
    public void onLocationChanged(Location arg0)
    {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2)
    {
    }

    @Override
    public void onProviderEnabled(String arg0)
    {
    }

    @Override
    public void onProviderDisabled(String arg0)
    {
    }

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        Logger.debug(TAG, "onLocationChanged location" + location);

        // 判断当前的定位模式
        if (locationMode == 1) {
            // 一次定位时先关闭timeoutHandler
            timeoutHandler.removeMessages(MSG_TIME_OUT);
            isLocating = false;
            stopLocation();
        } else {
            // 连续定位时无需关闭定位
            isLocating = true;
        }

        // 经纬度都不接近0时才认为定位有效
        if (location != null
                && location.getAMapException().getErrorCode() == 0
                && !((location.getLatitude() > -0.0000001) && (location.getLatitude() < 0.000001))
                && !((location.getLongitude() > -0.0000001) && (location.getLongitude() < 0.000001))) {

            this.currentLocation = location;
            this.lastLocation = location;
            applyLocation(currentLocation);
            // Recorded after the listeners run; feeds the 15 s cache test in getLocation.
            lastFixTime = System.currentTimeMillis();

        } else {
            notifyListeners(null);
            Logger.warn(TAG, "onLocationChanged faild");
        }
    }

    private void applyLocation(AMapLocation location)
    {
        // Reached with null from the timeout path, where it reports failure to every callback.
        if (location == null) {
            notifyListeners(null);
            return;
        }
        locationInfo.setLatitude(location.getLatitude());
        locationInfo.setLongitude(location.getLongitude());
        locationInfo.setProvince(location.getProvince());
        locationInfo.setCity(location.getCity());
        locationInfo.setDistrict(location.getDistrict());
        locationInfo.setAddress(location.getAddress());
        locationInfo.setStreet(location.getStreet());
        locationInfo.setExtras(location.getExtras());
        notifyListeners(locationInfo);
    }

    private class TimeoutHandler extends Handler
    {
        public TimeoutHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            case MSG_TIME_OUT:
                Logger.warn(TAG, "time out!!!");
                // After the first valid fix currentLocation stays non-null, so later timeouts only
                // log; before that lastLocation is null too, so listeners receive null.
                if (currentLocation == null) { // 定位超时且没有定位结果时停止定位
                    stopLocation();
                    applyLocation(lastLocation);
                }
                break;

            default:
                break;
            }
        }
    }

    public interface LocationCallback
    {
        /**
         * Receives the shared entity on success, or null on failure or timeout.
         */
        public void onLocationResult(LocationEntity anLocationInfo);
    }
}
