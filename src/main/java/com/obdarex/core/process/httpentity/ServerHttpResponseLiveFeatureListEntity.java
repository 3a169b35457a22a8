/*
 * Reads the envelope first, "c" into mResultCode and "m" into mResultMsg, and only a 0 code leads
 * on to "d". From there "liveTotal" and the "liveList" array are read independently, each array
 * element becoming a LiveInfo2 in order; getLiveTotal and getLiveList return the results once
 * parseHttpEntity has run.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.LiveInfo2;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply with featured lives: a server-reported total plus LiveInfo2 entries from "liveList".
 */
public class ServerHttpResponseLiveFeatureListEntity extends ServerHttpResponseBaseEntity {
	private int liveTotal;
	private ArrayList<LiveInfo2> liveList;

    public ServerHttpResponseLiveFeatureListEntity(int methodid) {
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
                	// Read before the array and never compared with its length, so the total may
                	// differ from liveList.size().
                	liveTotal = data.optInt("liveTotal");
                	JSONArray list = data.optJSONArray("liveList");
                	// An empty or missing "liveList" leaves the field null, so getLiveList returns
                	// null rather than an empty list.
                	if (list != null && list.length() > 0) {
                		liveList = new ArrayList<LiveInfo2>();
                		for (int i = 0; i < list.length(); i++) {
                			// A non-object element throws JSONException; the catch sets 1000 and
                			// liveList keeps the entries added before it.
                			LiveInfo2 one = new LiveInfo2(list.getJSONObject(i));
                			liveList.add(one);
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

	public int getLiveTotal() {
		return liveTotal;
	}

	public ArrayList<LiveInfo2> getLiveList() {
		return liveList;
	}
}
