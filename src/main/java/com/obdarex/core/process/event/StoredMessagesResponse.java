/*
 * Holds a list of JyMessage under message type 12294.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.ArrayList;
import java.util.List;

public class StoredMessagesResponse extends ResponseEntity {
	private List<JyMessage> messages;

	public StoredMessagesResponse() {
		super(12294);
	}

	// Returns a copy so callers cannot change the stored list.
	public List<JyMessage> getMessages() {
		// A null list is returned as null; otherwise the copy is shallow, so the JyMessage objects
		// are shared with the stored list.
		return messages != null ? new ArrayList<JyMessage>(messages) : null;
	}

	public void setMessages(List<JyMessage> messages) {
		this.messages = messages;
	}
}
