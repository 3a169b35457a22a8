/*
 * Parses the world top lists response body: a result code c, a message m and, on success, a d
 * object whose list and tags arrays become GroupBrief and IdNamePair lists. Any JSON, parse or IO
 * failure is logged and turns the result code into 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupBrief;
import com.obdarex.core.process.db.entity.IdNamePair;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseWorldTopListsEntity extends ServerHttpResponseBaseEntity {

    /**
     * Both lists stay null when d, the array or its elements are missing or empty, so callers must
     * check for null rather than for an empty list.
     */
    private List<GroupBrief> items;
    private List<IdNamePair> tags;

    public ServerHttpResponseWorldTopListsEntity(int resultCode) {
        super(resultCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            // OkHttp's string() reads and closes the body, so it can be consumed only once.
            String responseJson = response.string();
            Logger.log(TAG, responseJson);

            JSONObject json = new JSONObject(responseJson);

            // optInt gives 0 when c is missing, which is then taken as success.
            mResultCode = json.optInt("c");
            mResultMsg = JsonUtils.optString(json, "m");

            if (mResultCode == 0) {
                JSONObject data = json.optJSONObject("d");

                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        items = new ArrayList<>(jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws if an element is not an object; the catch then
                            // sets 1000 while items may already hold the elements read before it.
                            items.add(new GroupBrief(jsonArray.getJSONObject(i)));
                        }
                    }

                    JSONArray tagArray = data.optJSONArray("tags");
                    if (tagArray != null && tagArray.length() > 0) {
                        tags = new ArrayList<>(tagArray.length());
                        for (int i = 0; i < tagArray.length(); i++) {
                            tags.add(IdNamePair.fromJson(tagArray.getJSONObject(i)));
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

    public List<GroupBrief> getItems() {
        return items;
    }

    public List<IdNamePair> getTags() {
        return tags;
    }
}
