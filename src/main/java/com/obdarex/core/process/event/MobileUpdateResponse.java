package com.obdarex.core.process.event;

/**
 * Message type 8199. The mobile can be set but has no getter in this class.
 */
public class MobileUpdateResponse extends ResponseEntity {
	private String mobile;

	public MobileUpdateResponse() {
		super(8199);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
