/*
 * Runnable that calls the handler's handleUploadFinished with the event when its id is 24578; any
 * other event id does nothing.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class EventTask implements Runnable {
	final LiveProcessHandler owner;
	final ResponseEntity event;

	EventTask(LiveProcessHandler owner, ResponseEntity event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		switch(event.getEventId()) {
			case 24578:
				owner.handleUploadFinished(event);
				break;
		}
	}
}
