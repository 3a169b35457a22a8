package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

/**
 * Unlike most events here it extends RequestBundle, with type 61441. moment and groupIds start
 * null.
 */
public class MomentPublishRequest extends RequestBundle {
	private Moment moment;
	private List<Long> groupIds;

	public MomentPublishRequest() {
		super(61441);
	}

	public List<Long> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(List<Long> groupIds) {
		this.groupIds = groupIds;
	}

	public Moment getNewMoment() {
		return moment;
	}

	public void setNewMoment(Moment moment) {
		this.moment = moment;
	}
}
