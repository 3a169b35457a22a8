/*
 * Carries one nickname string under message type 32774; nickName is null until setNickName runs.
 */
package com.obdarex.core.process.event;

public class NickNameResponse extends ResponseEntity {
	private String nickName;

	public NickNameResponse() {
		super(32774);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
