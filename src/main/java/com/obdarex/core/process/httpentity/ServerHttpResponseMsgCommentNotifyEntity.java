/*
 * Parses a paged comment-notification reply into paging data (a timestamp, a total and an end
 * flag) and a list of NewsNotice items. Once the result code from "c" is 0, the "d" object
 * supplies the scalar values through opt getters. The "list" array is then walked in order, and
 * each element is turned into a NewsNotice through fromJson. Read and parse failures are logged
 * and set the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.NewsNotice;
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

public class ServerHttpResponseMsgCommentNotifyEntity extends ServerHttpResponseBaseEntity {

    private long timestamp;
    private int total;
    /**
     * False when "isLast" is absent, since optBoolean defaults to false.
     */
    private boolean isLast;
    /**
     * Null rather than empty when the reply fails or when "list" is missing or has no elements, so
     * callers must check for null.
     */
    private List<NewsNotice> list;

    public ServerHttpResponseMsgCommentNotifyEntity(int mResultCode) {
        super(mResultCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonStr = response.string();
            Logger.log(TAG, jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("d");
                if (dataObject != null) {
                    // Each scalar is read with an opt getter, so a missing key gives 0 instead of
                    // an error.
                    timestamp = dataObject.optLong("timestamp");
                    total = dataObject.optInt("total");
                    isLast = dataObject.optBoolean("isLast");
                    JSONArray listArray = dataObject.optJSONArray("list");
                    if (listArray != null && listArray.length() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < listArray.length(); i++) {
                            // getJSONObject throws JSONException if an element is not an object,
                            // which ends the loop. The list then keeps only the items parsed
                            // before that element, and the code becomes 1000.
                            JSONObject object = listArray.getJSONObject(i);
                            list.add(new NewsNotice().fromJson(object));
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

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @return the isLast
     */
    public boolean isLast() {
        return isLast;
    }

    /**
     * @return the list
     */
    public List<NewsNotice> getList() {
        return list;
    }
}
