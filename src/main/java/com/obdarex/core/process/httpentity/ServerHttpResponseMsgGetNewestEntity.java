/*
 * Parses a newest-messages reply into a list of JyMessage, plus the limit and last position that
 * come with it. It reaches the payload with getJSONObject, so a success code whose "d" or "res"
 * object is missing throws JSONException and the result code becomes 1000. Inside "res", "lastpos"
 * and "limit" are read first, and then the "msgs" array is converted element by element.
 */
package com.obdarex.core.process.httpentity;

import android.annotation.SuppressLint;

import com.obdarex.core.process.db.entity.JyMessage;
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

public class ServerHttpResponseMsgGetNewestEntity extends ServerHttpResponseBaseEntity
{

	/**
	 * Null when "msgs" is missing or empty. Otherwise the list is sized to the array length and
	 * filled in array order.
	 */
	private List<JyMessage> msgs;
	private int limit;
	/**
	 * Defaults to 0 when "lastpos" is absent, because optLong returns 0.
	 */
	private long lastpos;

	public ServerHttpResponseMsgGetNewestEntity(int mResultCode)
	{
		super(mResultCode);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void parseHttpEntity(ResponseBody response)
	{
		try {
            String jsonStr = response.string();
            Logger.log(TAG, jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("d");
                if (dataObject != null) {
                    JSONObject resObject = dataObject.getJSONObject("res");
                    if (resObject != null) {
                        lastpos = resObject.optLong("lastpos");
                        limit = resObject.optInt("limit");
                        JSONArray msgsArray = resObject.optJSONArray("msgs");
                        if (msgsArray != null && msgsArray.length() > 0) {
                            msgs = new ArrayList<>(msgsArray.length());
                            for (int i = 0; i < msgsArray.length(); i++) {
                                // A non-object element throws JSONException. msgs then holds only
                                // the messages parsed before it, and the result code is 1000.
                                JSONObject msgObject = msgsArray.getJSONObject(i);
                                msgs.add(new JyMessage(msgObject));
                            }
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

	/**
	 * @return the msgs
	 */
	public List<JyMessage> getMsgs()
	{
		return msgs;
	}

	/**
	 * @return the limit
	 */
	public int getLimit()
	{
		return limit;
	}

	/**
	 * @return the lastpos
	 */
	public long getLastpos()
	{
		return lastpos;
	}

}
