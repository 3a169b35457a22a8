/*
 * Parses a reply that carries one long, "newsId", inside "d", reading it only when "c" is 0; a
 * failure to read or parse the body is logged and sets the code to 1000.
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

public class ServerHttpResponseLiveStartEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Stays 0 when "c" is non-zero, "d" is not an object or "newsId" is missing, because optLong
	 * defaults to 0.
	 */
	private long newsId;

    public ServerHttpResponseLiveStartEntity(int methodid) {
        super(methodid);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            // string() consumes the body in one go, and OkHttp allows a body to be read only once.
            String value = response.string();
			Logger.log(TAG, value);
            JSONObject jsonObject = new JSONObject(value);

            mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonObject.optJSONObject("d");
                if (data != null) {
                	newsId = data.optLong("newsId");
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

	public long getNewsId() {
		return newsId;
	}
}
