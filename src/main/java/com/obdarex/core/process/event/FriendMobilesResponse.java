package com.obdarex.core.process.event;

import java.util.List;

/**
 * statuses and mobiles are separate lists, and only statuses can be read back.
 */
public class FriendMobilesResponse extends ResponseEntity {
	private List<Integer> statuses;
	private List<String> mobiles;

	public FriendMobilesResponse() {
		super(8213);
	}

	public List<Integer> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<Integer> statuses) {
		this.statuses = statuses;
	}

	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles;
	}
}
