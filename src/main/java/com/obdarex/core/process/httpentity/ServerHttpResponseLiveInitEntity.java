/*
 * Parses a reply whose "d" object is handed whole to JyLiveInit when "c" is 0; the catches log any
 * read or parse failure and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLiveInitEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Null until parseHttpEntity sees a 0 code with an object under "d".
	 */
	private JyLiveInit initInfo;

    public ServerHttpResponseLiveInitEntity(int methodid) {
        super(methodid);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            // Logs the raw body before parsing, so even a reply that fails to parse appears in the
            // log.
            String value = response.string();
			Logger.log(TAG, value);
            JSONObject jsonObject = new JSONObject(value);

            // A missing "c" reads as 0 through optInt and is handled as success.
            mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonObject.optJSONObject("d");
                if (data != null) {
                	initInfo = new JyLiveInit(data);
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

	public JyLiveInit getInitInfo() {
		return initInfo;
	}
}
