/*
 * Any tap clears the room held by LiveRoomStateManager; the layout passed in is stored but not
 * read on click.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.album.LiveRoomStateManager;

class NotificationClickListener implements android.view.View.OnClickListener {

    NotificationClickListener(LiveNotificationLayout layout) {
        this.layout = layout;
    }

    public void onClick(View view) {
        LiveRoomStateManager.getInstance().clearRoom();
    }

    final LiveNotificationLayout layout;
}
