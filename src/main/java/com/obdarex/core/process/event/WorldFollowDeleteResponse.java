package com.obdarex.core.process.event;

/**
 * Message type 36867. Carries only the room id, which defaults to 0.
 */
public class WorldFollowDeleteResponse extends ResponseEntity {
	private long roomId;

	public WorldFollowDeleteResponse() {
		super(36867);
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
}
