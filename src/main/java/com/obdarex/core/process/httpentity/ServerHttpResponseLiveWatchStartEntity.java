/*
 * Parses the body of a live-watch-start reply into a JyLiveWatchStart held by this response
 * object. parseHttpEntity reads the whole body as text and logs it under the inherited TAG. It
 * then takes the result code from "c" and the message from "m", and builds the payload from the
 * "d" object only when the code is 0. A JSON, parse or read failure is logged and sets the result
 * code to 1000; callers read the payload through getLiveWatchStart after parsing.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLiveWatchStartEntity extends ServerHttpResponseBaseEntity
{

    /**
     * Stays null unless the code is 0 and "d" holds a JSON object. A failed or empty reply
     * therefore leaves getLiveWatchStart returning null.
     */
    private JyLiveWatchStart liveWatchStart;

    public ServerHttpResponseLiveWatchStartEntity(int mResultCode)
    {
        super(mResultCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody response)
    {
        try {
            String jsonStr = response.string();
            Logger.log(TAG, jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("d");
                if (dataObject != null) {
                    liveWatchStart = new JyLiveWatchStart(dataObject);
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
     * @return the liveWatchStart
     */
    public JyLiveWatchStart getLiveWatchStart()
    {
        return liveWatchStart;
    }
}
