/*
 * Feed item holding a list of group members and a total count, with its type set to -7 on
 * creation.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

public class MemberListMessage extends FeedItem {
	
	private List<GroupMember> members;
	private long count;
	
    public MemberListMessage(){
    	setType(-7);
	}

	public List<GroupMember> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMember> members) {
		this.members = members;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
	

	/**
	 * Stores the int in count, widened to long, since this class keeps no separate praise field.
	 */
	public void setPraiseCount(int praiseCount) {
		setCount(praiseCount);
	}
}
