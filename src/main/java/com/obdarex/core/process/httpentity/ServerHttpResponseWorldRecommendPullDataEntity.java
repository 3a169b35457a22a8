/*
 * Parses the recommend-page reply into two sections: an activity list wrapped in LiveListResult
 * and a list of GroupCategory recommendations. Once "c" is 0 and "d" is an object, the "activity"
 * array is read first and then the "recommend" array, each into its own field for the getters. An
 * exception while reading activities skips the recommend section, leaving recommends null and the
 * result code at 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.core.process.db.entity.LiveListResult;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseWorldRecommendPullDataEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null unless the "activity" array was non-empty; it may wrap an empty list when every entry
     * was filtered out.
     */
    private LiveListResult activities;
    /**
     * Null when "recommend" is missing, empty or not an array.
     */
    private List<GroupCategory> recommends;

    public ServerHttpResponseWorldRecommendPullDataEntity(int pageId) {
        super(pageId);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonstr = response.string();
            Logger.log(TAG, jsonstr);

            JSONObject jsonobj = new JSONObject(jsonstr);
            mResultCode = jsonobj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonobj, "m");

            if (mResultCode == 0) {
                JSONObject res = jsonobj.optJSONObject("d");
                if (null != res) {

                    JSONArray data = res.optJSONArray("activity");
                    if (null != data && data.length() > 0) {
                        List<NewsLiveEntry> saltList = new ArrayList<>();
                        for(int i = 0; i < data.length(); ++i) {
                            JSONObject saltJson = data.getJSONObject(i);
                            NewsLiveEntry salt = new NewsLiveEntry(saltJson);
                            // Only entry types 1 through 5 are kept, the same filter as in the
                            // featured reply, so an array with types 2, 9 and 3 yields two entries
                            // in their original order.
                            if (salt.getType() == 1 || salt.getType() == 2
                                    || salt.getType() == 3 || salt.getType() == 4
                                    || salt.getType() == 5) {
                                saltList.add(salt);
                            }
                        }
                        activities = new LiveListResult(saltList);
                    }

                    // data is reused for the second array, so this assignment replaces the
                    // activity array.
                    data = res.optJSONArray("recommend");
                    if (null != data && data.length() > 0) {
                        recommends = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // Each element must be an object; otherwise getJSONObject throws and
                            // recommends keeps the categories built before it.
                            JSONObject object = data.getJSONObject(i);
                            GroupCategory category = new GroupCategory(object);
                            recommends.add(category);
                        }
                    }
                }
            }
        } catch (JSONException e) {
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

    public LiveListResult getActivities() {
        return activities;
    }

    public List<GroupCategory> getRecommends() {
        return recommends;
    }
}
