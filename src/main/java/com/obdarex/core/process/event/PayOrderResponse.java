/*
 * Wraps one AccountInfo, held in the order field, under message type 8210; it stays null until
 * setOrder runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.AccountInfo;

public class PayOrderResponse extends ResponseEntity {
	private AccountInfo order;

	public PayOrderResponse() {
		super(8210);
	}

	public AccountInfo getOrder() {
		return order;
	}

	public void setOrder(AccountInfo order) {
		this.order = order;
	}
}
