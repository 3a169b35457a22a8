/*
 * Connects a live room to ProcessManager. Outgoing calls hand room ids and content to
 * LiveCommandSender or ProcessRequestSender, and the instance registers itself for ten event ids
 * so replies come back through onProcessEvent. Each id maps to one handler, which casts the event
 * to its response type and forwards its fields to one of three optional listeners; the event is
 * dropped if that listener is unset. The only state kept between events is liveEnd, cached from
 * each state notice and later copied into the end-of-live summary. Registration happens in the
 * constructor, so events that arrive before a listener is set are lost.
 */
package com.obdarex.withu.live.chat;

import android.text.TextUtils;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.ProcessRequestSender;
import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.core.process.event.WishMoneyRecordResponse;
import com.obdarex.core.process.event.WishMoneyResponse;
import com.obdarex.core.process.event.LiveEndInfo;
import com.obdarex.core.process.event.LiveStateNotice;
import com.obdarex.core.process.event.LiveEndResponse;
import com.obdarex.core.process.event.LiveInitInfo;
import com.obdarex.core.process.event.LiveStartResponse;
import com.obdarex.core.process.event.LiveStatusAck;
import com.obdarex.core.process.event.LiveWatchStartResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.types.MediaFormatUtil;

public class LiveEventDispatcher implements ProcessListener {

    private LiveEventListener liveListener;
    private LiveStatusListener statusListener;
    private PhotoListener photoListener;
    /**
     * Holds the last summary from a 1114125 state notice. handleLiveEnd copies its like count,
     * duration and watch count into the end response's summary. It stays null until such a notice
     * arrives, and in that case the end summary is passed on unchanged.
     */
    private JyLiveEnd liveEnd;

    public LiveEventDispatcher() {
        registerListeners();
    }

    /**
     * Every id registered here has a case in onProcessEvent. An id added here without a matching
     * case would be received and then ignored.
     */
    private void registerListeners() {
        ProcessManager.getInstance().addListener(1114115, this);
        ProcessManager.getInstance().addListener(1114116, this);
        ProcessManager.getInstance().addListener(1114117, this);
        ProcessManager.getInstance().addListener(1114125, this);
        ProcessManager.getInstance().addListener(1114114, this);
        ProcessManager.getInstance().addListener(1114120, this);
        ProcessManager.getInstance().addListener(1114121, this);
        ProcessManager.getInstance().addListener(1114128, this);
        ProcessManager.getInstance().addListener(1114129, this);
        ProcessManager.getInstance().addListener(24578, this);
    }

    public void joinLive(long roomId) {
        LiveCommandSender.requestLiveInit(roomId);
    }

    public void publishLive(long roomId, String title, String imgkey, String context, float lng,
            float lat, String tag, boolean synNeeded) {
        LiveCommandSender.requestLiveStart(roomId, title, imgkey, context, lng, lat, tag, synNeeded);
    }

    /**
     * The request key is the ShareType text, an underscore and the decoded media key; for example,
     * FRAMESCREEN with decoded text abc gives framescreen_abc. handleShareEvent picks its callback
     * from the part before the first underscore, so the ShareType prefix must stay first.
     */
    public void sharePhoto(String mediaKey, ShareType type) {
        ProcessRequestSender.sendRequest(type + "_" + MediaUploadHelper.decodeText(mediaKey),
                mediaKey, MediaFormatUtil.MediaKind.IMAGE, null);
    }

    public void exitLive(long roomId) {
        LiveCommandSender.sendLiveStop(roomId);
    }

    public void resumeLive(long roomId) {
        LiveCommandSender.sendLiveJoin(roomId);
    }

    public void finishLive(long roomId) {
        LiveCommandSender.sendLiveLeave(roomId);
    }

    /**
     * Returns null for a null or empty key, and otherwise the pieces split on underscores. A key
     * without an underscore gives a one-element array holding the whole key.
     */
    private String[] splitKey(String key) {
        String[] values = null;
        if (!TextUtils.isEmpty(key)) {
            values = key.split("_");
        }
        return values;
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Null events are ignored, and ids without a case pass through the switch with no effect.
        if (null == event) return;
        switch (event.getEventId()) {
            case 1114115:
                handleLiveEvent(event);
                break;
            case 1114120:
                handleWatchStart(event);
                break;
            case 1114121:
                handleLiveEnd(event);
                break;
            case 1114116:
                handleLiveUpdate(event);
                break;
            case 1114117:
                handleLiveInit(event);
                break;
            case 1114114:
                handleChatEvent(event);
                break;
            case 1114125:
                handleLiveState(event);
                break;
            case 1114128:
                handleSnapshotEvent(event);
                break;
            case 1114129:
                handleSnapshotSaved(event);
                break;
            case 24578:
                handleShareEvent(event);
                break;
        }
    }

