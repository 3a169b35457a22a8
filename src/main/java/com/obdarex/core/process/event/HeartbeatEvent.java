package com.obdarex.core.process.event;

/**
 * Event sent when the socket connection is set up again; its message type is 4.
 */
public class HeartbeatEvent extends ResponseEntity {
	private int state;

	public HeartbeatEvent() {
		super(4);
	}

	public void setState(int state) {
		this.state = state;
	}
}
