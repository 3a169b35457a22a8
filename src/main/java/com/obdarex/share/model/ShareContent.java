package com.obdarex.share.model;

import com.obdarex.model.MediaItem;

/**
 * A link to share: ShareManager opens the item's source as the link and shows its imageUrl as
 * the picture.
 */
public class ShareContent extends MediaItem {

    public ShareContent(String title, String description, String url, String logo) {
        super(title, description, logo, url);
    }
}
