/*
 * Parses a tag-add reply. The body is read once, "c" and "m" go into the base class's result
 * fields, and on code 0 the new tag id is read from "d". A read or JSON failure sets the code to
 * 1000 and leaves tagId unchanged.
 */
package com.obdarex.core.process.httpentity;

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
 * Reply to tagging a person on an album photo: "d.tag_id" is the id of the new tag.
 */
public class ServerHttpResponseGroupAlbumTagAddEntity extends ServerHttpResponseBaseEntity {
	private long tagId;

	public ServerHttpResponseGroupAlbumTagAddEntity(int methodid) {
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
					// optLong yields 0 when "tag_id" is missing or not numeric, so a tagId of 0
					// cannot be told apart from a server that sent 0.
					tagId = data.optLong("tag_id");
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

	public long getTagId() {
		return tagId;
	}
}
