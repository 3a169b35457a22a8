package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.TopicInfo;

import java.util.List;

/**
 * Message type 45059. memberCount is set on its own, not computed from members, so it need not
 * equal members.size(). group starts null.
 */
public class TopicFeedListResponse extends ResponseEntity {
	private TopicInfo group;
	private List<Moment> members;
	private long groupId;
	private long memberCount;

	public TopicFeedListResponse() {
		super(45059);
	}

	public List<Moment> getMembers() {
		return members;
	}

	public void setMembers(List<Moment> members) {
		this.members = members;
	}

	public void setGroup(TopicInfo group) {
		this.group = group;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}

	public long getMemberCount() {
		return memberCount;
	}

	public TopicInfo getGroup() {
		return group;
	}
}
