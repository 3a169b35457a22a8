/*
 * Parses the reply to a feed user-list request into a group id, a public-discussion flag and a
 * list of users built as Moments. The envelope code and message are checked first, and "d" is read
 * only on code 0. Each "res" element becomes a Moment tagged with the group id. A read or JSON
 * failure is logged and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Moment;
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
 * 动态用户列表 http回复接收对象
 *
 */
public class ServerHttpResponseFeedUserListEntity extends ServerHttpResponseBaseEntity {

	private long groupId;
	private List<Moment> users;         // 用户信息
	private int publicDiscuss;          // 公共讨论 0：否  1：是

	public ServerHttpResponseFeedUserListEntity(int requestCode) {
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
				groupId = dataObj.optLong("gid");
				// Stored as 1 or 0; a false or missing flag gives 0.
				publicDiscuss = dataObj.optBoolean("public_discuss") ? 1 : 0;

				JSONArray userArray = dataObj.optJSONArray("res");
				// users stays null when "res" is missing or empty.
				if (userArray != null && userArray.length() > 0) {
					users = new ArrayList<Moment>();
					for (int i = 0; i < userArray.length(); i++) {
						JSONObject jo = userArray.getJSONObject(i);
						Moment user = new Moment(jo, 1);
						// No check is made here, so every user gets the envelope's gid, including
						// 0 when "gid" is absent.
						user.setGid(groupId);
						users.add(user);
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

	public long getGroupId() {
		return groupId;
	}

	public List<Moment> getUsers() {
		return users;
	}

	public int getPublicDiscuss() {
		return publicDiscuss;
	}
}
