/*
 * Runnable that hands a received socket response to one handler method chosen by its packet type:
 * 4, 42, 45, 47, 49, 50 or 51. Any other type is ignored. Like the other tasks in this package, it
 * only stores its inputs until run is called.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.BaseResponse;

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
				owner.onNotificationPacket(packet);
				break;
			case 42:
				owner.onWishMoneyRecordPacket(packet);
				break;
			case 45:
				owner.onWishMoneyPacket(packet);
				break;
			case 47:
				owner.onBarrageListPacket(packet);
				break;
			case 49:
				owner.onLiveUserPacket(packet);
				break;
			case 50:
				owner.onViewerPacket(packet);
				break;
			case 51:
				owner.onLiveStatePacket(packet);
				break;
		}
	}
}
