package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import java.util.List;

public class FriendAddBatchResponse extends ResponseEntity {
	private long sessionId;
	private List<Long> msgIds;
	private LongSparseArray<Integer> readCounts;

	public FriendAddBatchResponse() {
		super(8208);
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public List<Long> getMsgIds() {
		return msgIds;
	}

	public void setMsgIds(List<Long> msgIds) {
		this.msgIds = msgIds;
	}

	/**
	 * LongSparseArray.get returns null for a missing id, so unboxing that Integer into an int
	 * throws NullPointerException.
	 */
	public LongSparseArray<Integer> getReadCounts() {
		return readCounts;
	}

	public void setReadCounts(LongSparseArray<Integer> readCounts) {
		this.readCounts = readCounts;
	}
}
