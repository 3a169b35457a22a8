package com.obdarex.core.process;

import com.obdarex.core.socket.message.BaseResponse;

/**
 * Routes one received response packet by its type to the owner's matching handler. Packets of any
 * other type are ignored without a log entry.
 */
class PacketTask implements Runnable {
	final LiveProcessHandler owner;
	final BaseResponse packet;

	PacketTask(LiveProcessHandler owner, BaseResponse packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public void run() {
		switch(packet.getType()) {
			case 4:
				owner.onWatchEndPacket(packet);
				break;
			case 42:
				owner.onInitPacket(packet);
				break;
			case 45:
				owner.onStartPacket(packet);
				break;
			case 47:
				owner.onEndPacket(packet);
				break;
			case 49:
				owner.onRoomListPacket(packet);
				break;
			case 50:
				owner.onChestListPacket(packet);
				break;
			case 51:
				owner.onWatchStartPacket(packet);
				break;
		}
	}
}
