/*
 * Runnable that calls the handler's requestGroupLive, with no arguments, each time it runs.
 */
package com.obdarex.core.process;

class RefreshTask implements Runnable {
	final LiveProcessHandler owner;

	RefreshTask(LiveProcessHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestGroupLive();
	}
}
