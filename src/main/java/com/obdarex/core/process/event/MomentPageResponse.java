package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

/**
 * Message type 1179649. totalCount is stored on its own and is not derived from members, so it
 * need not equal members.size().
 */
public class MomentPageResponse extends ResponseEntity {
	private long groupId;
	private List<Moment> members;
	private long totalCount;

	public MomentPageResponse() {
		super(1179649);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public List<Moment> getMembers() {
		return members;
	}

	public void setMembers(List<Moment> members) {
		this.members = members;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}
