/*
 * Runnable that unwraps a packet envelope and, for packet types 46 and 48, passes the envelope's
 * sent flag and the packet to the handler's matching acknowledgement method; any other type is
 * ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.PacketWrapper;

class EnvelopeTask implements Runnable {
	final LiveProcessHandler owner;
	final PacketWrapper envelope;

	EnvelopeTask(LiveProcessHandler owner, PacketWrapper envelope) {
		this.owner = owner;
		this.envelope = envelope;
	}

	@Override
	public void run() {
		BasePacket pkt = envelope.getPacket();
		switch (pkt.getType()) {
			case 46:
				owner.onBarrageAck(envelope.isSent(), pkt);
				break;
			case 48:
				owner.onLiveStatusAck(envelope.isSent(), pkt);
				break;
		}
	}
}
