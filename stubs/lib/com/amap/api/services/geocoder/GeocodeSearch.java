// Stand-in for the AMap search SDK (not served by any registry): reverse geocoding handed on to
// android.location.Geocoder, answered on the main thread. Written from the app's callers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {

    /** Coordinates as the map gives them (the only system the app asks for). */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * rCode 0 with a null address when Geocoder knows no address there; rCode 1 when Geocoder is
     * missing or fails.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int rCode = 1;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocation(
                                query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                        result = new RegeocodeResult(query,
                                found != null && !found.isEmpty() ? new RegeocodeAddress(found.get(0)) : null);
                        rCode = 0;
                    } catch (Exception e) {
                        result = null;
                    }
                }
                final RegeocodeResult answer = result;
                final int code = rCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, code);
                        }
                    }
                });
            }
        }).start();
    }
}
