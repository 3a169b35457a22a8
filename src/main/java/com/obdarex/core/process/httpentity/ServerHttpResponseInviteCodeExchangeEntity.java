/*
 * Parses a reply where, when "c" is 0 and "d" is an object, one JyInviteCodeExchangeInfo, the
 * integer "codeType" and one GroupInfoEntity are all built from that same "d" object. Failures
 * while reading or parsing are logged and turn the result code into 1000, and the getters then
 * return whatever had been set before.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupInfoEntity;
import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseInviteCodeExchangeEntity extends ServerHttpResponseBaseEntity {
	private JyInviteCodeExchangeInfo exchangeInfo;
	// The code's type (2: a group's QR code) and the group's invite-link settings, from the same "d".
	private int codeType;
	private GroupInfoEntity groupInfo;

	public ServerHttpResponseInviteCodeExchangeEntity(int methodid) {
		super(methodid);
	}

	@Override
	public void parseHttpEntity(ResponseBody response) {
		try {
			String value = response.string();
			Logger.log(TAG, value);
			JSONObject jsonObject = new JSONObject(value);

			// optInt yields 0 for a missing or non-numeric "c", and 0 is the only value that leads
			// on to reading "d".
			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
			if (mResultCode == 0) {
				JSONObject data = jsonObject.optJSONObject("d");
				if (data != null) {
					exchangeInfo = new JyInviteCodeExchangeInfo(data);
					// optInt leaves codeType at 0 when the key is absent, which the getter cannot
					// tell apart from a reply that was never parsed.
					codeType = data.optInt("codeType");
					groupInfo = new GroupInfoEntity(data);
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

	public JyInviteCodeExchangeInfo getExchangeInfo() {
		return exchangeInfo;
	}

	public int getCodeType() {
		return codeType;
	}

	public GroupInfoEntity getGroupInfo() {
		return groupInfo;
	}
}
