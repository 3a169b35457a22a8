package com.obdarex.core.process.event;

/**
 * Event with no payload; its message type is 4.
 */
public class HeartbeatRequest extends ResponseEntity {
	public HeartbeatRequest() {
		super(4);
	}
}
