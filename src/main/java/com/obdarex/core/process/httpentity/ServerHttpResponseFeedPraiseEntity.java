/*
 * Parses the reply to praising a feed into the feed's new praise count. After reading "c" and "m",
 * it takes the count from d only when the code is 0.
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

public class ServerHttpResponseFeedPraiseEntity extends ServerHttpResponseBaseEntity {

    private long praiseCount;

    public ServerHttpResponseFeedPraiseEntity(int type) {
        super(type);
    }

    public long getPraiseCount() {
        return praiseCount;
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
                JSONObject d = rootJsonObject.optJSONObject("d");
                if (d != null) {
                    // praise_nums wins over count when both are present. With neither key,
                    // praiseCount keeps its previous value, which is 0 on a new instance. For d =
                    // {"count": 4}, the result is 4.
                    if (d.has("praise_nums")) {
                        praiseCount = d.optLong("praise_nums");
                    } else if (d.has("count")) {
                        praiseCount = d.optLong("count");
                    }
                }
            }
        } catch (JSONException e) {
            // Read or JSON failures set the code to 1000 and leave praiseCount unchanged.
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

}
