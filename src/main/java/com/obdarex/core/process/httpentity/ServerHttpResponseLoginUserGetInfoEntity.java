/*
 * Parses a login user's profile reply and exposes it as a UserProfileEntity. The profile is a JSON
 * string stored under "data" inside the "d" object.
 */
package com.obdarex.core.process.httpentity;

import android.text.TextUtils;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLoginUserGetInfoEntity extends ServerHttpResponseBaseEntity
{

	/**
	 * Null until a successful parse finds non-empty profile text.
	 */
	private UserProfileEntity userInfo;

	public UserProfileEntity getUserInfo()
	{
		return userInfo;
	}

	public ServerHttpResponseLoginUserGetInfoEntity(int mResultCode)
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
                    // Unlike optString, getString throws JSONException when "data" is absent. A
                    // success reply without "data" therefore ends with result code 1000 and no
                    // profile.
                    String userInfoStr = dataObject.getString("data");
                    if (!TextUtils.isEmpty(userInfoStr)) {
                        // The string is parsed again as its own JSON object. Invalid JSON here
                        // also falls into the JSONException branch.
                        userInfo = new UserProfileEntity(new JSONObject(userInfoStr));
                    }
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
}
