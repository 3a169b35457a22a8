package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsComment;

import java.util.List;

/**
 * Message type 36871. pullType defaults to 0 and items to null until their setters run.
 */
public class WorldNotifyResponse extends ResponseEntity {
	private int pullType;
	private List<NewsComment> items;

	public WorldNotifyResponse() {
		super(36871);
	}

	public int getPullType() {
		return pullType;
	}

	public void setPullType(int pullType) {
		this.pullType = pullType;
	}

	public void setItems(List<NewsComment> items) {
		this.items = items;
	}

	public List<NewsComment> getItems() {
		return items;
	}

}
