/*
 * Parses one group's member sync reply into a sync timestamp and a list of UserInfo. On code 0 it
 * reads "d.lastAccessTime" and builds one UserInfo per element of "d.users"; either part may be
 * missing on its own. The timestamp is taken before the list, so it can be set even when the list
 * fails to parse. Read or JSON failures set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the member sync of one group: "d" holds the new "lastAccessTime" and the changed "users".
 */
public class ServerHttpResponseGroupFindGroupUsersEntity extends ServerHttpResponseBaseEntity {
	private long lastAccessTime;
	private List<UserInfo> users;

	public ServerHttpResponseGroupFindGroupUsersEntity(int methodid) {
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
					// A missing or non-numeric key gives 0 rather than an error.
					lastAccessTime = data.optLong("lastAccessTime");
					JSONArray array = data.optJSONArray("users");
					if (array != null) {
						// users stays null if the array is absent, and an empty array gives an
						// empty list. A non-object element throws and leaves the list partly
						// filled.
						users = new ArrayList<UserInfo>(array.length());
						for (int i = 0; i < array.length(); i++) {
							users.add(new UserInfo(array.getJSONObject(i)));
						}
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

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public List<UserInfo> getUsers() {
		return users;
	}
}
