/*
 * Parses a single-group reply into a GroupInfo built from the "d" object. It reads the whole body
 * once, takes "c" and "m", and looks at "d" only on code 0. Read or JSON failures replace the code
 * with 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply with one group: "d" is the group object.
 */
public class ServerHttpResponseGroupGetGroupInfoEntity extends ServerHttpResponseBaseEntity {
	private GroupInfo groupInfo;

	public ServerHttpResponseGroupGetGroupInfoEntity(int methodid) {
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
					// If "d" is missing or not an object, optJSONObject returns null and groupInfo
					// stays null even though the result code is 0.
					groupInfo = new GroupInfo(data);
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

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}
}
