/*
 * Posted work that starts the pin animation on LocationActivity when it runs.
 */
package com.obdarex.withu.activity;

class LocationPostRunnable implements Runnable {

	final LocationActivity activity;

	LocationPostRunnable(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startPinAnimation();
	}
}
