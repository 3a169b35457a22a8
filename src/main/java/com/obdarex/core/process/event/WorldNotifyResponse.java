package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsComment;

import java.util.List;

/**
 * Message type 36871. code defaults to 0 and items to null until their setters run.
 */
public class WorldNotifyResponse extends ResponseEntity {
	private int code;
	private List<NewsComment> items;

	public WorldNotifyResponse() {
		super(36871);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setItems(List<NewsComment> items) {
		this.items = items;
	}

	public List<NewsComment> getItems() {
		return items;
	}

}
