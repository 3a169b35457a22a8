// Stand-in for the AMap search SDK (not served by any registry): input suggestions are the names
// of the places android.location.Geocoder finds for the typed text in the city, answered on the
// main thread. Written from the app's callers.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Throws when the device has no geocoding service. Empty text gives an empty list; a failed
     * lookup answers rCode 1.
     */
    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoding service", 1);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<Tip>();
                int rCode = 0;
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        String name = TextUtils.isEmpty(city) ? keyword : keyword + ", " + city;
                        List<Address> found = new Geocoder(context).getFromLocationName(name, MAX_TIPS);
                        if (found != null) {
                            for (Address address : found) {
                                if (address.getFeatureName() != null) {
                                    tips.add(new Tip(address.getFeatureName()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        rCode = 1;
                    }
                }
                final int code = rCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetInputtips(tips, code);
                    }
                });
            }
        }).start();
    }
}
