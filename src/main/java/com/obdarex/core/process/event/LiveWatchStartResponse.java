/*
 * Carries a JyLiveWatchStart together with a room id under message type 1114120. The watchStart
 * reference is null and roomId is 0 until their setters run.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;

public class LiveWatchStartResponse extends ResponseEntity {
	private JyLiveWatchStart watchStart;
	private long roomId;

	public LiveWatchStartResponse() {
		super(1114120);
	}

	public JyLiveWatchStart getWatchStart() {
		return watchStart;
	}

	public void setWatchStart(JyLiveWatchStart watchStart) {
		this.watchStart = watchStart;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
}
