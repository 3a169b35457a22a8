/*
 * A singleton that configures and drives live publishing through the native library. initNative
 * chooses hardware or software encoding and registers LiveEventCallback with LiveObs. startPublish
 * builds the parameter JSON for the network type, applies it and starts the stream, and
 * stopPublish stops audio capture and the native publish. Its public static fields also supply the
 * timeouts and the gateway switch that RtmpPlayer reads.
 */
package com.obdarex.withu.live.chat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.core.util.Logger;
import com.dortarix.vinnylive.AudioRecordThread;
import com.dortarix.vinnylive.CameraNewView;
import com.dortarix.vinnylive.H264Encoder;
import com.dortarix.vinnylive.HttpNgb;
import com.dortarix.vinnylive.ConnectionChangeReceiver;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.NativeLive;

public class RtmpPublishManager {

	/**
	 * Both timeouts go into this class's and RtmpPlayer's parameter JSON; with the default 15000
	 * the JSON reads "publish_timeout":15000.
	 */
	public static long publishTimeout = 15000;
	public static long watchTimeout = 15000;
	public static int defaultWidth = 640;
	public static int defaultHeight = 480;
	/**
	 * width and height (640 by 320 by default) are the sizes buildParams sends.
	 */
	public static int width = 640;
	public static int height = 320;
	public static int frameRate = 25;
	public static int maxBitRate = 800;
	public static boolean hwEncodeEnabled = true;
	/**
	 * Switches publish, republish and RtmpPlayer's watch calls from NativeLive to HttpNgb.
	 */
	public static boolean useHttpGateway = false;

	PublishCallback callback;
	public String logTag = "RtmpRecordManager";

	private static RtmpPublishManager instance;
	public boolean publishPending = false;

	private AudioRecordThread audioRecorder;

	private String startCode = "000001";

	/**
	 * Starts at INIT; stopPublish sets STOP, and other values come only through setState.
	 */
	PublishState state = PublishState.INIT;

	public static enum PublishState {
		INIT, LIVEING, STOP, END
	}

	Handler handler = new MessageDispatchHandler(this,
			Looper.getMainLooper());
	private LiveObs.LiveCallback liveCallback = new LiveEventCallback(this);

	/**
	 * Lazily creates the single instance under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static RtmpPublishManager getInstance() {
		synchronized (RtmpPublishManager.class) {
			if (instance == null) {
				instance = new RtmpPublishManager();
			}
		}
		return instance;
	}

	/**
	 * Camera, audio and the native encoder are always switched together, so all three run either
	 * in hardware or in software. Below SDK 16, or when H264Encoder.findColorFormat() returns 0,
	 * software is used. This also replaces any player callback in LiveObs.
	 */
	public void initNative() {
		H264Encoder.isCBRMode = true;
		if (!isSdkSupported()) {
			CameraNewView.setHw(false);
			AudioRecordThread.setHw(false);
			NativeLive.SetHwEncEnable(false);
		} else if (H264Encoder.findColorFormat() != 0) {
			CameraNewView.setHw(true);
			AudioRecordThread.setHw(true);
			NativeLive.SetHwEncEnable(true);
		} else {
			CameraNewView.setHw(false);
			AudioRecordThread.setHw(false);
			NativeLive.SetHwEncEnable(false);
		}
		LiveObs.setCallback(this.liveCallback);
		NativeLive.SetDebugEnable(Logger.isDebug);
		NativeLive.Init();
	}

	public void setCallback(PublishCallback publishCallback) {
		this.callback = publishCallback;
	}

