/*
 * Carries a room id, an int status and a JyLiveEnd under message type 1114125. The liveEnd
 * reference is null and roomId and status are 0 until their setters run.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveEnd;

public class LiveStateNotice extends ResponseEntity{
	private long roomId;
	private int status;
	private JyLiveEnd liveEnd;
	
	public LiveStateNotice() {
		super(1114125);
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public JyLiveEnd getLiveEnd() {
		return liveEnd;
	}

	public void setLiveEnd(JyLiveEnd liveEnd) {
		this.liveEnd = liveEnd;
	}
}
