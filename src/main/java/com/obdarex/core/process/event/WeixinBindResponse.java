/*
 * Has no fields of its own; only its message type 8209 is set.
 */
package com.obdarex.core.process.event;

public class WeixinBindResponse extends ResponseEntity {
	public WeixinBindResponse() {
		super(8209);
	}
}
