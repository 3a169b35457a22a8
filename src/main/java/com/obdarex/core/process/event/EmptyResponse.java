package com.obdarex.core.process.event;

/**
 * Carries no payload, so only its message type 8209 distinguishes it.
 */
public class EmptyResponse extends ResponseEntity {
	public EmptyResponse() {
		super(8209);
	}
}
