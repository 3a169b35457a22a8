package com.obdarex.withu.activity;

import com.obdarex.withu.views.JyRelativeLayout;

/**
 * The camera screen's size once laid out: a taken photo is decoded no larger than it.
 */
class MainViewLayoutListener implements JyRelativeLayout.LayoutListener {
    final CameraActivity activity;
    final JyRelativeLayout mainView;

    MainViewLayoutListener(CameraActivity activity, JyRelativeLayout mainView) {
        this.activity = activity;
        this.mainView = mainView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        activity.targetWidth = mainView.getWidth();
        activity.targetHeight = mainView.getHeight();
    }
}
