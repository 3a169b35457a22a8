// Stand-in for the AMap search SDK (not served by any registry): place search handed on to
// android.location.Geocoder and answered on the main thread. A keyword is looked up by name in the
// city; a nearby search without keyword or category lists the addresses Geocoder knows around the
// bound's centre (Geocoder takes no radius); a category search reports no places, as Geocoder has
// no categories. Written from the app's callers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 10;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * rCode 0 with the page of places (possibly empty); rCode 1 with no result when Geocoder is
     * missing or fails. From Android 13 names are looked up with Geocoder's listener call, before
     * that with its blocking call on a worker thread.
     */
    public void searchPOIAsyn() {
        if (!Geocoder.isPresent()) {
            answer(null, 1);
            return;
        }
        final int wanted = (query.pageNum + 1) * query.pageSize;
        if (TextUtils.isEmpty(query.queryString)) {
            if (bound == null || !TextUtils.isEmpty(query.category)) {
                answer(new PoiResult(query, new ArrayList<PoiItem>()), 0);
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new Geocoder(context).getFromLocationName(locationName(), wanted, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(new PoiResult(query, toPage(addresses)), 0);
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
                    Geocoder geocoder = new Geocoder(context);
                    List<Address> found = TextUtils.isEmpty(query.queryString)
                            ? geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), wanted)
                            : geocoder.getFromLocationName(locationName(), wanted);
                    answer(new PoiResult(query, toPage(found)), 0);
                } catch (Exception e) {
                    answer(null, 1);
                }
            }
        }).start();
    }

    private String locationName() {
        return TextUtils.isEmpty(query.city) ? query.queryString : query.queryString + ", " + query.city;
    }

    private void answer(final PoiResult result, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            }
        });
    }

    private ArrayList<PoiItem> toPage(List<Address> found) {
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        if (found == null) {
            return pois;
        }
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            Address address = found.get(i);
            if (address.hasLatitude() && address.hasLongitude()) {
                String snippet = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                String title = address.getFeatureName() != null ? address.getFeatureName() : snippet;
                pois.add(new PoiItem("", new LatLonPoint(address.getLatitude(), address.getLongitude()), title, snippet));
            }
        }
        return pois;
    }
}
