/*
 * Plays a live stream through the native library. init registers PlayLiveCallback with LiveObs and
 * configures NativeLive, and startWatch or reWatch then opens the stream. Events flow from
 * PlayLiveCallback to PlayHandler on the main looper, which builds the GL play view and audio
 * player as the stream reports them. The three classes share this object's package-private fields
 * (handler, playView, audioPlayer and the flags) directly. stopPlaying releases audio and the
 * native watch and marks the next reWatch to do a full startWatch.
 */
package com.obdarex.withu.live.chat;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obdarex.core.util.Logger;
import com.dortarix.vinnylive.AudioPlay;
import com.dortarix.vinnylive.HttpNgb;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.NativeLive;
import com.dortarix.vinnylive.PlayView;
import com.dortarix.vinnylive.SurfaceBuffer;

public class RtmpPlayer {

    private ViewGroup container;
    public String logTag = "RtmpPlayManager";
    AudioPlay audioPlayer = null;
    PlayView playView = null;
    /**
     * Set to true by PlayHandler on OK_WatchConnect and to false by stopPlaying.
     */
    boolean playing;
    PlayCallback callback = null;
    /**
     * True from a successful startWatch or reWatch request until PlayHandler clears it on
     * OK_WatchConnect.
     */
    boolean watchStarted = false;
    private boolean audioMuted = false;
    boolean videoReported = false;
    /**
     * Set by stopPlaying so that the next reWatch performs a full startWatch instead of a gateway
     * or native rewatch.
     */
    private boolean rewatchPending = false;
    public static boolean debugEnabled = false;

    /**
     * Bound to the main looper, so every event PlayLiveCallback posts is handled on the UI thread,
     * where createPlayView changes the container's views.
     */
    Handler handler = new PlayHandler(this, Looper.getMainLooper());
    private LiveObs.LiveCallback liveCallback = new PlayLiveCallback(this);

    /**
     * Builds the native parameter JSON by concatenation: i and i2 become width and height, the
     * timeouts come from RtmpPublishManager's static fields, and everything else is fixed. With
     * the defaults, buildParams(0, 0) gives
     * {"width":0,"height":0,"frame_rate":0,"crf":32.0,...,"publish_timeout":15000,...,"buffer_time":1.0}.
     */
    public static String buildParams(int i, int i2) {
        
        return "{\"width\":" + i + ",\"height\":" + i2 + ",\"frame_rate\":" + 0 + ",\"crf\":" + 32.0f + ",\"bit_rate\":" + 200000 + ",\"sample_rate\":" + 16000 + ",\"ch_num\":" + 1 + ",\"audio_bitrate\":" + 16000 + ",\"publish_timeout\":" + RtmpPublishManager.publishTimeout + ",\"publish_reconnect_times\":1,\"watch_timeout\":" + RtmpPublishManager.watchTimeout + ",\"watch_reconnect_times\":" + 0 + ",\"buffer_time\":" + 1.0 + "}";
    }


    /**
     * Must run before startWatch and before any events arrive: it stores the callback and the
     * container that createPlayView needs, then initialises NativeLive. It returns SetParam's
     * result, and the publish path treats a negative result as an error.
     */
    public int init(PlayCallback playCallback, ViewGroup viewGroup) {
        this.callback = playCallback;
        this.container = viewGroup;
        LiveObs.setCallback(this.liveCallback);
        NativeLive.SetDebugEnable(Logger.isDebug);
        NativeLive.Init();
        return NativeLive.SetParam(buildParams(0, 0));
    }