    private void handleShareEvent(ResponseEntity event) {
        UploadProgressEvent p = (UploadProgressEvent) event;
        if (liveListener != null && event instanceof UploadProgressEvent) {
            String[] keys = splitKey(p.getFilePath());
            String type = "";
            if (keys != null && keys.length >= 1) {
                type = keys[0];
            }
            // Only the two ShareType prefixes are routed: albumphoto goes to onSnapshotReady and
            // framescreen to onSnapshotSaved. Any other prefix, or a null or empty path that
            // leaves type empty, is dropped.
            if (TextUtils.equals(type, ShareType.ALBUMPHOTO.toString())) {
                liveListener.onSnapshotReady(p.getState(), p.getUrl(), p.getMessage(), p.getErrorCode(), p.getFileName());
            } else if (TextUtils.equals(type, ShareType.FRAMESCREEN.toString())) {
                liveListener.onSnapshotSaved(p.getState(), p.getUrl(), p.getMessage(), p.getErrorCode(), p.getFileName());
            }
        }
    }

    /**
     * Event 1114128 arrives as a WishMoneyRecordResponse, and its getWishMoney() value is passed
     * to onPhotoSaved.
     */
    private void handleSnapshotEvent(ResponseEntity event) {
        WishMoneyRecordResponse f = (WishMoneyRecordResponse) event;
        if (photoListener != null) {
            photoListener.onPhotoSaved(f.getWishMoney());
        }
    }

    /**
     * Event 1114129 passes its WishMoneyResponse's getWishMoney() value to onPhotoFailed.
     */
    private void handleSnapshotSaved(ResponseEntity event) {
        WishMoneyResponse req = (WishMoneyResponse) event;
        if (photoListener != null) {
            photoListener.onPhotoFailed(req.getWishMoney());
        }
    }

    private void handleLiveEnd(ResponseEntity event) {
        LiveEndResponse end = (LiveEndResponse) event;
        // Copying needs both a cached state notice and a non-null summary in the response. The
        // counters are written into the object getLiveEnd returned, before onLiveEnd reads
        // getLiveEnd again.
        if (null != liveEnd && end.getLiveEnd() != null) {
            JyLiveEnd info = end.getLiveEnd();
            info.setLikeCount(liveEnd.getLikeCount());
            info.setLiveDuration(liveEnd.getLiveDuration());
            info.setWatchCount(liveEnd.getWatchCount());
        }
        if (statusListener != null) {
            statusListener
                    .onLiveEnd(end.getRoomId(), end.getResultCode(), end.getResultMsg(),
                            end.getLiveEnd());
        }
    }

    private void handleWatchStart(ResponseEntity event) {
        LiveWatchStartResponse result = (LiveWatchStartResponse) event;
        if (statusListener != null) {
            JyLiveWatchStart watchStart = result.getWatchStart();
            // A response without watch-start data is reported as WatchState.NOTHING. Otherwise
            // liveStatus is mapped by ordinal; for example, 2 gives LIVE.
            if (watchStart != null) {
                statusListener
                        .onLiveStart(result.getRoomId(), watchStart,
                                WatchState.fromOrdinal(watchStart.getLiveStatus()),
                                result.getResultCode(), result.getResultMsg());
            } else
                statusListener
                        .onLiveStart(result.getRoomId(), watchStart, WatchState.NOTHING,
                                result.getResultCode(), result.getResultMsg());
        }
    }

    private void handleLiveState(ResponseEntity event) {
        LiveStateNotice result = (LiveStateNotice) event;
        // The summary is cached even when no status listener is set, so a later end response can
        // still be filled in.
        liveEnd = result.getLiveEnd();
        if (statusListener != null) {
            statusListener
                    .onLiveState(result.getRoomId(), LiveState.fromOrdinal(result.getStatus()),
                            result.getLiveEnd(), result.getResultCode(), result.getResultMsg());
        }
    }

    private void handleLiveUpdate(ResponseEntity event) {
        // Event 1114116 arrives as a LiveStartResponse, and its live id and news id become the two
        // ids passed to onLiveSync.
        LiveStartResponse range = (LiveStartResponse) event;
        if (liveListener != null) {
            liveListener
                    .onLiveSync(range.getLiveId(), range.getNewsId(), range.getResultCode(),
                            range.getResultMsg());
        }
    }

