/*
 * Holds the result of a batch add under message type 8208: a group id, a list of target uids and a
 * LongSparseArray of statuses.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import java.util.List;

public class FriendAddBatchResponse extends ResponseEntity {
	private long groupId;
	private List<Long> toUids;
	/**
	 * Keys are longs and values are boxed Integers; groupId has only a setter in this class, so it
	 * cannot be read back from here.
	 */
	private LongSparseArray<Integer> statuses;

	public FriendAddBatchResponse() {
		super(8208);
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public List<Long> getToUids() {
		return toUids;
	}

	public void setToUids(List<Long> toUids) {
		this.toUids = toUids;
	}

	public LongSparseArray<Integer> getStatuses() {
		return statuses;
	}

	public void setStatuses(LongSparseArray<Integer> statuses) {
		this.statuses = statuses;
	}
}
