/*
 * Parses the follow-list reply into GroupSummary objects; in this reply "d" is itself an array.
 * The code and message go to the inherited result fields. Only a code of 0 with a non-empty array
 * fills the list that getFollows returns.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupSummary;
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

public class ServerHttpResponseWorldFollowListEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null when the reply fails, has a non-zero code, or has an empty or missing "d" array; the
     * list alone does not tell these cases apart, so callers must check the result code.
     */
    private List<GroupSummary> follows;

    public ServerHttpResponseWorldFollowListEntity(int pageId) {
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
                // "d" is read as an array here, unlike the object-wrapped replies; if the server
                // sends an object instead, optJSONArray returns null and the list stays null.
                JSONArray data = jsonobj.optJSONArray("d");
                if (null != data && data.length() > 0) {
                    follows = new ArrayList<>(data.length());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        GroupSummary follow = new GroupSummary(object);

                        follows.add(follow);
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

    public List<GroupSummary> getFollows() {
        return follows;
    }
}
