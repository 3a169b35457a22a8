/*
 * Wraps a native audio/video recorder that is reached through an int handle. The setters only
 * store settings in fields. Start releases any earlier handle, creates a new one, sends the
 * settings to it as key/value parameters, opens the output file and starts recording.
 * PushVideoFrame and PushAudioFrame pass frames on only while a handle exists and the recorder is
 * not paused. Stop stops, closes and deletes the handle, then zeroes it, which blocks all later
 * native calls until the next Start.
 */
package com.obdarex.voip.sdk.tools;

import android.graphics.ImageFormat;
import android.util.Log;

public class AVRecorder {
	/**
	 * Parameter keys for SetParam, which forwards each key with an int value to the native
	 * recorder.
	 */
	public static final int 	AVE_NUI_PARAM_WIDTH = 1;
	public static final int	    AVE_NUI_PARAM_HEIGHT = 2;
	public static final int 	AVE_NUI_PARAM_FPS = 3;
	public static final int 	AVE_NUI_PARAM_FPS_DEN = 4;
	public static final int 	AVE_NUI_PARAM_FPS_NUM = 5;
	public static final int 	AVE_NUI_PARAM_VIDEO_BITRATE = 6;
	public static final int 	AVE_NUI_PARAM_VIDEO_BROTATE = 7;
	public static final int 	AVE_NUI_PARAM_VIDEO_ROTATEANGLE = 8;
	public static final int 	AVE_NUI_PARAM_AUDIO_BITRATE = 9;
	public static final int 	AVE_NUI_PARAM_SAMPLE_RATE = 10;		    //sample rate
	public static final int 	AVE_NUI_PARAM_AUDIO_CHANNEL = 11;
	public static final int 	AVE_NUI_PARAM_ENABLE_MPEG4 = 12;
	public static final int 	AVE_NUI_PARAM_SRC_WIDTH = 101;		    //For Video
	public static final int 	AVE_NUI_PARAM_SRC_HEIGHT = 102;			//For Video

	//AudioFormat 
	public final static int 	R_FILET_PCMS16 = 50;	//Default, PCM signed 16 bits
	   	
	/**
	 * Native recorder handle, where 0 means none; every native call is guarded by hrec != 0, and
	 * Stop resets it to 0.
	 */
	private int     hrec = 0;
	/**
	 * Starts true, so frames are dropped until Start has created a handle; Stop sets it back to
	 * true.
	 */
	private boolean isPause = true;
	private int     src_width = 640;
	private int     src_height = 480;
	/**
	 * Start lowers these to the source size when they are larger, and the lowered values stay in
	 * the fields afterwards.
	 */
	private int     dst_width = 480;
	private int     dst_height = 480;
	private int     frameRate = 15;
	private int     videoFormat = ImageFormat.NV21;
	private int     src_rotate = 0;
	private int     dst_rotate = 0;
	/**
	 * Sent as AVE_NUI_PARAM_VIDEO_BROTATE; no setter changes it.
	 */
	private int     bRotate = 1;
	private int     channel = 1;
	private int     sampleRate = 16000;
	private int     audioFormat = R_FILET_PCMS16;
    /**
     * Frame counters that Start and Stop do not reset, so the timeStampStart checks see them as
     * nonzero after the first frame this object ever pushed.
     */
    private int		vframes = 0;
    private int		aframes = 0;
    private int		audio_total_size = 0;
	/**
	 * Holds 0 after Start, 256 after a Stop that released a handle, and otherwise the last value
	 * read from the native recorder.
	 */
	private int 	percent = 0;
    private long	timeStampStart = 0;
   
	static {
        // strlib names the library being loaded, so the catch logs which one failed; once one
        // fails, the libraries after it are not attempted.
        String strlib = "avrecorder";
        try {
        	strlib = "videocodecload";        	      
        	System.loadLibrary("videocodecload");
        	strlib = "mediabase";        	      
        	System.loadLibrary("mediabase");
        	strlib = "videofilter";        	      
        	System.loadLibrary("videofilter");
        	strlib = "avrecorder";        	      
        	System.loadLibrary("avrecorder");        	      
        	Log.e("cxx", "System.loadLibrary after  - " + strlib);
        } catch (UnsatisfiedLinkError e) {
        	 Log.e("cxx", "System.loadLibrary error!!!! - " + strlib);
        }
    }    

