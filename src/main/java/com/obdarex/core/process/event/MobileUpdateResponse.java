package com.obdarex.core.process.event;

/**
 * Message type 8199. The message can be set but has no getter in this class.
 */
public class MobileUpdateResponse extends ResponseEntity {
	private String message;

	public MobileUpdateResponse() {
		super(8199);
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
