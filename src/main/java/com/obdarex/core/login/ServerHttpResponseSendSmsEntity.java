/*
 * Parses an SMS send response. c and m go into the base result fields, and when c is 0 the smscode
 * value is read from the d object. A parse or read failure sets the result code to 1000.
 */
package com.obdarex.core.login;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseSendSmsEntity extends ServerHttpResponseBaseEntity {

	private String smsCode;

	public ServerHttpResponseSendSmsEntity(int requestCode) {
		super(requestCode);
	}

	public String getSmsCode() {
		return smsCode;
	}


	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			String result = responseBody.string();
			// The raw body, including any smscode, is written to the debug log.
			Logger.debug(TAG, result);
			JSONObject parser = new JSONObject(result);
			mResultCode = parser.optInt("c");
			mResultMsg = JsonUtils.getString(parser, "m");
			if (mResultCode == 0) {
				JSONObject jo = parser.optJSONObject("d");
				if (jo != null) {
					// smsCode stays null when the result code is nonzero or d is absent.
					smsCode = JsonUtils.getString(jo,"smscode");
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
