/*
 * Reports one boolean under message type 1179650; flag is false until setFlag runs.
 */
package com.obdarex.core.process.event;

public class FlagResponse extends ResponseEntity {
	private boolean flag;

	public FlagResponse() {
		super(1179650);
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
