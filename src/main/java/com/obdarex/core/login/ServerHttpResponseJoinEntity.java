/*
 * Parses a join response into user and token fields. The envelope carries a result code under c
 * and a message under m, and the payload under d is read only when the code is 0. A JSON, parse or
 * I/O failure sets the result code to 1000, so the caller sees a failed result instead of an
 * exception.
 */
package com.obdarex.core.login;

import com.obdarex.core.UserSession;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseJoinEntity extends ServerHttpResponseBaseEntity {

	private long uid;
	private String token;
	private boolean newUser;
	private String deviceId;
	private long accessExpiresIn;
	private long refreshExpiresIn;
	private String refreshToken;
	private long masterGid;

	public ServerHttpResponseJoinEntity(int requestCode) {
		super(requestCode);
	}

	public long getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public long getAccessExpiresIn() {
		return accessExpiresIn;
	}

	public long getRefreshExpiresIn() {
		return refreshExpiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}


	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			// string() consumes the response body, so it can be read only once.
			String result = responseBody.string();
			JSONObject parser = new JSONObject(result);
			// optInt gives 0 when c is absent, so a response with no code is treated as success
			// and its d object is read.
			mResultCode = parser.optInt("c");
			mResultMsg = JsonUtils.getString(parser, "m");
			if (mResultCode == 0) {
				JSONObject jo = parser.optJSONObject("d");
				if (jo != null) {
					uid = jo.optLong("uid");
					masterGid = jo.optLong("masterGID");
					token = JsonUtils.getString(jo, "token");
					newUser = jo.optBoolean("new");
					// deviceId does not come from the response; it is copied from the current
					// session's uid at parse time.
					deviceId = UserSession.getInstance().getUid();
					accessExpiresIn = jo.optLong("accessExpiresIn");
					refreshExpiresIn = jo.optLong("refreshExpiresIn");
					refreshToken = JsonUtils.getString(jo, "refreshToken");

				}
			}
		} catch (JSONException e) {
			Logger.debug(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		}
		catch(ParseException e){
			Logger.debug(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		}
		catch(IOException e){
			Logger.debug(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		}
	}
}