	//set Video source size widht / height, default 640 / 480
    public int SetVideoSrcSize(int width, int height){
    	// Like the other setters, this only stores the value, which takes effect at the next
    	// Start.
    	src_width = width;
        src_height = height;
        return 0;
    }
    
    //set Video dst size widht / height, default 480 / 480
    public int SetVideoDstSize(int width, int height){
    	dst_width = width;
        dst_height = height;
        return 0;
    }

    //set Video frame rate default 15
    public int SetVideoFrameRate(int rate){
        frameRate = rate;
        return 0;
    }

    //set Video format, default is NV21 (android.graphics.ImageFormat.NV21)
    public int SetVideoFormat(int format){
        videoFormat = format;
        return 0;
    }

    //set Video source rotate, default 0 (degree)
    public int SetSrcVideoRotate(int rotate){
        src_rotate = rotate;
        return 0;
    }

    //set Video dst rotate, default 0 (degree)
    public int SetDstVideoRotate(int rotate){
        dst_rotate = rotate;
        return 0;
    }

    //set Audio cahnnel, mono / stereo
    public int SetAudioChannel(int ch){
    	channel = ch;
        return 0;
    }
    
    //set Audio sample rate, default 16K
    public int SetAudioSampleRate(int sr){
    	sampleRate = sr;
        return 0;
    }
    
    //set audio format, default is R_FILET_PCMS16
    public int SetAudioFormat(int type){
    	audioFormat = type;
        return 0;
    }

	//start record
    public int Start(String filename){
    	int ret = 0;

    	Log.e("cxx", "Start NativeRecordCreate");
    	// Releases any recording already running, so a second Start does not keep the earlier
    	// handle.
    	Stop();
    	percent = 0;
	    hrec = NativeRecordCreate();
    	Log.e("cxx", "NativeRecordCreate:"+hrec);
	    // Example: src 90, dst 0 gives -90, which becomes 270; src 0, dst 90 gives 90; equal
	    // rotations give 0, which becomes 360 rather than 0.
	    int angle = dst_rotate - src_rotate;
	    if(angle <= 0){
	    	angle += 360;
	    }

    	if(hrec != 0){
    	    Log.e("cxx", "Start SetParam[00]");
	        if(dst_width > src_width){
	            dst_width = src_width;
	        }
	        if(dst_height > src_height){
	            dst_height = src_height;
	        }
	        // MPEG-4 is switched off by sending 0; the video and audio bitrates below are fixed at
	        // 320000 and 16000.
	        SetParam(AVE_NUI_PARAM_ENABLE_MPEG4, 0);

            SetParam(AVE_NUI_PARAM_SRC_WIDTH, src_width);
            SetParam(AVE_NUI_PARAM_SRC_HEIGHT, src_height);
            SetParam(AVE_NUI_PARAM_WIDTH, dst_width);
            SetParam(AVE_NUI_PARAM_HEIGHT, dst_height);
            SetParam(AVE_NUI_PARAM_FPS, frameRate);
            SetParam(AVE_NUI_PARAM_VIDEO_BITRATE, 320000);
            SetParam(AVE_NUI_PARAM_AUDIO_BITRATE, 16000);
            SetParam(AVE_NUI_PARAM_SAMPLE_RATE, sampleRate);
            SetParam(AVE_NUI_PARAM_VIDEO_BROTATE, bRotate);
            SetParam(AVE_NUI_PARAM_VIDEO_ROTATEANGLE, angle);
            // SetParam always returns 0, and ret is then overwritten by the open result, and by the
            // start result when the open succeeded. With no handle every step is skipped and Start
            // returns 0.
            ret = SetParam(AVE_NUI_PARAM_AUDIO_CHANNEL, channel);

    	    Log.e("cxx", "Start SetParam[99]");
    	}
        
        if(hrec != 0){
        	Log.e("cxx", "Start NativeRecordOpen[00]");
	    	ret = NativeRecordOpen(hrec, filename);
        	Log.e("cxx", "Start NativeRecordOpen[99]");
        }
        
        // The pause flag clears whenever a handle exists, even if the open or start call returned
        // nonzero, so push calls will forward frames to it.
        if(hrec != 0){
        	isPause = false;
        }
        
        // Recording starts only if the open returned 0; otherwise Start returns the open's error
        // code.
        if(hrec != 0 && ret == 0){
        	Log.e("cxx", "Start NativeRecordStart [00]");
	    	ret = NativeRecordStart(hrec);
        	Log.e("cxx", "Start NativeRecordStart [99]");
        }
        
    	Log.e("cxx", "Start [99]");
        
	    return ret;
    }
    
