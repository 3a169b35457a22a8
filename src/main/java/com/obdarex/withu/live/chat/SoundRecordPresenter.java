/*
 * Runs push-to-talk voice recording in a live room, capped at 15 seconds. SoundRecordViewListener
 * turns button gestures into restartRecording and finishRecording calls, and AudioRecorder reports
 * back through AudioRecordCallback. A saved clip is sent with
 * LiveBarrageManager.sendSystemMessage, and these helper classes share the package-private fields
 * below. Live state notices switch sound on or off through SoundStateUpdater on the main thread,
 * and bindViews must run before any recording because the view fields are used unchecked.
 */
package com.obdarex.withu.live.chat;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.R;
import com.obdarex.withu.album.LiveBarrageManager;
import com.obdarex.withu.live.view.callback.LiveRoomView;
import com.obdarex.withu.player.AudioRecordListener;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ChatModeRecordText;
import com.obdarex.withu.views.RoundProgressBar;

public class SoundRecordPresenter extends BasePresenter implements
        LiveEventDispatcher.LiveStatusListener {
    TextView timeText;        // 录音计时
    RoundProgressBar progressBar;    // 录音计时条
    ChatModeRecordText recordText;    //录音按钮
    private View tipView;
    private LiveBarrageManager uploader;
    /**
     * duration and fileKey hold the last saved clip and are written by onRecordSaved; fileKey is
     * cleared on error. hasAudio marks that recording began and no error has followed.
     */
    long duration;
    String fileKey;
    boolean hasAudio;
    /**
     * cancelling tracks whether the finger has left the button, and pendingUpload asks for the
     * next saved clip to be uploaded. soundEnabled turns false after a SOUNDOFF state and then
     * blocks both new recordings and uploads.
     */
    boolean cancelling = false;
    boolean pendingUpload = false;
    boolean soundEnabled = true;
    private LiveEventDispatcher eventDispatcher;
    private ChatModeRecordText.OnRecordListener touchListener = new SoundRecordViewListener(this);
    private AudioRecordListener recordCallback = new AudioRecordCallback(this);
    private RtmpPlayer listener;

    public SoundRecordPresenter(LiveRoomView liveRoomManager) {
        super(liveRoomManager);
        uploader = new LiveBarrageManager(liveRoomManager.getRoomId(), liveRoomManager.getLiveId());
        eventDispatcher = new LiveEventDispatcher();
        eventDispatcher.setStatusListener(this);
    }

    public void bindViews(View rootView, int viewId) {
        recordText = (ChatModeRecordText) rootView.findViewById(R.id.sound_record_tv);
        recordText.setRecordListener(touchListener);
        tipView = rootView.findViewById(R.id.sound_record_tip_view);
        timeText = (TextView) rootView.findViewById(R.id.sound_record_time_tv);
        progressBar = (RoundProgressBar) rootView.findViewById(R.id.sound_record_progress);
        // A maximum of 15 matches the 15-second cap in startRecording and onRecordLimit, so
        // progress counts whole seconds.
        progressBar.setMax(15);
    }

    void onRecordLimit(long duration) {
        // Only an exact 15 triggers this, meaning the clip reached the cap. The upload is queued
        // for onRecordSaved and the recording view is closed.
        if (15L == duration) {
            pendingUpload = true;
            updateRecordingView(false);
        }
    }

    final void updateRecordingView(boolean state) {
        if (state) {
            recordText.setBackgroundResource(R.drawable.live_record_in_bg);
            tipView.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            timeText.setText("0\"");
            progressBar.setProgress(0);
        } else {
            recordText.setBackgroundResource(R.drawable.live_record_out_bg);
            tipView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            recordText.setText(AppUtils.getStringOrEmpty(R.string.live_sound_record));
        }
    }

    final void restartRecording() {
        cancelling = false;
        SoundRecordPresenter.this.startRecording();
        recordText.setBackgroundResource(R.drawable.live_record_in_bg);
    }

    final void finishRecording() {
        updateRecordingView(false);
        // A clip is queued for upload only when the gesture was not cancelled, no upload is
        // already pending and recording had begun. pendingUpload is set before stopRecording so
        // that it is already in place whenever onRecordSaved reports the clip.
        if (cancelling || pendingUpload || !hasAudio) {
            pendingUpload = false;
            SoundRecordPresenter.this.stopRecording();
        } else {
            pendingUpload = true;
            SoundRecordPresenter.this.stopRecording();
        }
    }

    /**
     * 结束录音
     */
    public void stopRecording() {
        if (null != listener) {
            listener.setAudioMuted(false);
        }

        AudioRecorder.getInstance().stopRecord();

        view.getBarrageQueue().resume();
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Mutes the player and pauses the barrage queue while recording, and stopRecording undoes
        // both. The recorder limit passed is 15 * 1000 = 15000 ms.
        if (null != listener) {
            listener.setAudioMuted(true);
        }

        view.getBarrageQueue().pause();

        AudioRecorder.getInstance().startRecord(recordCallback, (15 * 1000));
    }

    public void uploadRecording() {
        // Nothing is sent unless a clip exists and sound is on. fileKey and duration come from the
        // last onRecordSaved.
        if (hasAudio && soundEnabled) {
            uploader.sendSystemMessage(fileKey, duration);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void onLiveStart(long roomId, JyLiveWatchStart watchEntity,
            LiveEventDispatcher.WatchState status, int errorCode, String errorMsg) {

    }

    @Override
    public void onLiveEnd(long roomId, int errorCode, String errorMsg, JyLiveEnd profile) {

    }

    @Override
    public void onLiveState(long roomId,
            LiveEventDispatcher.LiveState status,
            JyLiveEnd entity,
            int errorCode,
            String errorMsg) {
        // Only SOUNDON and SOUNDOFF change anything here; every other state is ignored.
        if (LiveEventDispatcher.LiveState.SOUNDON == status
                || LiveEventDispatcher.LiveState.SOUNDOFF == status) {
            setSoundEnabled(LiveEventDispatcher.LiveState.SOUNDON == status);
        }
    }

    public void setSoundEnabled(final boolean enabeld) {
        // The change is posted to the main looper because SoundStateUpdater recolours recordText,
        // and Android views must be changed on the main thread. As a result, soundEnabled is also
        // written there.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new SoundStateUpdater(this, enabeld));
    }

    public void setListener(RtmpPlayer listener) {
        this.listener = listener;
    }
}
