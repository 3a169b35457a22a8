/*
 * Parses a reply whose "d" object holds two arrays, "live" and "playback", into two LiveInfo
 * lists. Both go through the same loop; live entries are built with 1 as the second LiveInfo
 * argument and playback entries with 2, so each object carries which list it came from. The lists
 * are filled one after the other and independently, and either may stay null.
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

public class ServerHttpResponseLiveChestListEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Null when "live" is missing, not an array or empty; playbackList follows the same rule for
	 * "playback".
	 */
	private List<LiveInfo> liveList;
	private List<LiveInfo> playbackList;

    public ServerHttpResponseLiveChestListEntity(int methodid) {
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
            			// Presized to the array length, since every element is added.
            			liveList = new ArrayList<LiveInfo>(live.length());
            			for (int i = 0; i < live.length(); i++) {
            		        // If a "live" element is not an object, getJSONObject throws before
            		        // "playback" is read, so playbackList stays null.
            		        LiveInfo one = new LiveInfo(live.getJSONObject(i), 1);
            		        liveList.add(one);
            			}
                	}
                	JSONArray playback = data.optJSONArray("playback");
                	if (playback != null && playback.length() > 0) {
            			playbackList = new ArrayList<LiveInfo>(playback.length());
            			for (int i = 0; i < playback.length(); i++) {
            		        // A failure here leaves liveList complete and playbackList holding
            		        // only the entries before the bad one.
            		        LiveInfo one = new LiveInfo(playback.getJSONObject(i), 2);
            		        playbackList.add(one);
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

	public List<LiveInfo> getLiveList() {
		return liveList;
	}

	public List<LiveInfo> getPlaybackList() {
		return playbackList;
	}
}