	//stop record
    public int Stop(){
    	// Stop, close and delete run in that order; the result is the delete call's, or 0 when
    	// there was no handle.
    	int ret = 0;
    	isPause = true;
        if(hrec != 0){
		    NativeRecordStop(hrec);

	        NativeRecordClose(hrec);
	        
	        ret = NativeRecordDelete(hrec);
	        
	        percent = 256;
	        hrec = 0;
        }
        return ret;
    }
    
	//pause record
    public int Pause(boolean pause){
    	// Only sets the flag, without a native call; while it is true both push methods drop their
    	// frames.
    	isPause = pause;
        return 0;
    }
    
    //push video data
    public int PushVideoFrame(byte[] bytes, long timestamp){
    	int ret = 0;

        // The first frame of either kind, audio or video, fixes timeStampStart.
        if(hrec != 0 && !isPause && vframes==0 && aframes==0 && timeStampStart == 0){
        	timeStampStart = timestamp;
        }
        if(hrec != 0 && !isPause){
    	    ret = NativeRecordPushVideoFrame(hrec, bytes, timestamp);
            vframes += 1;
            Log.e("cxx", "java video frames=" + vframes + "time=" + timestamp);
        }
        
        return ret;
    }

    //push audio data
    public int PushAudioFrame(short[] audioData, int size, long timestamp){
    	int ret = 0;

        if(hrec != 0 && !isPause){
        	// Moves the timestamp back by the buffer length, using left-to-right integer division:
        	// size 1024, channel 1, sampleRate 16000 gives 1024000/1/16000/2 = 32. A channel or
        	// sampleRate of 0 throws ArithmeticException here.
        	timestamp = timestamp - size*1000/channel/sampleRate/2;
        	if(timestamp < 0){
        		timestamp = 0;
        	}
        }
        
        // Uses the already shifted audio timestamp.
        if(hrec != 0 && !isPause && vframes==0 && aframes==0 && timeStampStart == 0){
        	timeStampStart = timestamp;
        }
        if(hrec != 0 && !isPause){
        	Log.e("cxx", "audio Size: " + size + " audio Timestamp:" + timestamp);
    	    ret = NativeRecordPushAudioFrame(hrec, audioData, size, timestamp);
            aframes += 1;
            audio_total_size += size;
            Log.e("cxx", "java audio frames=" + aframes + "-" + audio_total_size + "time=" + timestamp);
        }

        return ret;
    }

    //set record params
    private int SetParam(int type, int val){
        // The native result is ignored; callers always get 0.
        if(hrec != 0){
    	    NativeRecordSetParam(hrec, type, val);
        }
        return 0;
    }
    
    public int GetPercent(){
        // With a handle, it asks the native recorder and caches the answer; without one, it
        // returns the cached value.
        if(hrec != 0){    	
		    percent = NativeRecordGetPercent(hrec);
        }
    	return percent;
    }
    
    /**
     * The natives are static and take the handle returned by NativeRecordCreate as their first
     * argument.
     */
    private static native int NativeRecordCreate();
    private static native int NativeRecordOpen(int hRecord, String fname);  
    private static native int NativeRecordClose(int hRecord);
    private static native int NativeRecordSetParam(int hRecord, int key, int val);  
    private static native int NativeRecordStart(int hRecord);
    private static native int NativeRecordStop(int hRecord);
    private static native int NativeRecordDelete(int hRecord);
    private static native int NativeRecordPushVideoFrame(int hRecord, byte b[], long timestamp);
    private static native int NativeRecordPushAudioFrame(int hRecord, short b[], int size, long timestamp);
    private static native int NativeRecordGetPercent(int hRecord);
}
