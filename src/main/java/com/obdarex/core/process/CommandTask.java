/*
 * Runnable that carries one request bundle to the live process handler and, when run, calls the
 * handler method chosen by the bundle's request type. The constructor only stores the handler and
 * bundle, so the handler call happens on whichever thread runs the task.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

class CommandTask implements Runnable {
	final LiveProcessHandler owner;
	final RequestBundle command;

	CommandTask(LiveProcessHandler owner, RequestBundle command) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public void run() {
		// A request type that matches no case leaves the switch untouched and the task does
		// nothing.
		switch(command.getRequestType()) {
			case 1114113:
				owner.handleBarrage(command);
				break;
			case 1114114:
				owner.sendLiveMessage(command);
				break;
			case 1114115:
				owner.requestLiveInit(command);
				break;
			case 1114116:
				owner.requestLiveStart(command);
				break;
			case 1114117:
				owner.requestLiveEnd(command);
				break;
			case 1114118:
				owner.requestRoomList(command);
				break;
			case 1114119:
				owner.requestChestList(command);
				break;
			case 1114120:
				owner.requestWatchStart(command);
				break;
			case 1114121:
				owner.requestWatchEnd(command);
				break;
			case 1114126:
				owner.requestPullBarrage(command);
				break;
			case 1114127:
				// This case hands over no bundle, because requestGroupLive takes no arguments.
				owner.requestGroupLive();
				break;
			case 1114130:
				owner.requestRecommendList(command);
				break;
			case 1114132:
				owner.requestLiveDelete(command);
				break;
			case 1114133:
				owner.requestUpdateCover(command);
				break;
			case 1114134:
				owner.requestSwitchSound(command);
				break;
		}
	}
}
