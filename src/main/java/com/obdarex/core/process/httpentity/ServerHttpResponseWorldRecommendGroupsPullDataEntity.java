/*
 * Parses the recommended-groups reply into a list of RecommendGroupItem objects plus a url string.
 * When "c" is 0 and "d" is an object, the "groups" array fills the list. The "url" key is read
 * afterwards, whether or not the array was present.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.RecommendGroupItem;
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

public class ServerHttpResponseWorldRecommendGroupsPullDataEntity extends ServerHttpResponseBaseEntity {

    private String url;
    /**
     * Starts as an empty list and is only ever replaced by another list, so getGroups never
     * returns null, unlike most of the other replies.
     */
    private List<RecommendGroupItem> groups = new ArrayList<>();

    public ServerHttpResponseWorldRecommendGroupsPullDataEntity(int pageId) {
        super(pageId);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonstr = response.string();
            Logger.log(TAG, jsonstr);

            JSONObject jsonObj = new JSONObject(jsonstr);
            mResultCode = jsonObj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonObj, "m");

            if (mResultCode == 0) {
                JSONObject res = jsonObj.optJSONObject("d");
                if (res != null) {
                    JSONArray data = res.optJSONArray("groups");
                    if (null != data && data.length() > 0) {
                        // A fresh list replaces the current one, so entries from an earlier parse
                        // are not appended to; if a later reply has no groups, the earlier list
                        // stays.
                        groups = new ArrayList<>();
                        for (int i = 0; i < data.length(); ++i) {
                            // optJSONObject returns null for a non-object element instead of
                            // throwing. RecommendGroupItem can therefore receive null here, unlike
                            // the getJSONObject loops in the other replies.
                            JSONObject object = data.optJSONObject(i);
                            RecommendGroupItem group = new RecommendGroupItem(object);
                            groups.add(group);
                        }
                    }

                    // Because this runs after the groups loop, an exception there leaves url at
                    // its previous value, which is null on a first parse.
                    url = JsonUtils.getString(res, "url");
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

    public String getUrl() {
        return url;
    }

    public List<RecommendGroupItem> getGroups() {
        return groups;
    }
}
