/*
 * Prepares fragment.content and publishes it to the given members. The current uid is stamped
 * first. Then every image of every album item is compressed with MediaFileUtils.compressForUpload.
 * Only after that is publishMoment called, so it receives the processed content.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.withu.util.MediaFileUtils;

import java.util.List;

/**
 * Sets the current user on the content, prepares its album images and sends it to the given members.
 */
class SelectGroupLoadTask implements Runnable {
    final SelectGroupFragment fragment;
    final List members;

    SelectGroupLoadTask(SelectGroupFragment f, List members) {
        this.fragment = f;
        this.members = members;
    }

    @Override
    public void run() {
        fragment.content.setUid(LoginUserManager.getInstance().getUid());

        List<FeedItem> feedItems = fragment.content.getItems();
        // The isEmpty check assumes getItems returns a non-null list.
        if (!feedItems.isEmpty()) {
            for (int i = 0; i < feedItems.size(); i++) {
                // Only AlbumEntity items have images processed. Other feed items pass through
                // unchanged.
                if (feedItems.get(i) instanceof AlbumEntity) {
                    List<ImageEntity> images = ((AlbumEntity) feedItems.get(i)).getImages();
                    for (int j = 0; j < images.size(); j++) {
                        MediaFileUtils.compressForUpload(images.get(j));
                    }
                }
            }
        }

        // The members list is passed through exactly as it was given to the constructor.
        FeedCommands.publishMoment(members, fragment.content);
    }
}
