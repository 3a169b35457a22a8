/*
 * Parses the tag list of an album photo into JyAlbumTag objects. On code 0 it walks "d.list" and
 * builds each tag from the element's JSON text, and a read or JSON failure sets the result code to
 * 1000. tags is null when the call failed or the array was absent. It is an empty list when the
 * array was present but empty.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyAlbumTag;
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
 * The tags of one album photo: "d.list" holds one tag object (the tag message content) per tag.
 */
public class ServerHttpResponseGroupAlbumTagListEntity extends ServerHttpResponseBaseEntity {
	private List<JyAlbumTag> tags;

	public ServerHttpResponseGroupAlbumTagListEntity(int methodid) {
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
				JSONArray array = data != null ? data.optJSONArray("list") : null;
				if (array != null) {
					// The list is assigned before it is filled. If an element is not a JSON
					// object, getJSONObject throws, and the caller is left with the tags parsed so
					// far together with code 1000.
					tags = new ArrayList<JyAlbumTag>(array.length());
					for (int i = 0; i < array.length(); i++) {
						tags.add(new JyAlbumTag(array.getJSONObject(i).toString()));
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

	public List<JyAlbumTag> getTags() {
		return tags;
	}
}
