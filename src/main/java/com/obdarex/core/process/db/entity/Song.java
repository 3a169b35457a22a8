/*
 * Serializable song record that converts to and from JSON using the keys id, url, name, singer and
 * time. status is local only: toJson leaves it out and the JSON constructor leaves it at 0, so it
 * is lost in a JSON round trip.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class Song implements Serializable{

	private long id;
	private String url;
	private String name;
	private String singer;
	private long time;
	
	private int status;
	
	public Song(){
		
	}
	
	/**
	 * A missing id or time gives 0.
	 */
	public Song(JSONObject json){
		setId(json.optLong("id"));
		setUrl(JsonUtils.optString(json, "url"));
		setName(JsonUtils.optString(json, "name"));
		setSinger(JsonUtils.optString(json, "singer"));
		setTime(json.optLong("time"));
	}
	
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Mirrors the JSON constructor key for key. A null url, name or singer leaves that key out,
	 * since org.json's put drops null values.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("id", getId());
			json.put("url", getUrl());
			json.put("name", getName());
			json.put("singer", getSinger());
			json.put("time", getTime());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	

	/**
	 * The song's length, its "time".
	 */
	public long getDuration() {
		return time;
	}
}