    /**
     * Does nothing for a null or empty str. Otherwise it expects "width*height": for example,
     * "640*480" splits on the literal * into 640 and 480. A string without * throws
     * ArrayIndexOutOfBoundsException, and one with non-digits throws NumberFormatException.
     */
    public void createPlayView(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split("\\*");
            int width = Integer.parseInt(split[0]);
            int height = Integer.parseInt(split[1]);
            this.container.setFocusable(false);
            this.container.setFocusableInTouchMode(false);
            if (this.playView == null) {
                GLSurfaceView glSurfaceView = new GLSurfaceView(this.container.getContext());
                glSurfaceView.setFocusable(false);
                glSurfaceView.setFocusableInTouchMode(false);
                this.container.addView(glSurfaceView);
                this.playView = new PlayView(glSurfaceView);
                this.playView.init(width, height);
            } else {
                // When a view already exists, the container is emptied and a new GL view and
                // PlayView replace it, so each later INFO_Decoded_Video rebuilds rendering at the
                // reported size.
                this.container.removeAllViews();
                GLSurfaceView glSurfaceView2 = new GLSurfaceView(this.container.getContext());
                glSurfaceView2.setFocusable(false);
                glSurfaceView2.setFocusableInTouchMode(false);
                this.container.addView(glSurfaceView2);
                this.playView = new PlayView(glSurfaceView2);
                this.playView.init(width, height);
            }
        }
    }

    /**
     * RtmpPublishManager.useHttpGateway chooses HttpNgb or NativeLive. watchStarted becomes true
     * only on success, meaning a true gateway result or a non-negative native result; failures are
     * only logged.
     */
    public void startWatch(String str) {
        Logger.info(this.logTag, str);
        if (RtmpPublishManager.useHttpGateway) {
            if (new HttpNgb().startWatch(str)) {
                this.watchStarted = true;
                Logger.info(this.logTag, "播放成功");
                return;
            }
            Logger.info(this.logTag, "播放失败");
        } else if (NativeLive.StartWatch(str, 1) < 0) {
            Logger.info(this.logTag, "播放失败");
        } else {
            this.watchStarted = true;
            Logger.info(this.logTag, "播放成功");
        }
    }


    /**
     * After stopPlaying, rewatchPending sends this call to a full startWatch. Otherwise the
     * gateway or NativeLive is asked to rewatch, with the same success rules as startWatch.
     */
    public void reWatch(String str) {
        if (this.rewatchPending) {
            startWatch(str);
            // Cleared even if startWatch failed, so the next reWatch takes the rewatch path.
            this.rewatchPending = false;
        } else if (RtmpPublishManager.useHttpGateway) {
            if (new HttpNgb().reWatch(str)) {
                this.watchStarted = true;
                Logger.info(this.logTag, "播放成功");
                return;
            }
            Logger.info(this.logTag, "播放失败");
        } else if (NativeLive.ReWatch(str, 1) < 0) {
            Logger.info(this.logTag, "播放失败");
        } else {
            this.watchStarted = true;
            Logger.info(this.logTag, "播放成功");
        }
    }


    /**
     * Leaves playView in place. The pending flag makes the next reWatch reopen the stream through
     * startWatch.
     */
    public void stopPlaying() {
        Logger.debug(this.logTag, "stopPlaying");
        this.playing = false;
        stopAudioPlaying();
        NativeLive.StopWatch();
        this.rewatchPending = true;
    }

    /**
     * Creates the audio player at most once, so repeated OK_WatchConnect events reuse the existing
     * one.
     */
    public void startAudioPlaying() {
        Logger.debug(this.logTag, "startAudioPlaying");
        if (this.audioPlayer == null) {
            this.audioPlayer = new AudioPlay();
            this.audioPlayer.init();
        }
    }

    public void stopAudioPlaying() {
        Logger.debug(this.logTag, "stopAudioPlaying");
        if (this.audioPlayer != null) {
            this.audioPlayer.destroy();
            this.audioPlayer = null;
        }
    }


    public boolean isPlaying() {
        return this.playing;
    }

    public boolean isWatchStarted() {
        return this.watchStarted;
    }

    /**
     * Detaches LiveObs from this player and drops queued handler messages, so no pending event
     * reaches the play view or the app callback afterwards. It does not stop the native watch or
     * the audio player; stopPlaying does that.
     */
    public void release() {
        this.audioMuted = false;
        this.liveCallback = null;
        LiveObs.setCallback(null);
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Read by PlayLiveCallback.notifyAudioData to drop samples; release sets it back to false.
     */
    public void setAudioMuted(boolean z) {
        this.audioMuted = z;
    }


    public boolean isAudioMuted() {
        return this.audioMuted;
    }


    /**
     * Empty defaults let the app override only what it needs; PlayHandler calls only notifyEvent
     * on it.
     */
    public static abstract class PlayCallback implements LiveObs.LiveCallback {

        @Override
        public void notifySurfacebufferEvent(SurfaceBuffer surfaceBuffer) {
        }

        @Override
        public void notifyVideoData(byte[] bArr) {
        }

        @Override
        public void notifyAudioData(byte[] bArr, int i) {
        }

        @Override
        public void notifyASyncEvent() {
        }

        @Override
        public void notifyEvent(int i, String str) {
        }
    }
}
