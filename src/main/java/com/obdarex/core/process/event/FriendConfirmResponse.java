package com.obdarex.core.process.event;

/**
 * Message type 8205. confirm is an int and toUid a long, both defaulting to 0.
 */
public class FriendConfirmResponse extends ResponseEntity {
	private long toUid;
	private int confirm;

	public FriendConfirmResponse() {
		super(8205);
	}

	public long getToUid() {
		return toUid;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}

	public int getConfirm() {
		return confirm;
	}

	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}
}
