package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

/**
 * Message type 36873. count is set apart from members and need not equal its size.
 */
public class WorldFollowFeedsResponse extends ResponseEntity {
	private int count;
	private List<Moment> members;

	public WorldFollowFeedsResponse() {
		super(36873);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Moment> getMembers() {
		return members;
	}

	public void setMembers(List<Moment> members) {
		this.members = members;
	}
}
