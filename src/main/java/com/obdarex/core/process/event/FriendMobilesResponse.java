package com.obdarex.core.process.event;

import java.util.List;

/**
 * ids and keys are separate lists, and only ids can be read back.
 */
public class FriendMobilesResponse extends ResponseEntity {
	private List<Integer> ids;
	private List<String> keys;

	public FriendMobilesResponse() {
		super(8213);
	}

	public List<Integer> getIds() {
		return ids;
	}

	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}
}
