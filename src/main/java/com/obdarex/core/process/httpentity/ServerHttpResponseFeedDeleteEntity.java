/*
 * Parses the reply to deleting a feed. Only the result code from "c" and the message from "m" are
 * kept, and no data fields are stored, so callers learn the outcome from the result code alone.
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

public class ServerHttpResponseFeedDeleteEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseFeedDeleteEntity(int type) {
        super(type);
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
                rootJsonObject.optJSONObject("d");
            }
        } catch (JSONException e) {
            // A body that cannot be read or is not valid JSON sets the code to 1000, so callers
            // see a failure even though the server sent no code.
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
