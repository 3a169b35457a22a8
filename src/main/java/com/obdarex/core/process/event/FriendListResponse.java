package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Contact;

import java.util.List;

/**
 * Message type 8206. friends stays null until setFriends is called.
 */
public class FriendListResponse extends ResponseEntity {
	private List<Contact> friends;

	public FriendListResponse() {
		super(8206);
	}

	public List<Contact> getFriends() {
		return friends;
	}

	public void setFriends(List<Contact> friends) {
		this.friends = friends;
	}
}
