// Stand-in for the AMap search SDK (not served by any registry): input suggestions are the names
// of the places android.location.Geocoder finds for the typed text in the city, answered on the
// main thread. Written from the app's callers.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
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
     * lookup answers rCode 1. From Android 13 names are looked up with Geocoder's listener call,
     * before that with its blocking call on a worker thread.
     */
    public void requestInputtips(String keyword, String city) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoding service", 1);
        }
        if (TextUtils.isEmpty(keyword)) {
            answer(null, 0);
            return;
        }
        final String name = TextUtils.isEmpty(city) ? keyword : keyword + ", " + city;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new Geocoder(context).getFromLocationName(name, MAX_TIPS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, 0);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, 1);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer(new Geocoder(context).getFromLocationName(name, MAX_TIPS), 0);
                } catch (Exception e) {
                    answer(null, 1);
                }
            }
        }).start();
    }

    private void answer(List<Address> found, final int rCode) {
        final List<Tip> tips = new ArrayList<Tip>();
        if (found != null) {
            for (Address address : found) {
                if (address.getFeatureName() != null) {
                    tips.add(new Tip(address.getFeatureName()));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, rCode);
            }
        });
    }
}
