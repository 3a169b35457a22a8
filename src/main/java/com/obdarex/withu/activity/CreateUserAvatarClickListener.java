/*
 * Logs the crt_head event and opens PictureActivity to pick the new user's avatar, passing three
 * fixed 1 arguments followed by the three values from BitmapDecoder.getSquareThumbSize.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.BitmapDecoder;

/**
 * Click listener for the avatar image on the create user screen.
 */
class CreateUserAvatarClickListener implements View.OnClickListener {
    private final CreateUserActivity activity;

    CreateUserAvatarClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        EventLogger.logEvent(activity, "crt_head");
        int[] size = BitmapDecoder.getSquareThumbSize();
        PictureActivity.launch(activity, 1, 1, 1, size[0], size[1], size[2]);
    }
}
