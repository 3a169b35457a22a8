/*
 * Parses the unread summary for groups into three maps keyed by group id: total unread count,
 * notification count and last update time, plus a featured hash. Each entry of d.list writes one
 * key into all three maps. The maps are created with the object and never cleared, so parsing
 * twice into the same instance keeps the earlier groups.
 */
package com.obdarex.core.process.httpentity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseFeedNoReadEntity extends ServerHttpResponseBaseEntity {

    private LongSparseArray<Long> totalCounts = new LongSparseArray<>();
    private LongSparseArray<Long> notifyCounts = new LongSparseArray<>();
    private LongSparseArray<Long> updateTimes = new LongSparseArray<>();
    private String featuredHash;

    public ServerHttpResponseFeedNoReadEntity(int type) {
        super(type);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String produce = responseBody.string();
            Logger.log(TAG, produce);
            JSONObject rootJsonObject = new JSONObject(produce);

            mResultCode = rootJsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(rootJsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dataObject = rootJsonObject.optJSONObject("d");
                if (dataObject != null) {
                    // featuredHash is set whenever d exists, even when there is no list.
                    this.featuredHash = dataObject.optString("featured_hash");
                }
                if (dataObject != null && dataObject.has("list")) {
                    JSONArray array = dataObject.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.optJSONObject(i);
                            // An entry without gid is stored under key 0. A later entry with the
                            // same gid replaces the earlier one in all three maps.
                            long gid = data.optLong("gid");
                            int newsCount = data.optInt("news_count");
                            int notifyCount = data.optInt("notify_count");
                            // The total adds both counts: news_count 3 and notify_count 2 store 5
                            // here and 2 in notifyCounts.
                            totalCounts.put(gid, (long) (newsCount + notifyCount));
                            // The update time comes from the camelCase key "updateTime", while the
                            // counts use snake_case keys; a missing value stores 0.
                            updateTimes.put(gid, data.optLong("updateTime"));
                            notifyCounts.put(gid, (long) notifyCount);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A failure sets the code to 1000, and the maps keep whatever entries they already
            // held.
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public LongSparseArray<Long> getTotalCounts() {
        return totalCounts;
    }

    public LongSparseArray<Long> getUpdateTimes() {
        return updateTimes;
    }

    public LongSparseArray<Long> getNotifyCounts() {
        return notifyCounts;
    }

    public String getFeaturedHash() {
        return featuredHash;
    }
}
