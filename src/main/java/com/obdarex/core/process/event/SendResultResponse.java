/*
 * Carries one JyMessage; the message type is passed to the constructor, so one class can report
 * several types.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

public class SendResultResponse extends ResponseEntity {
	private JyMessage message;

	public SendResultResponse(int msgType) {
		super(msgType);
	}

	public JyMessage getMessage() {
		return message;
	}

	public void setMessage(JyMessage message) {
		this.message = message;
	}
}
