/*
 * Scales the music play view evenly on both axes with each value its animator produces.
 */
package com.obdarex.withu.fragment;

import com.nineoldandroids.animation.ValueAnimator;

class     TopicFlowAnimationListener  implements ValueAnimator.AnimatorUpdateListener  {
	private final TopicFlowFragment fragment;

	TopicFlowAnimationListener(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an animator that yields Float values, such as one made with ofFloat.
		float cVal = (Float) animation.getAnimatedValue();
		fragment.musicPlayView.setScaleX(cVal);
		fragment.musicPlayView.setScaleY(cVal);
	}
}
