package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupItem2;

import java.util.ArrayList;
import java.util.List;

public class RoomNoticeRequest extends ResponseEntity {
	private String notice;
	/**
	 * Starts as an empty list, so getTags never returns null unless setTags(null) is called.
	 */
	private List<GroupItem2> tags = new ArrayList<>();

	public RoomNoticeRequest() {
		super(36875);
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public List<GroupItem2> getTags() {
		return tags;
	}

	public void setTags(List<GroupItem2> tags) {
		this.tags = tags;
	}
}
