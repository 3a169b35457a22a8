/*
 * Parses the JSON body of a photo-move reply into a result code, a message and an array of moved
 * photo ids. parseHttpEntity reads the whole body and puts "c" and "m" into the base class's
 * result fields. It fills photoIds only on code 0, and any JSON or read failure sets the code to
 * 1000 instead. getPhotoIds reflects the reply only after parseHttpEntity has run.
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
 * Reply to moving photos to another album: "d.photo_id" lists the ids that were moved.
 */
public class ServerHttpResponseGroupAlbumPhotoMoveEntity extends ServerHttpResponseBaseEntity {
	private long[] photoIds;

	public ServerHttpResponseGroupAlbumPhotoMoveEntity(int methodid) {
		super(methodid);
	}

	@Override
	public void parseHttpEntity(ResponseBody response) {
		try {
			String value = response.string();
			Logger.log(TAG, value);
			JSONObject jsonObject = new JSONObject(value);

			// A missing "c" reads as 0, so such a reply is treated as success.
			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
			if (mResultCode == 0) {
				JSONObject data = jsonObject.optJSONObject("d");
				JSONArray array = data != null ? data.optJSONArray("photo_id") : null;
				// An absent or empty array leaves photoIds null rather than a zero-length array.
				if (array != null && array.length() > 0) {
					photoIds = new long[array.length()];
					for (int i = 0; i < array.length(); i++) {
						// optLong turns a numeric string such as "7" into 7 and anything
						// non-numeric into 0.
						photoIds[i] = array.optLong(i);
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

	public long[] getPhotoIds() {
		return photoIds;
	}
}