	/**
	 * 检测sdk是否支持
	 */
	public boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= 16;
	}

	/**
	 * Starts capture at most once. The null check on the field acts as the running test, so after
	 * stopAudioRecording clears it a later call starts a new thread.
	 */
	final void startAudioRecording() {
		if (audioRecorder == null) {
			audioRecorder = new AudioRecordThread();
			audioRecorder.init();
			audioRecorder.start();
		}
	}

	private void stopAudioRecording() {
		if (audioRecorder != null) {
			audioRecorder.stopThread();
			audioRecorder = null;
		}
	}

	/**
	 * True only when this manager holds a recorder and AudioRecordThread's static flag reports
	 * recording; the result is a boxed Boolean.
	 */
	public Boolean isAudioRecording() {
		if (this.audioRecorder != null && AudioRecordThread.mIsAudioRecording) {
			return true;
		}
		return false;
	}

	public void openAudio() {
		AudioRecordThread.openAudio();
	}

	public void closeAudio() {
		AudioRecordThread.closeAudio();
	}

	/**
	 * i is a ConnectionChangeReceiver network type that selects crf. Audio is opened through the
	 * singleton after the publish attempt, whatever its outcome.
	 */
	public void startPublish(String str, int i) {
		String buildParams = buildParams(i);
		startPublishWithParams(str, buildParams);
		getInstance().openAudio();
	}

	/**
	 * Reconnects without reapplying parameters. Success means a true gateway result or a
	 * non-negative native result, and either outcome is only logged.
	 */
	public void republish(String str) {
		if (useHttpGateway) {
			if (new HttpNgb().rePublish(str)) {
				Logger.info(this.logTag, "startPublish ");
			} else {
				Logger.info(this.logTag, "Ngb error");
			}
		} else if (NativeLive.RePublish(str, 1) < 0) {
			Logger.info(this.logTag, "publish error ");
		} else {
			Logger.info(this.logTag, "startPublish ");
		}
	}

	/**
	 * The parameters must be accepted first: a negative SetParam result stops before either start
	 * path runs.
	 */
	private void startPublishWithParams(String str, String str2) {
		if (NativeLive.SetParam(str2) < 0) {
			Logger.info(this.logTag, "直播参数错误");
		} else if (RtmpPublishManager.useHttpGateway) {
			if (new HttpNgb().startPublish(str)) {
				Logger.info(this.logTag, "startPublish ");
			} else {
				Logger.info(this.logTag, "Ngb error");
			}

		} else if (NativeLive.StartPublish(str, 1) < 0) {
			Logger.info(this.logTag, "publish error ");
		} else {
			Logger.info(this.logTag, "startPublish ");
		}
	}

	/**
	 * Stops the capture thread before the native publish and calls AudioRecordThread.closeAudio
	 * last; state becomes STOP whatever NativeLive does.
	 */
	public void stopPublish() {
		stopAudioRecording();
		NativeLive.StopPublish();
		this.state = PublishState.STOP;
		closeAudio();
	}

	public void setState(PublishState liveState) {
		this.state = liveState;
	}

	public PublishState getState() {
		return this.state;
	}

	public void removeCallbacks() {
		this.handler.removeCallbacksAndMessages(null);
	}

	/**
	 * NET_UNKNOWN and NET_WIFI give crf 32.0, NET_2G3G gives 34.0, and any other value leaves 0.0.
	 * '@' * 250 is char arithmetic yielding the int 16000 for both sample_rate and audio_bitrate.
	 * With the defaults on WiFi the JSON begins
	 * {"width":640,"height":320,"frame_rate":25,"bit_rate":200000,"crf":32.0,"sample_rate":16000
	 * and ends with tmpdir from CachePathHelper, inserted as is.
	 */
	public String buildParams(int i) {
		float f = 0.0f;
		switch (i) {
		case ConnectionChangeReceiver.NET_UNKNOWN:
		case ConnectionChangeReceiver.NET_WIFI:
			f = 32.0f;
			break;
		case ConnectionChangeReceiver.NET_2G3G:
			f = 34.0f;
			break;
		default:
			break;
		}
		String str;
		str = ("{\"width\":" + width + ",\"height\":" + height
				+ ",\"frame_rate\":" + frameRate + ",\"bit_rate\":" + 200000
				+ ",\"crf\":" + f + ",\"sample_rate\":" + '@' * 250
				+ ",\"ch_num\":" + 1 + ",\"audio_bitrate\":" + '@' * 250
				+ ",\"publish_timeout\":" + publishTimeout
				+ ",\"publish_reconnect_times\":" + 1
				+ ",\"watch_timeout\":" + watchTimeout
				+ ",\"watch_reconnect_times\":" + 1 + ",\"buffer_time\":"
				+ 5 + ",\"tmpdir\":\"" + CachePathHelper.getTempDir() + "\"" + "}");
		Logger.info(this.logTag, str);
		return str;
	}

	/**
	 * Registers two fixed hostnames with the native DNS detector; flushDnsCache clears that cache.
	 */
	public void addDnsHosts() {
		NativeLive.AddHostToDNSDetect("stream-up.example");
		NativeLive.AddHostToDNSDetect("stream-down.example");
	}

	public void flushDnsCache() {
		NativeLive.FlushDNSCache();
	}

	/**
	 * Only onEvent must be implemented; the data hooks default to no-ops.
	 */
	public static abstract class PublishCallback {
		public void onVideoData(byte[] bArr) {
		}

		public void onAudioData(byte[] bArr, int i) {
		}

		public abstract void onEvent(int i, String str);
	}
}
