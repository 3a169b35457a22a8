/*
 * Shared constants for live streaming: audio capture and encoding settings, video bitrate and
 * frame rate, test and online RTMP base URLs for publishing and for watching, publish and watch
 * timeouts with reconnect counts, and per-network quality values.
 */
package com.dortarix.vinnylive;

import android.media.AudioFormat;

public class LiveParam {
	public static final int SAMPLE_RATE = 16000;
	public static final int CHANNEL_NUM = 1;
    public static final int BITS_SIZE = 16;
	/**
	 * 200*1000 gives 200000.
	 */
	public static final int VIDEO_BITRATE = 200*1000;
	public static final int VIDEO_FRAME_RATE = 24;
	public static final int AUDIO_BITRATE = 16000;
	public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;  
	public static final int AUDIO_FRAME_SIZE = 2048;
	public static final String RtmpPublishBaseUrl_Test = "rtmp://test-publish.live.example/app/";
	public static final String RtmpWatchBaseUrl_Test =   "rtmp://test-watch.live.example/app/";
	public static final String RtmpPublishBaseUrl_Online = "rtmp://publish.live.example/app/";
	public static final String RtmpWatchBaseUrl_Online =   "rtmp://watch.live.example/app/";
	public static final int CHANNEL_ID = 0x10;
	public static final int CHANNEL_PLAY_ID = 0x04;
	/**
	 * 15*1000 is 15000; watch_timeout uses the same value.
	 */
	public static final int publish_timeout = (15*1000);
	public static final int publish_reconnect_times = 1;
	public static final int watch_timeout = (15*1000);
	public static final int watch_reconnect_times = 1;
	/**
	 * Of the three values, CRF_DEFAULT is the lowest at 30, WiFi uses 32 and 2G/3G uses 34.
	 */
	public static final float CRF_WIFI = 32;
	public static final float CRF_2G3G = 34;
	public static final float CRF_DEFAULT = 30;
	
}
