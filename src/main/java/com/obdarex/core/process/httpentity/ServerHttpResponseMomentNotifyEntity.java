/*
 * Reads the notify type out of a moment-notify reply. The result code comes from "c" and the
 * message from "m". Only a code of 0 looks at "d", whose "notifyType" is read with optInt.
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

public class ServerHttpResponseMomentNotifyEntity extends ServerHttpResponseBaseEntity
{

	/**
	 * Left at 0 when the reply fails, when "d" is missing, or when "notifyType" is absent or not a
	 * number, because optInt returns 0 in those cases. Callers cannot tell any of these apart from
	 * a real 0.
	 */
	private int notifyType;

	public ServerHttpResponseMomentNotifyEntity(int mResultCode)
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
                    notifyType = dataObject.optInt("notifyType");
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
	 * @return the notifyType
	 */
	public long getNotifyType()
	{
		return notifyType;
	}
}
