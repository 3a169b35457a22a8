package com.obdarex.withu.views.chat;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads of a built-in emoticon: a failed one forgets the bound resource, so the next bind loads it
 * again.
 */
class PhizControllerListener extends BaseControllerListener<ImageInfo> {

    final ChatListBasePhizLayout layout;

    PhizControllerListener(ChatListBasePhizLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        layout.phizResId = 0;
    }
}
