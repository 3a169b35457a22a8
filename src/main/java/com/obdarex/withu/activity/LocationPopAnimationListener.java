package com.obdarex.withu.activity;

import android.view.animation.Animation;

/**
 * Listens to the pin's bounce on the location map; the bounce needs nothing done around it.
 */
class LocationPopAnimationListener implements Animation.AnimationListener {

	final LocationActivity activity;

	LocationPopAnimationListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
