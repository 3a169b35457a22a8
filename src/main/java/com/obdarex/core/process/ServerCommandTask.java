/*
 * Runnable that dispatches a request bundle to AlbumMessageProcessor by request type: 262157 calls
 * replyMessageWindow, 262158 calls replyAlbumTags, and any other type does nothing.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

class ServerCommandTask implements Runnable {

	final AlbumMessageProcessor owner;

	final RequestBundle command;

	ServerCommandTask(AlbumMessageProcessor owner, RequestBundle command) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public void run() {
		switch(command.getRequestType()){
			case 262157:
				owner.replyMessageWindow(command);
				break;
			case 262158:
				owner.replyAlbumTags(command);
				break;
		}

	}
}
