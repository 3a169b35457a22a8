/*
 * Parses a user-config reply in which the config arrives as a JSON string nested inside the data
 * object, not as an object. The result code comes from "c" and the message from "m". When the code
 * is 0, the "userConfig" string inside "d" is parsed a second time with JSONObject and wrapped in
 * a ConfigItem. Read and parse errors are logged and set the code to 1000.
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

public class ServerHttpResponseLoginUserGetConfigEntity extends ServerHttpResponseBaseEntity
{

	private ConfigItem userConfig;

	public ServerHttpResponseLoginUserGetConfigEntity(int mResultCode)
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
                    String userConfigStr = JsonUtils.getString(dataObject, "userConfig");
                    // An empty or absent string leaves userConfig null. A non-empty string that is
                    // not valid JSON throws JSONException at the next line, which sets the result
                    // code to 1000.
                    if (!TextUtils.isEmpty(userConfigStr)) {
                        userConfig = new ConfigItem(new JSONObject(userConfigStr));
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

	/**
	 * @return the userConfig
	 */
	public ConfigItem getUserConfig()
	{
		return userConfig;
	}
}
