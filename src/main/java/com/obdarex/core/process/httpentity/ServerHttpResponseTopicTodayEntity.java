/*
 * Parses a server reply that carries one topic directly in its "d" object. parseHttpEntity reads
 * and logs the body, stores the code and message, and on code 0 builds a TopicInfo from "d".
 * getTopic returns that topic, or null when the code was non-zero, "d" was missing or parsing
 * failed; a failure also sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseTopicTodayEntity extends ServerHttpResponseBaseEntity {
    private TopicInfo topic;

    public ServerHttpResponseTopicTodayEntity(int reqType) {
        super(reqType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String resString = responseBody.string();
            Logger.log(TAG, resString);
            JSONObject respJSONObject = new JSONObject(resString);
            mResultCode = respJSONObject.optInt("c");
            mResultMsg = JsonUtils.getString(respJSONObject, "m");
            if (mResultCode != 0) {
                return;
            }
            JSONObject retDataJsonObject = respJSONObject.optJSONObject("d");
            if (retDataJsonObject == null) {
                return;
            }
            // The topic fields sit at the top level of "d" rather than under a "topic" key, so the
            // whole object goes to TopicInfo.
            topic = new TopicInfo(retDataJsonObject);

        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // Reaching here after "c" was read as 0 still replaces it with 1000.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public TopicInfo getTopic() {
        return topic;
    }
}
