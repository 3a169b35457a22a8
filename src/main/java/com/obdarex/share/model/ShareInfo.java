package com.obdarex.share.model;

import com.obdarex.model.MediaItem;

/**
 * What a live share hands to the share dialog.
 */
public class ShareInfo extends MediaItem {

    public ShareInfo(String title, String description, String imageUrl, String source) {
        super(title, description, imageUrl, source);
    }
}
