/*
 * Static JNI bridge to native live-streaming code: publishing (start, push raw or encoded audio
 * and video with timestamps, republish, stop), watching (start, rewatch, stop), DNS and cache
 * control, and YUV resize, rotate and scale helpers. The static block runs on first use of the
 * class and loads four native libraries before any native method here can be called. It then
 * builds the single frame listener that InitListener passes to native code.
 */
package com.dortarix.vinnylive;

public class NativeLive {
	static {
        System.loadLibrary("dynload");      
        System.loadLibrary("WeaverVideoCodec");                
        System.loadLibrary("vinnyjingle");
		System.loadLibrary("DortarixLive");
		// Created once per class load and kept in a static field, so every InitListener call
		// registers this same instance.
		mFrameAvailableListener = new NativeOnFrameAvailableListener();
	}
	
	public static final int CAMERA_FRONT = 0;
	public static final int CAMERA_BACK = 1;
	public static final int Screen_orientation_landscape = 0;
	public static final int Screen_orientation_portrait = 1;
	public static final int Dortarix_Rtmp_Url_Org = 0;
	public static final int Dortarix_Rtmp_Url_Domain =  1;
	public static final int Dortarix_Rtmp_Url_Ngb = 2;
	public static native int Init();
	
	public static native int SetParam(String params);
	
	public static native void EnableFullBufferMode(boolean bEnable);
	
	public static native int StartPublish(String params,int reconnectTimes);
	
	public static native int StopPublish();
	
	public static native int RePublish(String url,int reconnectTimes);
	
	public static native int PushVideoData(byte[] data,int len,long timestamp);
	
	public static native int PushAACData(byte[] data,int len,long timestamp);
	
	public static native int PushAudioData(byte[] data,int len);
	
	public static native int PushH264Data(byte[] data,int len,int frameType,long timestamp);
	
	public static native int StartWatch(String rtmp_url,int reconnectTimes);
	
	public static native int StopWatch();
	
	public static native int ReWatch(String url,int reconnectTimes);
	
	public static native void FlushDNSCache();
	
	public static native void FlushVideoCache();
	
	public static native void AddHostToDNSDetect(String host);
	
	public static native void RemoveHostFromDNSDetect(String host);
	
	public static native void SetFrameAvailableListener(NativeOnFrameAvailableListener listener);
	
	public static native int reSize(byte input_data[], byte output_data[],
            int input_w, int input_h, int output_w, int output_h);
	
	public static native int yuv420sp_rotate(byte[] yuv_temp, byte[] input_uv,int input_w, int input_h,int angle);
	
	public static native int YuvScale(byte[] Y, int InWidth, int InHeight,byte[] uv, int OutWidth, int OutHeight);
	
	public static native void SetHwEncEnable(boolean bEnable);
	
	public static native void SetDebugEnable(boolean bEnable);
	
	public static native void ReleaseSurfaceTexture(int codecinfo);
	
	public static native void InvokeEvent();
	/**
	 * This field has no initializer, so the value set in the static block above stays. Writing "=
	 * null" here would run after that block and clear the listener.
	 */
	private static NativeOnFrameAvailableListener mFrameAvailableListener;
	
	/**
	 * Registers the shared listener with native code. The static block has already built it, so
	 * the argument is never null.
	 */
	public static void InitListener(){
		SetFrameAvailableListener(mFrameAvailableListener);
	}
}