    private void handleLiveInit(ResponseEntity event) {
        // Event 1114117 is read as a LiveEndInfo and forwarded to onLiveFinished with its live id,
        // type and summary.
        LiveEndInfo finished = (LiveEndInfo) event;
        if (liveListener != null) {
            liveListener
                    .onLiveFinished(finished.getLiveId(), finished.getType(),
                            finished.getLiveEnd(), finished.getResultCode(),
                            finished.getResultMsg());
        }
    }

    private void handleChatEvent(ResponseEntity event) {
        // Event 1114114 is a LiveStatusAck; its status is mapped by LiveState ordinal before
        // reaching onLiveActionAck.
        LiveStatusAck statusRequest = (LiveStatusAck) event;
        if (liveListener != null) {
            liveListener
                    .onLiveActionAck(statusRequest.getRoomId(),
                            LiveState.fromOrdinal(statusRequest.getStatus()),
                            statusRequest.getResultCode(), statusRequest.getResultMsg());
        }
    }

    private void handleLiveEvent(ResponseEntity event) {
        // Event 1114115 delivers the LiveInitInfo reply to onLiveInit.
        LiveInitInfo liveInfo = (LiveInitInfo) event;
        if (liveListener != null) {
            liveListener.onLiveInit(liveInfo.getInit(), liveInfo.getResultCode(),
                    liveInfo.getResultMsg());
        }
    }

    /**
     * Each setter replaces the single listener of its kind, and passing null stops delivery of
     * those events.
     */
    public void setLiveListener(LiveEventListener liveListener) {
        this.liveListener = liveListener;
    }

    public void setStatusListener(LiveStatusListener listener) {
        this.statusListener = listener;
    }

    public void setPhotoListener(PhotoListener listener) {
        this.photoListener = listener;
    }

    /**
     * Callbacks for room setup and media replies, fed by events 1114115, 1114117, 1114116 and
     * 1114114 and by the 24578 share upload event.
     */
    public interface LiveEventListener {

        void onLiveInit(JyLiveInit info, int errorCode, String errorMsg);

        void onLiveFinished(long liveId, int liveType, JyLiveEnd summary, int errorCode,
                String errorMsg);

        void onLiveSync(long fromId, long offsetId, int errorCode, String errorMsg);

        void onLiveActionAck(long roomId, LiveState status, int errorCode, String errorMsg);

        void onSnapshotSaved(UploadProgressEvent.State state, String imageUrl, String errorMsg,
                int errorCode, String imagePath);

        void onSnapshotReady(UploadProgressEvent.State state, String imageUrl, String errorMsg,
                int errorCode, String imagePath);
    }

    /**
     * Callbacks for watch start, live end and live state changes. SoundRecordPresenter implements
     * this interface to follow SOUNDON and SOUNDOFF.
     */
    public interface LiveStatusListener {

        void onLiveEnd(long roomId, int errorCode, String errorMsg, JyLiveEnd profile);

        void onLiveStart(long roomId, JyLiveWatchStart watchEntity, WatchState status,
                int errorCode, String errorMsg);

        void onLiveState(long roomId, LiveState status, JyLiveEnd entity, int errorCode,
                String errorMsg);
    }

    public interface PhotoListener {
        void onPhotoSaved(WishMoneyInfo wish);

        void onPhotoFailed(WishMoneyInfo wish);
    }

    public enum WatchState {NOTHING, READY, LIVE, TRANSCODING, PLAYBACK;

        /**
         * Maps a status number to the constant at that position, from 0 NOTHING up to 4 PLAYBACK.
         * Any other value makes the values() indexing throw ArrayIndexOutOfBoundsException.
         */
        public static WatchState fromOrdinal(int ordinal) {
            return values()[ordinal];
        }
    }

    public enum LiveState {PING, PAUSE, START, NETFAULT, NETRECOVERY, END, SOUNDON, SOUNDOFF;

        /**
         * Uses the same ordinal mapping for eight states, 0 PING through 7 SOUNDOFF; for example,
         * 6 gives SOUNDON. A value outside 0 to 7 throws ArrayIndexOutOfBoundsException.
         */
        public static LiveState fromOrdinal(int ordinal) {
            return values()[ordinal];
        }
    }

    public enum ShareType {
        FRAMESCREEN("framescreen"), ALBUMPHOTO("albumphoto");
        private String value;

        ShareType(String value) {
            this.value = value;
        }

        /**
         * toString returns the lowercase value rather than the constant name, and both sharePhoto
         * and handleShareEvent depend on that text.
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
