/*
 * Wraps one JyPayDraw under message type 8212.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyPayDraw;

public class PayDrawResponse extends ResponseEntity {
	/**
	 * The field is public, so code can read or replace it without going through the accessors.
	 */
	public JyPayDraw payDraw;

	public PayDrawResponse() {
		super(8212);
	}

	public JyPayDraw getPayDraw() {
		return payDraw;
	}

	public void setPayDraw(JyPayDraw payDraw) {
		this.payDraw = payDraw;
	}
}
