/*
 * Carries one group member's data: a group id, a member id, a UserInfo and a Contact. The message
 * type comes from the constructor, so the same class can be built for more than one type. Only
 * memberId has a getter in this class.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.UserInfo;

public class GroupUserInfoResponse extends ResponseEntity {
	private long groupId;
	private long memberId;
	private UserInfo member;
	private Contact contact;

	public GroupUserInfoResponse(int msgType) {
		super(msgType);
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setMember(UserInfo member) {
		this.member = member;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}
}
