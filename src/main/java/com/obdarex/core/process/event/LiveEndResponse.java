package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveEnd;

/**
 * Uses message type 1114121, distinct from LiveStateNotice's 1114125. liveEnd is null until set.
 */
public class LiveEndResponse extends ResponseEntity {
	private long roomId;
	private JyLiveEnd liveEnd;

	public LiveEndResponse() {
		super(1114121);
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public JyLiveEnd getLiveEnd() {
		return liveEnd;
	}

	public void setLiveEnd(JyLiveEnd liveEnd) {
		this.liveEnd = liveEnd;
	}

}
