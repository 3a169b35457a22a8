/*
 * Parses a reply whose "d" object describes one live, building a single LiveInfo from it when "c"
 * is 0; any failure to read or parse the body is logged and turns the code into 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLiveGroupLiveEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Null when the code is non-zero or "d" is missing or not an object.
	 */
	private LiveInfo groupLive;

    public ServerHttpResponseLiveGroupLiveEntity(int methodid) {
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
                	// Uses the one-argument LiveInfo constructor on the whole "d" object, unlike
                	// the list parsers that also pass a number.
                	groupLive = new LiveInfo(data);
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

	public LiveInfo getGroupLive() {
		return groupLive;
	}
}
