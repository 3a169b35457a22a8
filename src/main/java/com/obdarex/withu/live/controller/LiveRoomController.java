/*
 * Follows one live room through ProcessManager events. The constructor subscribes to three event
 * types. joinRoom records the live id and sends the join and a barrage pull, and onProcessEvent
 * then passes the matching watch start, pulled barrage and pushed barrage to the RoomListener,
 * dropping events for other lives. leaveRoom unsubscribes, so once it has run no events reach the
 * controller, even if joinRoom is called again.
 */
package com.obdarex.withu.live.controller;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.core.process.event.LiveBrarrageList;
import com.obdarex.core.process.event.LiveBrarragePullResponse;
import com.obdarex.core.process.event.LiveWatchStartResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room for the older watch and playback screens: joining starts watching the live and
 * loads its barrage from the start; the room's listener hears of the live, of that barrage and of
 * barrage sent to the room since. Leaving ends the watch and stops the listening.
 */
public class LiveRoomController implements ProcessListener {

    public interface RoomListener {
        void onRoomJoined(JyLiveWatchStart room);

        void onBarragesLoaded(List<JyLiveBrarrage> barrages);

        void onBarragesReceived(List<JyLiveBrarrage> barrages);
    }

    private RoomListener roomListener;
    /**
     * Set by joinRoom; every incoming event is checked against it.
     */
    private long liveId;

    public LiveRoomController() {
        // The subscription starts at construction, but any event arriving while roomListener is
        // still null is dropped, so the listener should be set before joinRoom.
        ProcessManager.getInstance().addListener(1114120, this);
        ProcessManager.getInstance().addListener(1114124, this);
        ProcessManager.getInstance().addListener(1114126, this);
    }

    public void setRoomListener(RoomListener listener) {
        roomListener = listener;
    }

    public void joinRoom(long liveId) {
        this.liveId = liveId;
        LiveCommandSender.sendLiveJoin(liveId);
        LiveCommandSender.requestPullBarrage(liveId, 0);
    }

    /**
     * Sends the leave for the id given here, not for the stored liveId.
     */
    public void leaveRoom(long liveId) {
        LiveCommandSender.sendLiveLeave(liveId);
        ProcessManager.getInstance().removeListener(1114120, this);
        ProcessManager.getInstance().removeListener(1114124, this);
        ProcessManager.getInstance().removeListener(1114126, this);
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Read once, so that the null check and the calls below use the same listener.
        RoomListener listener = roomListener;
        // A response with a nonzero result code is ignored entirely, so the listener hears of no
        // failure.
        if (listener == null || event == null || event.getResultCode() != 0) {
            return;
        }
        if (event instanceof LiveWatchStartResponse) {
            LiveWatchStartResponse joined = (LiveWatchStartResponse) event;
            if (joined.getRoomId() == liveId && joined.getWatchStart() != null) {
                listener.onRoomJoined(joined.getWatchStart());
            }
        } else if (event instanceof LiveBrarragePullResponse) {
            LiveBrarragePullResponse loaded = (LiveBrarragePullResponse) event;
            if (loaded.getLiveId() == liveId && loaded.getBrarrages() != null) {
                listener.onBarragesLoaded(loaded.getBrarrages());
            }
        } else if (event instanceof LiveBrarrageList) {
            // A push may carry barrage for several lives, and only this room's pass. Example:
            // three items, two of them for this live, give one onBarragesReceived call with those
            // two; none for it gives no call.
            List<JyLiveBrarrage> received = new ArrayList<JyLiveBrarrage>();
            List<JyLiveBrarrage> all = ((LiveBrarrageList) event).getBrarrages();
            if (all != null) {
                for (JyLiveBrarrage b : all) {
                    if (b.getLiveId() == liveId) {
                        received.add(b);
                    }
                }
            }
            if (!received.isEmpty()) {
                listener.onBarragesReceived(received);
            }
        }
    }
}
