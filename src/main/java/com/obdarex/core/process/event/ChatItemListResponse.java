/*
 * Wraps a list of ChatItem entries under message type 57345; items stays null until setItems runs,
 * and the setter keeps the list reference it is given.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.ChatItem;

import java.util.List;

public class ChatItemListResponse extends ResponseEntity {
	private List<ChatItem> items;

	public ChatItemListResponse() {
		super(57345);
	}

	public List<ChatItem> getItems() {
		return items;
	}

	public void setItems(List<ChatItem> items) {
		this.items = items;
	}
}
