/*
 * Pairs a room id with an int status under message type 1114114; it has the same two fields as
 * LiveStateNotice, but no JyLiveEnd.
 */
package com.obdarex.core.process.event;

public class LiveStatusAck extends ResponseEntity {
	private long roomId;
	private int status;

	public LiveStatusAck() {
		super(1114114);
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
}
