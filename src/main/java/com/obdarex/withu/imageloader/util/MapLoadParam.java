/*
 * Param for static map images. The source string only marks the request as a map; the real HTTP
 * URL is built from coordinates, zoom, size, markers and key. The URL and the memory cache key are
 * both computed once and kept, so the fields must be set before the first call.
 */
package com.obdarex.withu.imageloader.util;

import android.text.TextUtils;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.Md5Util;

public class MapLoadParam extends LoadParam {

    public double longitude, latitude;
    public int coordType = 0; // 经纬度类型
    public String markers;
    public String apiKey;
    public int zoom;

    public String staticMapUrl;

    public String getCoordinate() {
        return longitude + "," + latitude;
    }

    /**
     * True only for coordType 1 or 2; any other value, including the default 0, leaves the type
     * out of the cache key.
     */
    public Boolean isValidCoordType() {
        return coordType > 0 && coordType < 3;
    }

    @Override
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder builder = new StringBuilder();

            if (isValidCoordType()) {
                // 带坐标类型的请求方式
                builder.append("map://").append(coordType).append("_").append(longitude).append(",").append(latitude);
            } else {
                builder.append("map://").append(longitude).append(",").append(latitude);
            }
            memCacheKey = Md5Util.md5(builder.toString());
        }
        return memCacheKey;
    }

    /**
     * 地图静态图的url
     */
    @Override
    public String getAlternateUrl() {
        if (TextUtils.isEmpty(staticMapUrl)) {
            StringBuilder builder = new StringBuilder();
            // The setting static_map_host (res/values/config.xml), when set, replaces the vendor's host.
            String host = QinJianApplication.getInstance().getString(R.string.static_map_host);
            // Size uses exactWidth and exactHeight as they are on the first call; loadImage,
            // unlike displayImage, leaves them unfilled.
            builder.append(TextUtils.isEmpty(host) ? "http://restapi.amap.com" : host).append("/v3/staticmap?location=").append(longitude).append(",")
                    .append(latitude).append("&zoom=").append(zoom).append("&size=").append(exactWidth).append("*")
                    .append(exactHeight).append("&markers=").append(markers).append("&key=").append(apiKey);
            staticMapUrl = builder.toString();

        }
        return staticMapUrl;
    }
}
