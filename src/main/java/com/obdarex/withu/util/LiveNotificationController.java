/*
 * Shows a tappable banner for the live room that LiveRoomStateManager reports, and hides it again
 * by clearing that room. Room changes arrive through onRoomChanged. It stores the room and posts
 * messages to LiveNotificationHandler on the main looper, which binds the banner or clears the
 * room. The constructor registers with the manager, so release must be called to stop updates and
 * drop pending messages.
 */
package com.obdarex.withu.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.album.LiveRoomStateManager;
import com.obdarex.withu.views.LiveNotificationLayout;

public class LiveNotificationController implements View.OnClickListener, LiveRoomStateManager.RoomStateListener {

    private LiveNotificationLayout notificationLayout;
    private View parentView;

    /**
     * Message codes that LiveNotificationHandler compares against: 1 binds the banner, 2 clears
     * the room.
     */
    public int MSG_SHOW = 0x01;
    public int MSG_HIDE = 0x02;

    /**
     * Room last reported by onRoomChanged; the handler and onClick both read it, and it may be
     * null.
     */
    LiveInfo currentLive = null;
    private Handler handler = null;

    public LiveNotificationController(View root){
        this.handler = new LiveNotificationHandler(this, Looper.getMainLooper());
        this.parentView = root;
        LiveRoomStateManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {

        if(currentLive != null){
            // Opens the player with the room's group id and live id, then clears the room in the
            // manager.
            LivePlayerActivity.start(v.getContext(), currentLive.getGid(), currentLive.getLiveId(), "");
            LiveRoomStateManager.getInstance().clearRoom();
        }
    }

    public void ensureLayout() {
        // Looks up the banner view only on first use and attaches the click listener at that
        // point.
        if (notificationLayout == null) {
            notificationLayout = (LiveNotificationLayout) parentView.findViewById(R.id.live_notification);
            notificationLayout.setOnClickListener(this);
        }
    }

    public void bindLive(LiveInfo info) {
        ensureLayout();
        if(null != notificationLayout) {
            notificationLayout.bindNotification(info);
        }
    }


    public void release() {
        if(null != handler){
            // Passing null removes every pending show and hide message, so none of them runs after
            // release.
            handler.removeCallbacksAndMessages(null);
        }
        LiveRoomStateManager.getInstance().removeListener(this);
    }

    @Override
    public void onRoomChanged(LiveInfo now, LiveInfo old) {

        if(null != handler) {
            currentLive = now;

            // The show message is sent for null too, so a cleared room rebinds the banner with
            // null.
            handler.sendEmptyMessage(MSG_SHOW);

            if(now != null){
                // Removing the old hide message first restarts the 8000 ms timer: a new room
                // arriving 5 s into the previous one still stays up a full 8 s.
                handler.removeMessages(MSG_HIDE);
                handler.sendEmptyMessageDelayed(MSG_HIDE, 8000L);
            }
        }

    }
}
