/*
 * Parses a reply whose "d" object is handed whole to JyLiveEnd when "c" is 0, with no other fields
 * read; read or parse failures are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLiveWatchEndEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Null when the code is non-zero or "d" is missing or not an object.
	 */
	private JyLiveEnd liveEnd;

    public ServerHttpResponseLiveWatchEndEntity(int methodid) {
        super(methodid);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String value = response.string();
			Logger.log(TAG, value);
            JSONObject jsonObject = new JSONObject(value);

            // Only the integer "c" gates parsing; the message in "m" is kept whatever the code.
            mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonObject.optJSONObject("d");
                if (data != null) {
                	liveEnd = new JyLiveEnd(data);
				}
            }
        } catch (JSONException e) {
            // Each catch only logs and sets 1000, so the exception itself never reaches the
            // caller.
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

	public JyLiveEnd getLiveEnd() {
		return liveEnd;
	}
}
