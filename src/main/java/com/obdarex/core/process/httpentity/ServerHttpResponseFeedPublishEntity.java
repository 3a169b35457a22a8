/*
 * Turns the server's JSON reply to a feed publish request into fields read through getters.
 * parseHttpEntity reads and logs the whole body, then takes the result code from "c" and the
 * message from "m". Only when the code is 0 does it read "d": the group id, an optional Moment
 * from "res", and a gid-to-news_id map from "res_list". A read or JSON failure is logged and sets
 * the code to 1000. Before a successful parse, the getters return null, an empty map or 0.
 */
package com.obdarex.core.process.httpentity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布 http回复接收对象
 *
 */
public class ServerHttpResponseFeedPublishEntity extends ServerHttpResponseBaseEntity {

	private long      groupId;   // 圈子ID
	private Moment    resource;  // 条目信息
	/**
	 * Keyed by each res_list entry's gid, so a repeated gid replaces the earlier value:
	 * [{gid:3,news_id:10},{gid:3,news_id:11}] leaves 3→11.
	 */
	private LongSparseArray<Long> groupNewsIds = new LongSparseArray<>(); // Key:gid
	/**
	 * Each loop pass overwrites this field, so it holds the last res_list entry's insert_time, or
	 * 0 when the list is absent or empty.
	 */
	private long insertTime;

	public ServerHttpResponseFeedPublishEntity(int requestCode) {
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

				if (dataObj.has("res")) {
					resource = new Moment(dataObj.optJSONObject("res"), 1);
				}

				if(dataObj.has("res_list")) {
					JSONArray addArray = dataObj.optJSONArray("res_list");
					if (addArray != null && addArray.length() > 0) {
						for (int i = 0; i < addArray.length(); i++) {
							JSONObject res = addArray.getJSONObject(i);
							groupNewsIds.put(res.optLong("gid"), res.optLong("news_id"));
							insertTime = res.optLong("insert_time");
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

	public Moment getResource() {
		return resource;
	}

	public LongSparseArray<Long> getGroupNewsIds() {
		return groupNewsIds;
	}

	public long getInsertTime() {
		return insertTime;
	}
}
