/*
 * A transfer status parsed once from a JSON string. getTargetUid and getSenderUid return the same
 * sender field.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferStatus {
	private String transNo;
	private long senderUid;
	private boolean done;

	/**
	 * Null, empty or malformed input leaves transNo null, senderUid 0 and done false. Inside valid
	 * JSON, a missing senderUid or done key also gives 0 or false.
	 */
	public TransferStatus(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			transNo = JsonUtils.getString(obj, "transNo");
			senderUid = obj.optLong("senderUid");
			done = obj.optBoolean("done");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTransNo() {
		return transNo;
	}

	public boolean isDone() {
		return done;
	}

	public long getSenderUid() {
		return senderUid;
	}

	/**
	 * The user the status concerns: the packet's sender.
	 */
	public long getTargetUid() {
		return senderUid;
	}
}
