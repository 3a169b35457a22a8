/*
 * Static relay of event codes and media data to a single LiveCallback. Each entry point checks
 * that a callback is registered and forwards to the matching notify method; with none set, data is
 * dropped and events are only logged. The integer constants are the event codes passed to onEvent.
 */
package com.dortarix.vinnylive;

import android.graphics.SurfaceTexture;

public class LiveObs {
    // callback events
    public static final int OK_PublishConnect = 0;
    public static final int ERROR_PublishConnect = 1;
    public static final int OK_WatchConnect = 2;
    public static final int ERROR_WatchConnect = 3;
    public static final int StartBuffering = 4;
    public static final int StopBuffering = 5;
    public static final int ERROR_Param = 6;
    public static final int ERROR_NeedReconnect = 7;
    public static final int ERROR_Send = 8;
    public static final int INFO_Speed_Upload = 9;
    public static final int INFO_Speed_Download = 10;
    public static final int INFO_NetWork_Status = 11;
    public static final int INFO_Decoded_Video = 12;
    public static final int ERROR_Channel_Expire = 13;
    public static final int  INFO_Upload_Size = 14;
    public static final int INFO_Download_Size = 15;
    public static final int INFO_FRAME_RATE_CHANGE = 16;
    public static final int INFO_Remain_Video_Size = 17;
    public static final int INFO_Record_Audio = 20;
    
    public static final boolean Debug = true;
    /**
     * One static listener shared by all callers; setCallback replaces it, and null stops all
     * forwarding.
     */
    private static LiveCallback mObserver = null;
    public static int mFrameIndex = 0;
    //每个事件回调，都写到logcat中。

    public static void setCallback(LiveCallback cb)
    {
        mObserver = cb;
    }

    public static void onEvent(int event, String msg)
    {
        // INFO_Remain_Video_Size is logged a second time when a callback is set.
        DebugUtil.e("obs", "OnEvent: " + event + ", " + msg);
        if (mObserver != null) {
            if (event == INFO_Remain_Video_Size) {
                DebugUtil.e("obs", "OnEvent: " + event + ", " + msg);
            }
            mObserver.notifyEvent(event, msg);
        }
    }

    /**
     * Only the data array is forwarded; w, h and size are not passed on.
     */
    public static void onRawVideo(byte[] data, int w, int h, int size)
    {
        if (mObserver != null) {
            mObserver.notifyVideoData(data);
        }
    }

    public static void onRawAudio(byte[] data, int offset)
    {
        if (mObserver != null) {
            mObserver.notifyAudioData(data, offset);
        }
    }

    /**
     * The event code is not forwarded; the callback only learns that an asynchronous event
     * happened.
     */
    public static void OnASyncEvent(final int event)
    {
        if (mObserver != null) {
            mObserver.notifyASyncEvent();
        }
    }

    public static void OnSurfaceBufferVideo(SurfaceTexture st, int textureId, int codecInfo ) {
        if (mObserver != null) {
            // A new SurfaceBuffer wrapping the texture, its id and codecInfo is built on every
            // call.
            SurfaceBuffer sb = new SurfaceBuffer();
            sb.SetSurfaceTexture(st);
            sb.SetTextureID(textureId);
            sb.SetCodecInfo(codecInfo);
            mObserver.notifySurfacebufferEvent(sb);
        }
    }



    public interface LiveCallback {
        void notifyVideoData(byte[] data);
        void notifyAudioData(byte[] data, int offset);
        void notifyEvent(final int event, final String str);
        void notifyASyncEvent();
        void notifySurfacebufferEvent(SurfaceBuffer sb);

    };
}
