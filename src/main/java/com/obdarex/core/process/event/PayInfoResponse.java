/*
 * Wraps one DrawMoneyInfo under message type 8211; payInfo is null until setPayInfo runs and keeps
 * the reference it is given.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.DrawMoneyInfo;

public class PayInfoResponse extends ResponseEntity {
	private DrawMoneyInfo payInfo;

	public PayInfoResponse() {
		super(8211);
	}

	public DrawMoneyInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(DrawMoneyInfo payInfo) {
		this.payInfo = payInfo;
	}
}
