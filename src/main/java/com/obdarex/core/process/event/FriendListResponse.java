package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Contact;

import java.util.List;

/**
 * Message type 8206. channels stays null until setChannels is called.
 */
public class FriendListResponse extends ResponseEntity {
	private List<Contact> channels;

	public FriendListResponse() {
		super(8206);
	}

	public List<Contact> getChannels() {
		return channels;
	}

	public void setChannels(List<Contact> channels) {
		this.channels = channels;
	}
}
