package com.obdarex.withu.live.view;

import android.view.View;
import android.view.animation.Animation;

class PacketAnimationListener implements Animation.AnimationListener {
    final LiveRedPacketFloatLayout layout;
    final View view;

    PacketAnimationListener(LiveRedPacketFloatLayout float_layout, View view1){
        layout = float_layout;
        view = view1;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Without removal the card would stay at the top, because the animation uses fillAfter.
        // Posted, because this runs inside the layout's drawing of its children.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.removeView(view);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
