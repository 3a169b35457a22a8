/*
 * Copies the play button's window position to the animation view as its target point.
 */
package com.obdarex.withu.fragment;

class  TopicFlowAnchorRunnable implements Runnable {
	private final TopicFlowFragment fragment;

	TopicFlowAnchorRunnable(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		// getLocationInWindow fills the array as [x, y].
		fragment.musicPlayView.getLocationInWindow(location);
		fragment.musicAnimView.setTargetLocation(location);
	}
}
