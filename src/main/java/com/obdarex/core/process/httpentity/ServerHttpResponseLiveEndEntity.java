/*
 * Parses a reply whose "d" object yields "liveId" and "liveCommentCount" as plain numbers and is
 * also handed whole to JyLiveEnd, all only when "c" is 0. Reading or parsing failures are logged
 * and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLiveEndEntity extends ServerHttpResponseBaseEntity {
	private long liveId;
	private int liveCommentCount;
	private JyLiveEnd liveEnd;

    public ServerHttpResponseLiveEndEntity(int methodid) {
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
                	// optLong and optInt default to 0, so a missing key and an unparsed reply both
                	// read as 0.
                	liveId = data.optLong("liveId");
                	liveCommentCount = data.optInt("liveCommentCount");
                	// Built last, so if it throws one of the caught exceptions the two numbers
                	// above are already set while liveEnd stays null.
                	liveEnd = new JyLiveEnd(data);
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

	public long getLiveId() {
		return liveId;
	}

	public int getLiveCommentCount() {
		return liveCommentCount;
	}

	public JyLiveEnd getLiveEnd() {
		return liveEnd;
	}
}
