package com.obdarex.core.process.event;

/**
 * Event sent when the socket connection is set up again; its message type is 4.
 */
public class HeartbeatRequest extends ResponseEntity {
	private int state;

	public HeartbeatRequest() {
		super(4);
	}

	public void setState(int state) {
		this.state = state;
	}
}
