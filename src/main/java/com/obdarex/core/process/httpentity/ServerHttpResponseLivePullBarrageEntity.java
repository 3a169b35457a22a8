/*
 * Parses a reply carrying a count, a partial flag and a list of JyLiveBrarrage messages from "d",
 * when "c" is 0. The three are read independently: "count" and "partial" come straight from the
 * object, while each element of the "msgs" array becomes one JyLiveBrarrage in array order.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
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

public class ServerHttpResponseLivePullBarrageEntity extends ServerHttpResponseBaseEntity {
	/**
	 * Taken from the server's "count" key, not from the number of parsed messages, so it may
	 * differ from barrages.size().
	 */
	private int count;
	private boolean partial;
	private List<JyLiveBrarrage> barrages;

    public ServerHttpResponseLivePullBarrageEntity(int methodid) {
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
                	count = data.optInt("count");
                	// optBoolean gives false when "partial" is missing.
                	partial = data.optBoolean("partial");
                	JSONArray messages = data.optJSONArray("msgs");
                	// count and partial are already set when this array is read, so a failure
                	// inside the loop keeps them and any earlier messages while the code becomes
                	// 1000.
                	if (messages != null && messages.length() > 0) {
            			barrages = new ArrayList<JyLiveBrarrage>();
            			for (int i = 0; i < messages.length(); i++) {
            				JyLiveBrarrage one = new JyLiveBrarrage(messages.getJSONObject(i));
        		            barrages.add(one);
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

	public int getCount() {
		return count;
	}

	public boolean getPartial() {
		return partial;
	}

	public List<JyLiveBrarrage> getBarrages() {
		return barrages;
	}
}
