/*
 * Parses the followed-feed reply into Moment entries. When "c" is 0 and "d" is an object, each
 * element of d.res becomes a Moment built with a second argument of 3, the same value the featured
 * feed passes. getFeeds then returns the list.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Moment;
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

public class ServerHttpResponseWorldFollowPullDataEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null unless d.res held at least one element; an empty array leaves it null, not empty.
     */
    private List<Moment> feeds;

    public ServerHttpResponseWorldFollowPullDataEntity(int pageId) {
        super(pageId);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonstr = response.string();
            Logger.log(TAG, jsonstr);

            JSONObject jsonobj = new JSONObject(jsonstr);
            // optInt gives 0 for a missing "c", and this method treats that the same as an
            // explicit success.
            mResultCode = jsonobj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonobj, "m");

            if (mResultCode == 0) {
                JSONObject res = jsonobj.optJSONObject("d");
                if (null != res) {
                    JSONArray data = res.optJSONArray("res");
                    if (null != data && data.length() > 0) {
                        feeds = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // A non-object element throws JSONException; the catch sets code 1000
                            // and feeds keeps the Moments built before it.
                            JSONObject object = data.getJSONObject(i);

                            Moment moment = new Moment(object, 3);
                            feeds.add(moment);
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

    public List<Moment> getFeeds() {
        return feeds;
    }
}
