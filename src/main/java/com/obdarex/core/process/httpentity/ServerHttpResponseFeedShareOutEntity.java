/*
 * Parses the reply to an external share request into a URL and an "at" string taken from "d". The
 * code and message are read first, and the data is read only when the code is 0. A read or JSON
 * failure is logged and sets the code to 1000.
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

/**
 * 分享到外网 http回复接收对象
 *
 */
public class ServerHttpResponseFeedShareOutEntity extends ServerHttpResponseBaseEntity {

	private String      url;                          // 分享的URL
	private String      shareAt;

	public ServerHttpResponseFeedShareOutEntity(int requestCode) {
		super(requestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody body) {
		try {
			String json = body.string();
			Logger.log(TAG, json);

			JSONObject object = new JSONObject(json);
			mResultCode = object.optInt("c");
			mResultMsg = JsonUtils.getString(object, "m");
			if (mResultCode != 0) {
				return;
			}

			JSONObject dataObj = object.optJSONObject("d");
			if (dataObj != null) {
				// Once "d" exists, a missing "url" or "at" yields optString's empty default;
				// without "d", both fields stay null.
				url = dataObj.optString("url");
				shareAt = dataObj.optString("at");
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

	public String getUrl() {
		return url;
	}

	public String getShareAt() {
		return shareAt;
	}
}
