/*
 * Parses a reply whose "d" object holds a "live" array, turning each element into a LiveInfo built
 * with 1 as its second argument, in array order. It reads "d" only when "c" is 0; reading or
 * parsing failures are logged and set the code to 1000, and getLiveRooms returns whatever list was
 * built.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.LiveInfo;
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

public class ServerHttpResponseLiveRoomListEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Null when "live" is missing, not an array or empty, so callers get null rather than an empty
	 * list.
	 */
	private List<LiveInfo> liveRooms;

    public ServerHttpResponseLiveRoomListEntity(int methodid) {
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
                	JSONArray live = data.optJSONArray("live");
                	if (live != null && live.length() > 0) {
            			// Presized to the array length because every element is added.
            			liveRooms = new ArrayList<LiveInfo>(live.length());
            			for (int i = 0; i < live.length(); i++) {
            		        // A non-object element throws, stopping the loop with the earlier
            		        // rooms already in the list.
            		        LiveInfo one = new LiveInfo(live.getJSONObject(i), 1);
            		        liveRooms.add(one);
            			}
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

	public List<LiveInfo> getLiveRooms() {
		return liveRooms;
	}
}
