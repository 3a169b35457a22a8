/*
 * Parses an unread-moments reply into three numbers: a count, a time and a notify type. The body
 * is read, logged and parsed as JSON. When "c" gives a result code of 0, the fields are filled
 * from the "d" object; otherwise they keep their defaults.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseMomentUnReadEntity extends ServerHttpResponseBaseEntity {

    /**
     * Each of the three fields defaults to 0 when its key is missing or not numeric, since optInt
     * and optLong return 0 in that case.
     */
    private int count;
    /**
     * Read with optLong, so a value above 2147483647 is kept whole instead of being cut to int
     * range.
     */
    private long time;
    private int notifyType;

    public ServerHttpResponseMomentUnReadEntity(int mResultCode) {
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
                    count = dataObject.optInt("count");
                    time = dataObject.optLong("time");
                    notifyType = dataObject.optInt("notifyType");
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
            // On any caught failure the code becomes 1000, and fields already assigned before the
            // failure keep their values.
            mResultCode = 1000;
        }
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @return the notifyType
     */
    public int getNotifyType() {
        return notifyType;
    }
}
