/*
 * Media item in a feed that reads from and writes to JSON using matching keys. The JSON "time"
 * value is kept in sortKey, which overrides FeedItem's sort-key accessors, and getDuration returns
 * that same number. status, flag and cached are local only and never appear in JSON. getRemoteUrl
 * and getQuality return url and status under other names.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class ImageMessage extends FeedItem{
	
	private long id;
	private String url;
	private long sortKey;
	private long size;
	private String imgUrl;
	private String imgSize;
	
	private int status;
	private int flag;
	private boolean cached = false;

	public ImageMessage(){
		// Built without JSON, the item's type defaults to 10.
		setType(10);
	}
	
	/**
	 * Numbers absent from the JSON become 0. The type comes from the JSON here instead of the
	 * default 10.
	 */
	public ImageMessage(JSONObject json) {
		setId(json.optLong("id"));
		setType(json.optInt("type"));
		setUrl(JsonUtils.optString(json, "url"));
		setSortKey(json.optLong("time"));
		setSize(json.optLong("size"));
		setImgUrl(JsonUtils.optString(json, "img_url"));
		setImgSize(JsonUtils.optString(json, "img_size"));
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
	
	@Override
	public long getSortKey() {
		return sortKey;
	}
	
	@Override
	public void setSortKey(long sortKey) {
		this.sortKey = sortKey;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getImgSize() {
		return imgSize;
	}
	
	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}
	
	@Override
	public JSONObject toJson(boolean withNoId){
		JSONObject json = new JSONObject();
		try {
			json.put("type", getType());
			json.put("url", getUrl());
			json.put("time", getSortKey());
			json.put("size", getSize());
			json.put("img_url", getImgUrl());
			json.put("img_size", getImgSize());
			
			if(withNoId){
				if(getId() > 0){
					setId(getId());
				}
				json.put("id", getId());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	public String getRemoteUrl() {
		return url;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.url = remoteUrl;
	}

	public int getQuality() {
		return status;
	}

	public void setQuality(int quality) {
		this.status = quality;
	}

	/**
	 * A video's length, its "time", held in sortKey.
	 */
	public long getDuration() {
		return getSortKey();
	}
}
