package com.obdarex.withu.fragment;

import android.view.animation.Animation;

/**
 * Listens to the map pin's shake after the map stops moving. The shake is only a cue; nothing
 * follows its start, end or repeat.
 */
class ShakeAnimationListener implements Animation.AnimationListener {

    final ChatModeLocationFragment fragment;

    ShakeAnimationListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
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
