/*
 * Parses the JSON reply to a multi-number group invite. It reads the result code "c" and the
 * message "m". Only when the code is 0 does it copy the "d.results" array into a SparseIntArray
 * keyed by position. Any JSON, parse or read failure is logged and overwrites the result code with
 * the same failure value.
 */
package com.obdarex.core.process.httpentity;

import android.util.SparseIntArray;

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
 * Reply to inviting several numbers: "d.results" holds one flag per number, in the order sent; 1
 * means that number was already invited.
 */
public class ServerHttpResponseGroupInviteMobilesEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Stays null when the code is not 0, when "d" or "results" is missing, or when parsing fails,
	 * so callers of getResults must handle null.
	 */
	private SparseIntArray results;

	public ServerHttpResponseGroupInviteMobilesEntity(int methodid) {
		super(methodid);
	}

	@Override
	public void parseHttpEntity(ResponseBody response) {
		try {
			// Reads the whole body at once; a failed read lands in the IOException branch below.
			String value = response.string();
			Logger.log(TAG, value);
			JSONObject jsonObject = new JSONObject(value);

			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
			if (mResultCode == 0) {
				JSONObject data = jsonObject.optJSONObject("d");
				// A missing or non-object "d" leaves the array null, so no results are built
				// instead of an exception being thrown.
				JSONArray array = data != null ? data.optJSONArray("results") : null;
				if (array != null) {
					results = new SparseIntArray(array.length());
					for (int i = 0; i < array.length(); i++) {
						// Entry i sits at key i, matching the i-th number sent; optInt turns a
						// non-numeric entry into 0.
						results.put(i, array.optInt(i));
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

	public SparseIntArray getResults() {
		return results;
	}
}
