/*
 * Parses a topic-detail reply into a Moment built from the whole "d" object, with the constructor
 * argument 2. The result code comes from "c" and the message from "m". The topic is built only
 * when the code is 0 and "d" is present. Failures while reading or parsing JSON are logged and set
 * the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseTopicDetailEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null until a successful reply with a "d" object has been parsed. getTopic returns whatever
     * is held.
     */
    private Moment topic;

    public ServerHttpResponseTopicDetailEntity(int mResultCode) {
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
                    topic = new Moment(dataObject, 2);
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

    public Moment getTopic() {
        return topic;
    }
}
