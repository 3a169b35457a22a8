/*
 * Holds the fields common to every server reply: the request code it was created with, the numeric
 * result code and message read from the JSON body, and the request entity it answers.
 * parseHttpEntity fills the result fields from a ResponseBody. Subclasses can read the protected
 * fields and log under TAG.
 */
package com.obdarex.sdk.http.entity;

import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.util.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseBaseEntity {
	/**
	 * Built from the runtime class, so each subclass logs under its own simple name.
	 */
	final protected String TAG = "HttpResponse " + this.getClass().getSimpleName();
	
	protected int mHttpRequestCode;
	protected int mResultCode;
	protected String mResultMsg;
	private ServerHttpRequestBaseEntity mRequestEntity;

	public ServerHttpResponseBaseEntity(int httpRequestCode) {
		mHttpRequestCode = httpRequestCode;
	}

	public int getHttpRequestCode() {
		return mHttpRequestCode;
	}

	public void setHttpRequestCode(int mHttpRequestCode) {
		this.mHttpRequestCode = mHttpRequestCode;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public void setResultCode(int mResultCode) {
		this.mResultCode = mResultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public void setResultMsg(String mResultMsg) {
		this.mResultMsg = mResultMsg;
	}

	public ServerHttpRequestBaseEntity getRequestEntity() {
		return mRequestEntity;
	}

	public void setRequestEntity(ServerHttpRequestBaseEntity mRequestEntity) {
		this.mRequestEntity = mRequestEntity;
	}
	
	public void parseHttpEntity(ResponseBody body) {
		try {
			// Reading the body as a string consumes it, so a given body can be parsed only once.
			String response = body.string();
			LogUtil.log(TAG, response);
			JSONObject jsonObject = new JSONObject(response);
			// optInt yields 0 when "c" is absent or not numeric, so 0 also stands for no code.
			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
		} catch (JSONException e) {
			LogUtil.log(TAG, "parseJson exception : " + e);
		} catch (ParseException e) {
			LogUtil.log(TAG, "parseJson exception : " + e);
		} catch (IOException e) {
			LogUtil.log(TAG, "parseJson exception : " + e);
		}
	}

	@Override
	public String toString() {
		return "ServerHttpResponseBaseEntity [mHttpRequestCode="
				+ mHttpRequestCode + ", mResultCode=" + mResultCode
				+ ", mResultMsg=" + mResultMsg + ", mRequestEntity="
				+ mRequestEntity + "]";
	}
}
