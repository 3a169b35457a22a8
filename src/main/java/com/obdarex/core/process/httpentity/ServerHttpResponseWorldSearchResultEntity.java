/*
 * Parses a group search reply into GroupProfile results and a total count. When "c" is 0 and "d"
 * is an object, each element of d.results becomes a GroupProfile in server order, and then d.total
 * is read. getResults and getTotal expose the two values.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupProfile;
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

public class ServerHttpResponseWorldSearchResultEntity extends ServerHttpResponseBaseEntity {

    private List<GroupProfile> results;
    /**
     * Holds the count sent by the server, separate from the size of results; it stays 0 when the
     * reply fails or has no "d" object.
     */
    private long total;

    public ServerHttpResponseWorldSearchResultEntity(int pageId) {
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
                    JSONArray data = res.optJSONArray("results");
                    if (null != data && data.length() > 0) {
                        results = new ArrayList<>(data.length());
                        for (int i = 0; i < data.length(); i++) {
                            // A non-object element throws before total is read, so total keeps its
                            // previous value.
                            JSONObject object = data.getJSONObject(i);
                            GroupProfile result = new GroupProfile(object);

                            results.add(result);
                        }
                    }

                    // Runs even when results is empty, so a reply with no results array but a
                    // total of 42 gives a null list and a total of 42; optLong gives 0 for a
                    // missing or non-numeric total.
                    this.total = res.optLong("total");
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

    public List<GroupProfile> getResults() {
        return results;
    }

    public long getTotal() {
        return total;
    }
}
