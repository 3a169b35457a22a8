/*
 * Parses the reply to a feed share request, keeping only the news id from "d". The code and
 * message come first, and "d" is read only when the code is 0. A read or JSON failure is logged
 * and sets the code to 1000.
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
 * 分享 http回复接收对象
 *
 */
public class ServerHttpResponseFeedShareEntity extends ServerHttpResponseBaseEntity {

	private long      newsId;                          // 动态ID

	public ServerHttpResponseFeedShareEntity(int requestCode) {
		super(requestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody body) {
		try {
			String json = body.string();
			Logger.log(TAG, json);
			
			JSONObject object = new JSONObject(json);
			// optInt gives 0 for a missing "c", so a reply without a code is handled as a success.
			mResultCode = object.optInt("c");
			mResultMsg = JsonUtils.getString(object, "m");
			if (mResultCode != 0) {
				return;
			}
			
			JSONObject dataObj = object.optJSONObject("d");
			if (dataObj != null) {
				// newsId stays 0 when the code is non-zero, when "d" is missing, or when "news_id"
				// is absent.
				newsId = dataObj.optLong("news_id");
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
