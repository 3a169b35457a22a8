package com.obdarex.withu.views.chat;

import android.view.View;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.withu.activity.AlbumActivity;

/**
 * Tap on an album tag message opens the tagged image in the chat's album.
 */
class AlbumTagClickListener implements View.OnClickListener {

    final ChatListBaseAlbumTagLayout layout;

    AlbumTagClickListener(ChatListBaseAlbumTagLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        JyAlbumTag tag = layout.message.getAlbumTag();
        AlbumActivity.startWithImage(layout.getContext(), layout.message.getGid(), layout.message.getToType(),
                layout.message.getToId(), tag.getImgSeq());
    }
}
