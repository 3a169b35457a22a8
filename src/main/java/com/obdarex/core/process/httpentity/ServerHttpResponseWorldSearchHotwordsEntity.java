/*
 * Parses the search hot-word reply into a list of plain strings; here "d" is an array of objects,
 * and each string comes from an object's "name" key. With a code of 0 and a non-empty array, the
 * list is filled in server order and getHotwords returns it.
 */
package com.obdarex.core.process.httpentity;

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

public class ServerHttpResponseWorldSearchHotwordsEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null unless "d" was a non-empty array.
     */
    private List<String> hotwords;

    public ServerHttpResponseWorldSearchHotwordsEntity(int pageId) {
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
                JSONArray data = jsonobj.optJSONArray("d");
                if (null != data && data.length() > 0) {
                    hotwords = new ArrayList<>(data.length());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        // One string is added per element even when "name" is absent, so after a
                        // full parse the list length equals the array length; the value stored for
                        // a missing key is whatever JsonUtils.getString returns.
                        String hotword = JsonUtils.getString(object, "name");

                        hotwords.add(hotword);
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

    public List<String> getHotwords() {
        return hotwords;
    }
}
