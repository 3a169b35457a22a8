/*
 * Parses the reply to a follow-up page of a group feed into a group id and a list of Moments. As
 * in the other reply entities, the code and message come from "c" and "m", and parsing stops
 * unless the code is 0. Each element of "d"."res" becomes a Moment tagged with the group id. A
 * read or JSON failure is logged and sets the code to 1000.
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
 * 拉动态翻页 http回复接收对象
 *
 */
public class ServerHttpResponseFeedPullDataMoreEntity extends ServerHttpResponseBaseEntity {
	private long groupId;               // 圈子ID
	private List<Moment> resources;     // 条目信息

	public ServerHttpResponseFeedPullDataMoreEntity(int requestCode) {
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
				JSONArray res = dataObj.optJSONArray("res");
				// resources stays null for a missing or empty array, never an empty list.
				if (res != null && res.length() > 0) {
					resources = new ArrayList<>();
					for (int i = 0; i < res.length(); i++) {
						JSONObject jbJson = res.getJSONObject(i);
						Moment moment = new Moment(jbJson, 1);
						// Unlike ServerHttpResponseFeedPullDataEntity, this sets gid on every
						// Moment, including 0 when "gid" is absent.
						moment.setGid(groupId);
						resources.add(moment);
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

	public List<Moment> getResources() {
		return resources;
	}

}
