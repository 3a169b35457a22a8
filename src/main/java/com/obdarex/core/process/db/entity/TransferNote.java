/*
 * A transfer note parsed from a JSON string into content and transNo; each value is also returned
 * by a second getter name.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferNote {

	private String content;
	private String transNo;

	/**
	 * Null or empty input returns early, and malformed JSON only prints a stack trace, so in both
	 * cases both fields stay null.
	 */
	public TransferNote(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			content = JsonUtils.getString(obj, "content");
			transNo = JsonUtils.getString(obj, "transNo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getContent() {
		return content;
	}

	public String getTransNo() {
		return transNo;
	}

	public String getText() {
		return content;
	}

	public String getPacketNo() {
		return transNo;
	}
}
