/*
 * Wraps an Android MediaCodec H.264 encoder that takes frames either as NV21 byte arrays (below
 * API 18: rotated and scaled through NativeLive, converted through OptimizationUtil, then queued)
 * or by drawing a preview texture onto an encoder input surface (API 18 and up). startEncoder
 * tears down any running codec, configures a new one through initEncoder and starts a worker
 * thread that drains output in fetchFromEncode, prefixing each keyframe with the stored SPS/PPS
 * and an SEI message before passing it to NativeLive.PushH264Data. pushVideoData and fireNewFrame
 * share video_count and first_time_stamp to drop frames that would exceed mFramerate.
 * remainVideoSizeFeedback adapts frame rate and bitrate from a reported remaining size. For
 * surface input, setPreviewSurface must be called before startEncoder.
 */
package com.dortarix.vinnylive;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoEncoder {
    private static final String TAG = "H264Encoder";
    private static final boolean  VERBOSE = true;
    private static final String MIME_AVC = "video/avc";
    /**
     * Floor for the bitrate computed in adjustFpsBitrate; 307200 is 300 * 1024.
     */
    private static final int LowestBitrate = 307200;
    /**
     * Static and read on every initEncoder call, so changing it affects only codecs configured
     * afterwards.
     */
    public static boolean isCBRMode = true;
    /**
     * Subtracted from every incoming timestamp; at 0, timestamps pass through unchanged.
     */
    public static final long START_TIMESTAMP = 0;

    /**
     * Bounds applied by setInputFps to the rate actually used for throttling (mFramerate).
     */
    private static final int FpsMaxValue = 25;
    private static final int FpsMinValue = 10;
    /**
     * Bounds applied by adjustFpsBitrate to mInput_visual_fps before it is passed to setInputFps.
     */
    private static final int FpsVisualMaxValue = 32;
    private static final int FpsVisualMinValue = 1;
    /**
     * Number of qualifying reports needed before the rate is raised or the buffer mode is
     * switched.
     */
    private static final int UpLoadWellTimeLimit = 3;
    private static final int RestoreUpLoadStep = 5;


    /**
     * Order matters: a codec offering index 0 (semi-planar) wins at once, while index 1 (planar)
     * is only remembered as the scan continues.
     */
    private static int[] mSupportedColorFormat = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
    };

    private int mWidth;
    private int mHeight;
    private int mBitrate;
    private int mFramerate;
    /**
     * 4-byte start code + NAL header + payload type + payload size + 16-byte UUID + 4-byte frame
     * number = 27.
     */
    public static final int SEI_DATA_SIZE = 27;

    /**
     * Passed as KEY_I_FRAME_INTERVAL, in seconds.
     */
    private int mSegduration = 2;//default interval is 2s, IDR

    /**
     * Codec config bytes (SPS/PPS) captured by fetchFromEncode; cleared by startEncoder so each
     * new codec's config is captured again.
     */
    private byte[] mH264Info = null;
    private MediaCodec mMediaCodec = null;
    private byte[] scaleBuf;
    private byte[] rorateBuf;
    private byte[] mCodecInput = null;
    private FileUtil mFileUtil = null;

    /**
     * Set only on the API < 18 path; encode uses it to pick the NV21 conversion, and on the
     * surface path it stays at its default so neither conversion runs.
     */
    private int mActuralColorFormat;
    private MediaFormat mediaFormat;
    /**
     * Encoded output size; the constructor narrows the width to 320 below API 18.
     */
    private int mEncodeWidth = 480;
    private int mEncodeHeight = 640;
    /**
     * True between a successful initEncoder and the next stopEncoder; encode and fetchFromEncode
     * do nothing while it is false.
     */
    private boolean mConfigured = false;
    private Thread worker;
    /**
     * Drain-loop flag; stopEncoder clears it so the worker leaves fetchFromEncode.
     */
    private boolean loop;
    /**
     * Frames accepted since the last reset; together with first_time_stamp it limits the input
     * rate.
     */
    private int video_count;
    private long first_time_stamp = 0;

    /**
     * Prebuilt SEI NAL unit copied in front of each keyframe; its last four bytes are rewritten
     * after every use.
     */
    private ByteBuffer mSEIData = null;
    private int mFrameNum = 0;

    /**
     * The 16 bytes written into the SEI payload's UUID field; the value is not interpreted here.
     */
    public final byte[] mSEIUUID = {(byte) 0xDC,(byte) 0x45,(byte) 0xE9,(byte) 0xBD,(byte) 0xE6,(byte) 0xD9,(byte) 0x48,(byte) 0xB7,(byte) 0x96,(byte) 0x2C,(byte) 0xD8,(byte) 0x20,(byte) 0xD9,(byte) 0x23,(byte) 0xEE,(byte) 0xEF};

    //written into the SEI in place of frame number 1
    public final byte[] mFixedFrameNum = {(byte) 0xFF,(byte) 0xFF,(byte) 0xFF,(byte) 0xFF};

    private boolean mEnableInsertSEI = true;

    private InputSurface mEncoderSurface = null;
    private OutputSurface mPreviewSurface = null;

    /**
     * Consecutive reports with a small remaining size; reaching UpLoadWellTimeLimit raises the
     * frame rate.
     */
    private int mGoodtimes = 0;
    /**
     * Target frame rate driven by feedback; adjustFpsBitrate clamps it and derives the bitrate
     * from it.
     */
    private int mInput_visual_fps = 0;
    private int mlast_input_fps = 0;
    /**
     * Rate and bitrate given to the constructor; adjustFpsBitrate scales morg_bitrate by
     * mInput_visual_fps / morg_fps and never goes above morg_bitrate.
     */
    private int morg_fps = 0;
    private int morg_bitrate = 0;
    /**
     * Consecutive adjustments at the low and high limits, used to switch full buffer mode off or
     * back on.
     */
    private int mLowbandwidthcount = 0;
    private int mHighbandwidthcount = 0;
    /**
     * Tracks the last value passed to NativeLive.EnableFullBufferMode.
     */
    private boolean mEnablefullrate = true;
    private int m_frame_rate_cut;

    /**
     * Seeds every rate field from framerate and sizes the work buffers; no codec is created until
     * startEncoder.
     */
    public VideoEncoder(int width, int height, int bitrate, int framerate){
        mWidth = width;
        mHeight = height;
        mBitrate = bitrate;
        morg_bitrate = bitrate;
        mFramerate = framerate;
        mlast_input_fps = framerate;
        mInput_visual_fps = framerate;
        m_frame_rate_cut = framerate;
        morg_fps = framerate;
        mGoodtimes = 0;
        if(Build.VERSION.SDK_INT < 18){
            mEncodeWidth = 320;
        }

        // YUV 4:2:0 needs width * height * 3 / 2 bytes; at 480x640 that is 460800.
        mCodecInput = new byte[mEncodeWidth * mEncodeHeight * 3 / 2];
        // Holds a rotated frame at the input size, before scaling.
        rorateBuf = new byte[mWidth * mHeight * 3 / 2];
        scaleBuf = new byte[mEncodeWidth * mEncodeHeight * 3 / 2];

        mFileUtil = null;

        mMediaCodec = null;
        mConfigured = false;

        mEnableInsertSEI = true;

        // Builds the first SEI with frame number 0, so the first keyframe carries 0.
        generateSEIData();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int findGoogleColorFormat(){
        int supportedGoogleColorFormat = 0;
        int numCodecs = MediaCodecList.getCodecCount();
        try{
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder())
                    continue;
                DebugUtil.i(TAG, codecInfo.getName());
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(MIME_AVC)) {
                        if (codecInfo.getName().equalsIgnoreCase("OMX.google.h264.encoder"))
                        {
                            DebugUtil.i(TAG, String.format("Codec %s, mime %s ",
                                    codecInfo.getName(), types[j]));

                            MediaCodecInfo.CodecCapabilities cap = codecInfo
                                    .getCapabilitiesForType(MIME_AVC);
                            for (int colorFormat : cap.colorFormats) {
                                for (int k = 0; k < mSupportedColorFormat.length; k++) {
                                    if(colorFormat == mSupportedColorFormat[k]){
                                        DebugUtil.i(TAG, String.format("Codec %s support color Formats %d",
                                                codecInfo.getName(), colorFormat));
                                        supportedGoogleColorFormat = colorFormat;
                                        // k == 0 is semi-planar; planar matches keep the scan
                                        // going in case semi-planar appears later.
                                        if (k == 0)
                                            return supportedGoogleColorFormat;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            return -1;
        }
        return supportedGoogleColorFormat;
    }

    /**
     * Same scan over every other AVC encoder. It falls back to findGoogleColorFormat only when an
     * exception is thrown, not when the result is 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int findColorFormat(){
        int supportedColorFormat = 0;
        int numCodecs = MediaCodecList.getCodecCount();
        try{
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder())
                    continue;
                DebugUtil.i(TAG, codecInfo.getName());
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(MIME_AVC)) {
                        if (!codecInfo.getName().equalsIgnoreCase("OMX.google.h264.encoder"))
                        {
                            DebugUtil.i(TAG, String.format("Codec %s, mime %s ",
                                    codecInfo.getName(), types[j]));

                            MediaCodecInfo.CodecCapabilities cap = codecInfo
                                    .getCapabilitiesForType(MIME_AVC);
                            for (int colorFormat : cap.colorFormats) {
                                for (int k = 0; k < mSupportedColorFormat.length; k++) {
                                    if(colorFormat == mSupportedColorFormat[k]){
                                        DebugUtil.i(TAG, String.format("Codec %s support color Formats %d",
                                                codecInfo.getName(), colorFormat));
                                        supportedColorFormat = colorFormat;
                                        if (k == 0)
                                            return supportedColorFormat;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            return findGoogleColorFormat();
        }
        return supportedColorFormat;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initEncoder(int bitrate)
    {
        if (mConfigured)
            return;

        m_frame_rate_cut = 30;
        if(Build.VERSION.SDK_INT < 18){
            mActuralColorFormat = findColorFormat();

            // With no usable color format, mConfigured stays false, so encode and the drain thread
            // do nothing.
            if (mActuralColorFormat <= 0)
                return;

            mediaFormat = MediaFormat.createVideoFormat(MIME_AVC, mEncodeWidth, mEncodeHeight);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mSegduration);
            mediaFormat.setInteger(MediaFormat.KEY_WIDTH, mEncodeWidth);
            mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, mEncodeHeight);

            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mActuralColorFormat);

        }
        else{
            // Surface input: frames arrive through an input surface, so no byte conversion
            // happens.
            mediaFormat = MediaFormat.createVideoFormat(MIME_AVC, mEncodeWidth, mEncodeHeight);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mSegduration);
            if (VERBOSE) DebugUtil.e(TAG, "format: " + mediaFormat);
        }

        if (isCBRMode) {
            DebugUtil.i("shaoyun", "CBR");
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        } else {
            DebugUtil.i("shaoyun", "VBR");
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        }

        DebugUtil.e(TAG, "h264hwencoder w=" + mEncodeWidth + ", h=" + mEncodeHeight + ", rate=" + mBitrate + ", framerate=" + mFramerate);

        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_AVC);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // The input surface must be created after configure and before start; it shares the
        // preview's EGL context so the preview texture id can be drawn into it.
        mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if(Build.VERSION.SDK_INT >= 18 && mPreviewSurface != null){
            mEncoderSurface = new InputSurface(mMediaCodec.createInputSurface(), mPreviewSurface.getEGLContext(), mEncodeWidth, mEncodeHeight);
            mEncoderSurface.setTextureId(mPreviewSurface.getTextureID());
        }
        mMediaCodec.start();

        // A fresh codec starts in full buffer mode with both switch counters cleared.
        mLowbandwidthcount = 0;
        mHighbandwidthcount = 0;
        mEnablefullrate = true;

        mConfigured = true;
    }

    /**
     * Only stores the value in m_frame_rate_cut; initEncoder overwrites it with 30.
     */
    public void change_frame_rate(int m_frame_rate){
        DebugUtil.d("xxx", "change frame rate: " + m_frame_rate);
        m_frame_rate_cut = m_frame_rate;
    }

    /**
     * Compares fps with mFramerate and moves the bitrate by 10%, restarting the encoder; e.g.
     * 1000000 falls to 900000 when fps is lower. An equal fps changes nothing.
     */
    public void ChangeBitrate(int fps)
    {
        if (fps < mFramerate) {
            mBitrate = (int) (mBitrate * 0.9);
            startEncoder(mBitrate);
        }
        if (fps > mFramerate){
            mBitrate = (int) (mBitrate * 1.1);
            startEncoder(mBitrate);
        }
    }

    /**
     * Restarts the encoder at the new rate, which also resets the SPS/PPS and frame count.
     */
    public void SetBitrate(int bitrate) {
        mBitrate = bitrate;
        startEncoder(mBitrate);
    }

    /**
     * Example with mFramerate 20: a remainSize of 25 is at least 10, so i = 2 and the target fps
     * drops by 2. A remainSize of 2 or less counts as a good report; three in a row add 5 fps.
     * Values between the two thresholds leave the counter as it is.
     */
    public void remainVideoSizeFeedback(int remainSize){
        if (remainSize >= mFramerate / 2){
            mGoodtimes = 0;
            int i = remainSize / (mFramerate / 2);
            if (i > 0){
                mInput_visual_fps -= i;
                DebugUtil.i(TAG, "remainVideoSizeFeedback: " + remainSize);
                adjustFpsBitrate();
            }
        }else if (remainSize <= mFramerate / 10){
            mGoodtimes ++;
            if(mGoodtimes >= UpLoadWellTimeLimit) {
                mGoodtimes = 0;
                mInput_visual_fps += RestoreUpLoadStep;
                adjustFpsBitrate();
            }
        }
    }

    /**
     * Byte-array input path; drops frames that arrive faster than mFramerate and encodes the rest.
     */
    public void pushVideoData(byte[] data, int scale, long timestamp, int needRotate)
    {
        long ms = timestamp - START_TIMESTAMP;

        if(video_count == 0) {
            first_time_stamp = ms;
            if (VERBOSE) {
                DebugUtil.i(TAG, "hw pushvideo start timestamp: " + (System.currentTimeMillis()/1000.0f));
            }
        }
        else{
            long time_diff = ms - first_time_stamp;
            // Keeps video_count / time_diff at or below mFramerate per second. At 25 fps with 10
            // frames sent, a frame 380 ms after the first gives 9500 < 10000 and is dropped; one
            // at 400 ms gives 10000 and is encoded.
            if(mFramerate * time_diff < video_count * 1000){
                return;
            }else{
                if (VERBOSE) {
                  DebugUtil.i(TAG, "hw pushvideo frame rate: " + ((video_count * 1000.0f) / time_diff));
                }
            }
        }

        encode(data, scale, ms, needRotate);

        video_count++;
    }

    /**
     * Surface input path with the same rate limit as pushVideoData; it needs both surfaces, which
     * exist only after setPreviewSurface and then initEncoder on API 18 or higher.
     */
    public void fireNewFrame(long timestamp){
        if (mEncoderSurface == null || mPreviewSurface == null)
            return;
        
        long ms = timestamp - START_TIMESTAMP;

        if(video_count == 0) {
            first_time_stamp = ms;
            if (VERBOSE) {
                DebugUtil.i(TAG, "hw pushvideo start timestamp: " + (System.currentTimeMillis()/1000.0f));
            }
        }
        else{
            long time_diff = ms - first_time_stamp;
            if(mFramerate * time_diff < video_count * 1000){
                if (VERBOSE) {
                    DebugUtil.i(TAG, "hw fireNewFrame drop.");
                }
                return;
            }else{
                if (VERBOSE) {
                    DebugUtil.i(TAG, "hw pushvideo frame rate: " + ((video_count * 1000.0f) / time_diff));
                }
            }
        }

        // Draws the latest preview texture into the encoder surface and submits it; the GL context
        // must be current on the calling thread first.
        mEncoderSurface.makeCurrent();
        mEncoderSurface.ZoomDrawImage(mPreviewSurface.getSurfaceTexture());
        // Presentation time in nanoseconds, from milliseconds.
        mEncoderSurface.setPresentationTime(ms * 1000000);
        mEncoderSurface.swapBuffers();

        video_count++;
    }

    @SuppressLint("NewApi")
    public boolean encode(byte[] data, int scale, long ms, int NeedRotate){
        if(VERBOSE) DebugUtil.d(TAG, "video ms: " + ms);

        boolean result = false;

        if (mMediaCodec == null || mConfigured == false){
            return result;
        }

        if(NeedRotate == 1)
        {
            // Width and height are passed swapped for the rotation, and the result is scaled from
            // rorateBuf.
            NativeLive.yuv420sp_rotate(rorateBuf, data, mHeight, mWidth, 1-scale);
            NativeLive.reSize(scaleBuf, rorateBuf, mWidth, mHeight, mEncodeWidth, mEncodeHeight);
        }
        else
        {
            NativeLive.reSize(scaleBuf, data, mWidth, mHeight, mEncodeWidth, mEncodeHeight);
        }

        // Converts the NV21 data in scaleBuf into the layout picked by findColorFormat.
        if(mActuralColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
        {
            OptimizationUtil.SwapNV212YuvPlanar(scaleBuf, mCodecInput, mEncodeWidth, mEncodeHeight);
        }
        else if(mActuralColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        {
            OptimizationUtil.SwapNV212SemiPlanar(scaleBuf, mCodecInput, mEncodeWidth, mEncodeHeight);
        }

        try {
            // encode
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(0);
            if(inputBufferIndex >= 0){
                ByteBuffer inputBuffer = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                else {
                    // Before API 21 the shared buffer array is used, so it is cleared before
                    // writing.
                    ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                    inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                }
                inputBuffer.put(mCodecInput);
                // Timestamp converted from milliseconds to microseconds; fetchFromEncode divides
                // by 1000 to get milliseconds back.
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, mCodecInput.length, ms * 1000, 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        result = true;

        return result;
    }

    /**
     * Layout: start code, NAL type 6, payload type 5, size 20 (16 UUID bytes plus 4 frame-number
     * bytes), UUID, frame number, 27 bytes in all.
     */
    private void generateSEIData() {

        if (mSEIData != null)
            mSEIData = null;

        mSEIData = ByteBuffer.allocate(SEI_DATA_SIZE);
        mSEIData.putInt(0x00000001);//start code
        mSEIData.put((byte)0x6);//NAL type SEI
        mSEIData.put((byte)0x5);//payload type 5, user data unregistered
        mSEIData.put((byte)0x14);//payload size
        mSEIData.put(mSEIUUID);//uuid
        mSEIData.putInt(mFrameNum);//int
        // Resets the position to 0 with limit 27; the copy in fetchFromEncode reads array()
        // directly.
        mSEIData.flip();
    }

    @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void fetchFromEncode(){
        if (mMediaCodec == null || mConfigured == false){
            return;
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        byte[] inputBuffer;
        while (loop && mMediaCodec != null && !(Thread.interrupted())) {
            try {
                // 10000 microseconds (10 ms), so the loop checks its exit condition regularly even
                // when no output arrives.
                int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 10000);

                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffers =null;
                    // From API 23 getOutputBuffer is used directly; the older array form needs its
                    // position and limit set from bufferInfo before reading.
                    if(Build.VERSION.SDK_INT > 22)
                        outputBuffers = mMediaCodec.getOutputBuffer(outputBufferIndex);
                    else {
                        outputBuffers = mMediaCodec.getOutputBuffers()[outputBufferIndex];
                        outputBuffers.limit(bufferInfo.offset + bufferInfo.size);
                        outputBuffers.position(bufferInfo.offset);
                    }

                    inputBuffer = new byte[bufferInfo.size];
                    outputBuffers.get(inputBuffer);

                    // Only config data starting with the 4-byte start code 00 00 00 01 is kept.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        ByteBuffer spsPpsBuffer = ByteBuffer.wrap(inputBuffer);
                        if (spsPpsBuffer.getInt() == 0x00000001) {
                            mH264Info = new byte[inputBuffer.length];
                            System.arraycopy(inputBuffer, 0, mH264Info, 0, inputBuffer.length);
                            for (int i = 0; i < inputBuffer.length; i++) {
                                DebugUtil.i(TAG, String.format("%02x", mH264Info[i]));
                            }
                        } else {
                            DebugUtil.e(TAG, "unkonwn spsPpsBuffer");
                        }
                    }
                    else if (bufferInfo.size != 0){
                        if (VERBOSE) DebugUtil.i(TAG, "dequeueOutputBuffer Idx = " + outputBufferIndex + "bufferInfo.size = " + bufferInfo.size);

                        if (mH264Info != null) {
                            long outSize = inputBuffer.length;

                            // Treats a buffer as a keyframe if the NAL header at offset 0 or 4
                            // (with or without a start code) has type 5, IDR.
                            if ((inputBuffer[4] == 0x65) || (inputBuffer[0] == 0x65) || ((inputBuffer[0]&0x1f) == 5) || ((inputBuffer[4]&0x1f) == 5)) {
                                //Intra-frame need add sps/pps
                                outSize = outSize + mH264Info.length;
                                if (mEnableInsertSEI) {
                                    outSize += SEI_DATA_SIZE;//add sei
                                }
                            }

                            byte[] outbuf = new byte[(int)outSize];

                            // Intra-frame need add sps/pps
                            if ((inputBuffer[4] == 0x65) || (inputBuffer[0] == 0x65) || ((inputBuffer[0]&0x1f) == 5) || ((inputBuffer[4]&0x1f) == 5))
                            {
                                System.arraycopy(mH264Info, 0, outbuf, 0, mH264Info.length);//copy sps+pps

                                if (mEnableInsertSEI) {
                                    //insert sei
                                    System.arraycopy(mSEIData.array(), 0, outbuf, mH264Info.length, SEI_DATA_SIZE);//sei data
                                    // The SEI just copied carried the previous number; the next
                                    // one is written at offset 23. The sequence is 0, then FF FF
                                    // FF FF for 1, then 2, 3, and so on, wrapping to 0 at
                                    // Integer.MAX_VALUE.
                                    mFrameNum++;
                                    mSEIData.position(23);
                                    if (mFrameNum == Integer.MAX_VALUE)//set next frame's frame number to 0
                                        mFrameNum = 0;
                                    if(mFrameNum == 1)
                                        mSEIData.put(mFixedFrameNum);
                                    else
                                        mSEIData.putInt(mFrameNum);//update pos 23, int frame number
                                    mSEIData.flip();

                                    System.arraycopy(inputBuffer, 0, outbuf,  mH264Info.length + SEI_DATA_SIZE, inputBuffer.length);//nal data
                                }
                                else{
                                    System.arraycopy(inputBuffer, 0, outbuf,  mH264Info.length, inputBuffer.length);//nal data
                                }
                                DebugUtil.i(TAG, "PushH264Data ts=" + (bufferInfo.presentationTimeUs / 1000));
                                // Keyframes go to PushH264Data with type 2 and other frames with
                                // type 3; the time is in milliseconds.
                                NativeLive.PushH264Data(outbuf, (int) outSize, 2, bufferInfo.presentationTimeUs / 1000);
                            }
                            else{
                                System.arraycopy(inputBuffer, 0, outbuf, 0, inputBuffer.length);//no sps+pps
                                DebugUtil.i(TAG, "PushH264Data ts=" + (bufferInfo.presentationTimeUs / 1000));
                                NativeLive.PushH264Data(outbuf, (int) outSize, 3, bufferInfo.presentationTimeUs / 1000);
                            }

                        } else {
                            // If no config buffer has been seen yet, the first data buffer with a
                            // start code is stored as the SPS/PPS and is not forwarded.
                            ByteBuffer spsPpsBuffer = ByteBuffer.wrap(inputBuffer);
                            if (spsPpsBuffer.getInt() == 0x00000001) {
                                mH264Info = new byte[inputBuffer.length];
                                System.arraycopy(inputBuffer, 0, mH264Info, 0, inputBuffer.length);
                                for (int i = 0; i < inputBuffer.length; i++) {
                                    DebugUtil.i(TAG, String.format("%02x", mH264Info[i]));
                                }
                            } else {
                                DebugUtil.e(TAG, "unkonwn spsPpsBuffer");
                            }
                        }
                    }

                    // Every dequeued buffer is returned to the codec, whichever branch handled it.
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    DebugUtil.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    DebugUtil.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                }
            }  catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Clamps to 10..25 and, when the value changes, resets the throttle so the next frame is
     * accepted; e.g. 30 becomes 25.
     */
    private void setInputFps(int m_frame_rate){
        final int new_fps = m_frame_rate > FpsMaxValue ? FpsMaxValue : (m_frame_rate < FpsMinValue ? FpsMinValue : m_frame_rate);

        if(mlast_input_fps != new_fps){
            mFramerate = new_fps;
            video_count = 0; // next frame will be processed directly.
            first_time_stamp = 0;
            DebugUtil.i(TAG, "hw setInputFps: " + mFramerate);
        }
        mlast_input_fps = mFramerate;
    }

    /**
     * Example: morg_bitrate 1000000, morg_fps 25, visual fps 20 gives a target of 800000. Below
     * 307200 the target is pinned there and, after three such calls, full buffer mode is turned
     * off; at or above the original it is capped and full mode is turned back on. Only mBitrate is
     * updated here; the codec is not reconfigured.
     */
    private void adjustFpsBitrate(){
        mInput_visual_fps = (mInput_visual_fps > FpsVisualMaxValue ? FpsVisualMaxValue : (mInput_visual_fps < FpsVisualMinValue ? FpsVisualMinValue : mInput_visual_fps));
        setInputFps(mInput_visual_fps);
        // The long cast keeps the product from overflowing int before the division.
        int target_bitrate = (int) ((long) morg_bitrate * mInput_visual_fps / morg_fps);

        if (target_bitrate < LowestBitrate){
            target_bitrate = LowestBitrate;
            if(mEnablefullrate){
                mLowbandwidthcount ++;
                if(mLowbandwidthcount >= UpLoadWellTimeLimit) {
                    mEnablefullrate = false;
                    NativeLive.FlushVideoCache();
                    NativeLive.EnableFullBufferMode(false);
                    mLowbandwidthcount = 0;
                }
            }
            if(mHighbandwidthcount > 0)
                mHighbandwidthcount = 0;
        }else if(target_bitrate >= morg_bitrate){
            target_bitrate = morg_bitrate;
            if(!mEnablefullrate){
                mEnablefullrate = true;
                NativeLive.EnableFullBufferMode(true);
                mHighbandwidthcount = 0;
            }
            if(mLowbandwidthcount > 0)
                mLowbandwidthcount = 0;
        }
        else{
            // In between, full mode returns after three calls whose target exceeds the current
            // mBitrate, and a lower target clears that count.
            int absview_count = mBitrate;
            if (mEnablefullrate == false && (target_bitrate > absview_count)){
                mHighbandwidthcount ++;
                if(mHighbandwidthcount >= UpLoadWellTimeLimit) {
                    mEnablefullrate = true;
                    NativeLive.EnableFullBufferMode(true);
                    mHighbandwidthcount = 0;
                }
                if(mLowbandwidthcount > 0)
                    mLowbandwidthcount = 0;
            }
            else if(mEnablefullrate == false && (target_bitrate < absview_count)){
                if(mHighbandwidthcount > 0)
                    mHighbandwidthcount = 0;
            }
        }

        int subview = target_bitrate - mBitrate;

        // Applies the change only if it exceeds 102400 (100 * 1024), or when the target has just
        // been pinned to the floor.
        if ((mBitrate != target_bitrate && Math.abs(subview) > 100 * 1024) || ((mBitrate != LowestBitrate && target_bitrate == LowestBitrate))) {
            DebugUtil.i(TAG, "adjustFpsBitrate: " + target_bitrate);
            mBitrate = target_bitrate;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startEncoder(int bitrate)
    {
        stopEncoder();

        mH264Info = null;
        video_count = 0;

        initEncoder(bitrate);

        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetchFromEncode();
            }
        });

        // Set before start, so the new thread sees it; if initEncoder bailed out, fetchFromEncode
        // returns at once because mConfigured is false.
        loop = true;
        worker.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void stopEncoder() {
        loop = false;
        mConfigured = false;

        if (worker != null){
            DebugUtil.i(TAG, "stop video worker thread");
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            worker = null;
        }

        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }

        if (mEncoderSurface != null){
            mEncoderSurface.releaseSurface();
            mEncoderSurface = null;
        }

        if (mFileUtil != null) {
            mFileUtil.closeFile();
        }
    }

    /**
     * Needed before startEncoder for surface input; initEncoder creates the encoder surface only
     * when this is set.
     */
    public void setPreviewSurface(OutputSurface surface){
        mPreviewSurface = surface;
    }

    /**
     * Null until initEncoder has run on API 18 or higher with a preview surface, and again after
     * stopEncoder.
     */
    public InputSurface getEncoderSurface(){
        return mEncoderSurface;
    }

};
