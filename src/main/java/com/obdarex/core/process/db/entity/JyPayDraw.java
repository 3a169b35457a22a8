/*
 * Record holding a status and a transaction number, built from JSON or passed through a Parcel.
 * The Parcel constructor reads status and then transNum, the same order in which writeToParcel
 * writes them.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class JyPayDraw implements Parcelable {
	private int status;
	private String transNum;
	
	public JyPayDraw(){
		
	}
	
	public JyPayDraw(Parcel parcel) {
		status = parcel.readInt();
		transNum = parcel.readString();
	}
	
	public JyPayDraw(JSONObject json) {
		try {
			transNum = JsonUtils.optString(json,"transNum");
			// A missing "status" gives 0.
			status = json.optInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(status);
		parcel.writeString(transNum);
	}
	
	/**
	 * Android's Parcelable contract requires this static CREATOR field to rebuild the object from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<JyPayDraw> CREATOR = new PayDrawCreator();

	public int getStatus() {
		return status;
	}
}
