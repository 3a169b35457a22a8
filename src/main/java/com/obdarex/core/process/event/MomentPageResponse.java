/*
 * Response event pairing a page of Moment objects with a uid and time, each held in a field with a
 * plain getter and setter.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

/**
 * Message type 1179649. time and uid are copied from the request.
 */
public class MomentPageResponse extends ResponseEntity {
	private long uid;
	private List<Moment> moments;
	private long time;

	public MomentPageResponse() {
		super(1179649);
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Returns the held list, not a copy, and null until setMoments runs.
	 */
	public List<Moment> getMoments() {
		return moments;
	}

	public void setMoments(List<Moment> moments) {
		this.moments = moments;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
