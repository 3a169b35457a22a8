/*
 * Parses a reply that keeps the "url" and "deadline" of the "d" object when "c" is 0. The catches
 * log any failure and set the code to 1000, leaving the fields as they were.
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

public class ServerHttpResponseInviteCodeGenEntity extends ServerHttpResponseBaseEntity {
	private String inviteUrl;
	private long deadline;

	public ServerHttpResponseInviteCodeGenEntity(int methodid) {
		super(methodid);
	}

	@Override
	public void parseHttpEntity(ResponseBody response) {
		try {
			String value = response.string();
			Logger.log(TAG, value);
			JSONObject jsonObject = new JSONObject(value);

			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
			if (mResultCode == 0) {
				JSONObject data = jsonObject.optJSONObject("d");
				if (data != null) {
					// optString gives "" rather than null for a missing "url", so inviteUrl is
					// null only when "d" was never read.
					inviteUrl = data.optString("url");
					// optLong yields 0 when "deadline" is absent.
					deadline = data.optLong("deadline");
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

	public String getInviteUrl() {
		return inviteUrl;
	}

	public long getDeadline() {
		return deadline;
	}
}
