// Stand-in for the AMap search SDK (not served by any registry): place search handed on to
// android.location.Geocoder and answered on the main thread. A keyword is looked up by name in the
// city (inside the bound when one is set); a nearby search without keyword or category lists the
// addresses Geocoder knows around the bound's centre; a category search reports no places, as
// Geocoder has no categories. Written from the app's callers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** Metres in one degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320d;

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
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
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
     * missing or fails.
     */
    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int rCode = 1;
                if (Geocoder.isPresent()) {
                    try {
                        result = new PoiResult(query, toPage(find()));
                        rCode = 0;
                    } catch (Exception e) {
                        result = null;
                    }
                }
                final PoiResult answer = result;
                final int code = rCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(answer, code);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Everything up to the end of the asked page, at most.
     */
    private List<Address> find() throws Exception {
        int wanted = (query.pageNum + 1) * query.pageSize;
        Geocoder geocoder = new Geocoder(context);
        if (!TextUtils.isEmpty(query.queryString)) {
            String name = TextUtils.isEmpty(query.city) ? query.queryString : query.queryString + ", " + query.city;
            if (bound == null) {
                return geocoder.getFromLocationName(name, wanted);
            }
            double dLat = bound.radius / METRES_PER_DEGREE;
            double dLon = dLat / Math.max(Math.cos(Math.toRadians(bound.center.getLatitude())), 0.01d);
            return geocoder.getFromLocationName(name, wanted,
                    bound.center.getLatitude() - dLat, bound.center.getLongitude() - dLon,
                    bound.center.getLatitude() + dLat, bound.center.getLongitude() + dLon);
        }
        if (bound != null && TextUtils.isEmpty(query.category)) {
            return geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), wanted);
        }
        return new ArrayList<Address>();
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
