/*
 * Reads a JSON reply into a result code, a message and a list of IdNamePair tags. parseHttpEntity
 * copies "c" and "m" into the inherited fields and, only when the code is 0, converts each element
 * of the "d" array with IdNamePair.fromJson; getTagList returns that list afterwards.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.IdNamePair;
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

public class ServerHttpResponseGroupTagListEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Null, not empty, when the code is non-zero or "d" is missing, not an array or empty.
	 */
	private List<IdNamePair> tagList;

	public ServerHttpResponseGroupTagListEntity(int methodid) {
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
				JSONArray data = jsonObject.optJSONArray("d");
				if (data != null && data.length() > 0) {
					tagList = new ArrayList<IdNamePair>(data.length());
					for (int i = 0; i < data.length(); i++) {
						// A non-object element makes getJSONObject throw, so the catch sets 1000
						// and tagList keeps only the entries added before it.
						IdNamePair tag = IdNamePair.fromJson(data
								.getJSONObject(i));
						tagList.add(tag);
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

	public List<IdNamePair> getTagList() {
		return tagList;
	}
}
