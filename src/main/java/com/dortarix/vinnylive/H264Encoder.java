/*
 * Turns camera frames into H.264 through a hardware MediaCodec encoder and hands each encoded
 * buffer to NativeLive.PushH264Data. start() picks a YUV420 color format offered by a non-Google
 * AVC encoder, configures a fixed 320x640 encode size and starts the codec. encode() rotates and
 * crops each frame with native helpers, converts it to the chosen layout, queues it and drains
 * every output that is ready. The first output buffer is kept as the stream header and put in
 * front of each later key frame, so start() must come before encode(). stop() releases the codec
 * so that start() can be called again.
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
import java.nio.ByteBuffer;

// H.264 hardware encoder based on MediaCodec
public class H264Encoder {

    private static final String TAG = "H264Encoder";

    private static final String MIME_AVC = "video/avc"; // H.264 Advanced Video
    /**
     * Candidate input layouts in order of preference: findColorFormat returns index 0
     * (semi-planar) as soon as it sees it, and only records index 1 (planar) as a fallback.
     */
    private static int[] mSupportedColorFormat = new int[]{
                                                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                                                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
    };
    /**
     * Static and read only in start(), so a change affects every encoder configured afterwards:
     * true selects constant bitrate, false variable bitrate.
     */
    public static boolean isCBRMode = true;
    /**
     * Passed as KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds, so a key frame is
     * requested about every 3 seconds.
     */
    private int mSegduration = 3;
    /**
     * Camera frame size given to the constructor; it sizes rorateBuf and is the source size for
     * the native crop, while the codec itself always runs at mEncodeWidth x mEncodeHeight.
     */
    private int mWidth;
    private int mHeight;
    private int mBitrate;
    private int mFramerate;
    /**
     * Stream header (SPS/PPS per the comment in encode) taken from the first output buffer that
     * starts with a 00 00 00 01 start code; while it is null, the next output buffer is stored
     * here instead of being pushed.
     */
    private byte[] mH264Info = null;
    private MediaCodec mMediaCodec = null;
    private MediaFormat mediaFormat;
    /**
     * Color format returned by findColorFormat in start(); encode() reads it to pick the NV21
     * conversion.
     */
    private int mActuralColorFormat;
    /**
     * Frame in the codec's color format, written by the OptimizationUtil conversion and queued
     * whole on each encode.
     */
    private byte[] mCodecInput = null;
    private FileUtil mFileUtil = null;

    /**
     * Holds the rotated camera frame when encode is asked to rotate; scaleBuf then holds the
     * cropped frame at encode size before color conversion.
     */
    private byte[] rorateBuf;
    private byte[] scaleBuf;
    /**
     * Fixed encode size; with 4:2:0 sampling each frame takes 320*640*3/2 = 307200 bytes, which is
     * the size of mCodecInput and scaleBuf.
     */
    private int mEncodeWidth = 320;
    private int mEncodeHeight = 640;
    
    // input param: w, h, encode param, framerate
    public H264Encoder(int width, int height, int rate, int framerate) {
        mWidth = width;
        mHeight = height;
        mBitrate = rate;
        mFramerate = framerate;
        // Every buffer uses 3/2 bytes per pixel for YUV 4:2:0: a full-size luma plane plus chroma
        // planes that together take half as many bytes.
        mCodecInput = new byte[mEncodeWidth * mEncodeHeight * 3 / 2];
        rorateBuf = new byte[mWidth * mHeight * 3 / 2];
        scaleBuf = new byte[mEncodeWidth * mEncodeHeight * 3 / 2];
        mFileUtil = null;
        mMediaCodec = null;
    }

    // YYYY.........UVUVUVUV UVUV --- YUV420SP
    // YYYY.....--- UUUUUU.....UUUU VVVVVV....VVVV---YUV420P
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int findColorFormat() {
        // Stays 0 when no non-Google AVC encoder offers either listed format, and start() treats 0
        // as failure.
        int ret = 0;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs ; i ++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            DebugUtil.i(TAG, codecInfo.getName());
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j ++) {
                if (types[j].equalsIgnoreCase(MIME_AVC)) {
                    if(codecInfo.getName().equalsIgnoreCase("OMX.google.h264.encoder")) continue; // 不使用google的编码器
                    DebugUtil.i(TAG, String.format("Codec %s, mime %s ", codecInfo.getName(), types[j]));
                    MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType("video/avc");
                    // Each format an encoder offers is checked against the preference list; a
                    // planar match only records the fallback, and the scan goes on in case a later
                    // encoder offers semi-planar.
                    for (int colorFormat : cap.colorFormats) {
                        for(int k = 0;k <mSupportedColorFormat.length;k++){
                            if (colorFormat == mSupportedColorFormat[k]) {
                                DebugUtil.i(TAG, String.format("Codec %s support color Formats %d", codecInfo.getName(), colorFormat));
                                if(k == 0){//发现优先的色彩格式立即返回
                                    return colorFormat;
                                }else {
                                    ret = colorFormat;//获取默认色彩格式
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean start() {
        boolean ret = false;
        // Releases the codec from any earlier start, so a restart frees the old encoder before a
        // new one is created.
        stop();
        mActuralColorFormat = findColorFormat();
        if (mActuralColorFormat <= 0) {
            return ret;
        }
        // Configured at the fixed encode size, not at the camera size given to the constructor.
        mediaFormat = MediaFormat.createVideoFormat(MIME_AVC, mEncodeWidth, mEncodeHeight);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mSegduration);
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, mEncodeWidth);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, mEncodeHeight);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mActuralColorFormat);
        if(isCBRMode){
            DebugUtil.i("shaoyun", "CBR");
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        }else {
            DebugUtil.i("shaoyun", "VBR");
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        }
        DebugUtil.e(TAG, "h264hwencoder w="+mEncodeWidth+", h="+mEncodeHeight+", rate="+mBitrate+", framerate="+mFramerate);
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_AVC);
        } catch (IOException e) {
            e.printStackTrace();
            // A creation failure returns false with mMediaCodec still null, so encode() keeps
            // returning false until a later start() succeeds.
            return false;
        }
        // Configured as an encoder with no output surface and no crypto, so frames arrive through
        // the input byte buffers in encode().
        mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        return true;
    }

    /**
     * 居中裁剪 srcBuf 至 dstBuf 中
     *
     * @param dstBuf    裁剪后的字节数组
     * @param srcBuf    摄像头拿到的字节数组
     * @param pic_width  摄像头的采集宽度
     * @param pic_height 摄像头的采集高度
     * @param newWidth  裁剪后的宽度
     * @param newHeight 裁剪后的高度
     */
    public static void reSize(byte[] dstBuf, byte[] srcBuf, int pic_width, int pic_height, int newWidth, int newHeight) {
        // Copies the centered newWidth x newHeight luma window row by row, then the matching
        // window of the interleaved chroma plane, which starts at Ustart and has half as many
        // rows. Example: 640x480 cropped to 320x240 reads luma rows 120-359 at columns 160-479
        // (76800 bytes), then chroma rows 60-179 at the same columns (38400 bytes), filling 115200
        // bytes. The new size must not exceed the source size, and dstBuf needs
        // newWidth*newHeight*3/2 bytes.
        int j = 0;
        int Ustart = pic_width * pic_height;
        for (int y = (pic_height-newHeight)/2; y < (pic_height+newHeight)/2; y++) {
            for (int x = (pic_width-newWidth)/2; x < (pic_width+newWidth)/2; x++) {
                dstBuf[j++] = srcBuf[y * pic_width + x];// Y

            }
        }
        for (int y = (pic_height-newHeight)/4; y < (pic_height+newHeight)/4; y++) {
            for (int x = (pic_width-newWidth)/2; x < (pic_width+newWidth)/2; x++) {
                dstBuf[j++] = srcBuf[Ustart + x+y*pic_width];// interleaved UV
            }
        }

    }

    // input : yuv420
    @SuppressLint("NewApi")
    public boolean encode(byte[] input, int orientation,long inputTimestamp, int needRotate) {
        boolean ret = false;
        // Returns false before start() succeeds or after stop(), without touching any buffer.
        if (null == mMediaCodec) {
            return ret;
        }
        // With needRotate 1 the frame is first rotated into rorateBuf and the crop reads from
        // there; the native rotate gets height and width in swapped order and 1 - orientation.
        if(needRotate == 1){
            NativeLive.yuv420sp_rotate(rorateBuf, input, mHeight, mWidth, 1-orientation);
	NativeLive.reSize(scaleBuf, rorateBuf, mWidth, mHeight, mEncodeWidth, mEncodeHeight);
        }else {
            NativeLive.reSize(scaleBuf, input, mWidth, mHeight, mEncodeWidth, mEncodeHeight);
        }
        // Only the two formats findColorFormat can return need handling; start() rejects 0 before
        // creating the codec, so whenever the codec exists one of these branches runs.
        if(mActuralColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar){
            OptimizationUtil.SwapNV212YuvPlanar(scaleBuf, mCodecInput, mEncodeWidth, mEncodeHeight);
        }else if(mActuralColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar){
            OptimizationUtil.SwapNV212SemiPlanar(scaleBuf, mCodecInput, mEncodeWidth, mEncodeHeight);
        }

        try {
            // Android 6.0 and later use the per-index buffer API.
            if (Build.VERSION.SDK_INT > 22) {
                //总时间-1，输入带队列
                int _mInputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                // A negative index is handled as fatal: the codec is released, and later encode
                // calls return false until start() runs again.
                if (_mInputBufferIndex < 0) {
                    DebugUtil.e("mediaCodec", "dequeueInputBuffer err");
                    stop();
                    return false;
                }
                //1.先获取输入BUF
                ByteBuffer _inputBuffer1 = mMediaCodec.getInputBuffer(_mInputBufferIndex);
                //填充
                _inputBuffer1.put(mCodecInput);
                //2.填充后，压入编码;参数1:buffer index,参数2:数据偏移量,参数3:数据大小,参数4,Timestamp(us),参数5:flag
                mMediaCodec.queueInputBuffer(_mInputBufferIndex, 0, mCodecInput.length,
                        inputTimestamp*1000, 0);
                //3.获取输出
                MediaCodec.BufferInfo _info = new MediaCodec.BufferInfo();
                //4.Hold住输出，获取已经编码的数据队列
                int _OutputBuferIndex = mMediaCodec.dequeueOutputBuffer(_info, 0);

                // Drains, with a zero timeout, every output that is already available, so one
                // input may yield several outputs (header plus frame) or none; frames still inside
                // the codec come out on a later call.
                if (_OutputBuferIndex >= 0) {
                    while (_OutputBuferIndex >= 0) {
                        ByteBuffer _outputBuffer = mMediaCodec.getOutputBuffer(_OutputBuferIndex);
                        // The whole remaining content of the output buffer is taken as one encoded
                        // unit.
                        int size = _outputBuffer.remaining();

                        byte[] h264buf = new byte[size];
                        byte[] arr = h264buf;
                        boolean array = _outputBuffer.hasArray();
                        _outputBuffer.get(arr, 0, h264buf.length);
                        // Once the header is known every output is pushed; before that, the output
                        // is stored as the header.
                        if(mH264Info != null){
                            //复合0x65,0x67,0x68才插入 mH264Info
                            int len = h264buf.length;
                            // Key-frame test: 0x65, or NAL type 5 in the low five bits, at byte 0
                            // or at byte 4, the byte after a four-byte start code. A 20-byte
                            // header and a 3000-byte key frame give a 3020-byte push tagged 2;
                            // other frames are pushed alone, tagged 3.
                            if (h264buf[4]==0x65 || h264buf[0]==0x65 ||0x05 == (h264buf[0] & 0x1F) || 0x05 == (h264buf[4] & 0x1F)) {
                                len = len + mH264Info.length;
                            }
                            byte[] iframebuff = new byte[len];
                            if (h264buf[4]==0x65 || h264buf[0]==0x65 || 0x05 == (h264buf[0] & 0x1F) || 0x05 == (h264buf[4] & 0x1F)) {
                                System.arraycopy(mH264Info, 0, iframebuff, 0,
                                        mH264Info.length);
                                System.arraycopy(h264buf, 0, iframebuff, mH264Info.length,
                                        h264buf.length);
                                DebugUtil.i(TAG, "PushH264Data ts="+inputTimestamp);
                                NativeLive.PushH264Data(iframebuff, len, 2, inputTimestamp);
                            } else {
                                System.arraycopy(h264buf, 0, iframebuff, 0,
                                        h264buf.length);
                                DebugUtil.i(TAG, "PushH264Data ts="+inputTimestamp);
                                NativeLive.PushH264Data(iframebuff, len, 3, inputTimestamp);
                            }
                        }else {
                            // save pps info
                            ByteBuffer buffer_1 = ByteBuffer.wrap(h264buf);
                            // The header must begin with the 00 00 00 01 start code; otherwise the
                            // buffer is released and false returned with mH264Info still null, so
                            // the next output is tried as the header.
                            if (buffer_1.getInt() != 0x00000001) {
                                DebugUtil.e(TAG, "unkonwn spsPpsBuffer");
                                mMediaCodec.releaseOutputBuffer(_OutputBuferIndex, false);
                                return false;
                            }
                            // 保存SPS PPS等信息
                            mH264Info = new byte[h264buf.length];
                            System.arraycopy(h264buf, 0, mH264Info, 0, h264buf.length);
                        }
                        // Each output buffer goes back to the codec, unrendered, after its bytes
                        // are copied and before the next one is dequeued.
                        mMediaCodec.releaseOutputBuffer(_OutputBuferIndex, false);
                        _OutputBuferIndex = mMediaCodec.dequeueOutputBuffer(_info,0);
                    }

                } else if (_OutputBuferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // These status codes are only logged; this path fetches each output buffer by
                    // index, so there is no buffer array to refresh.
                    DebugUtil.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (_OutputBuferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    DebugUtil.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                } else if (_OutputBuferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    DebugUtil.e(TAG, "Video need try again later");
                }

            } else {

                // Older API path: buffers come from arrays fetched at the start of each call and
                // are picked by the dequeued index.
                ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
                int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                // When no input buffer is dequeued the frame is not queued, but ready output is
                // still drained below.
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    // clear() resets position and limit, so the put writes the frame from offset
                    // 0.
                    inputBuffer.clear();
                    inputBuffer.put(mCodecInput);
                    // Timestamps arrive in milliseconds (the task's rate check counts 1000 per
                    // second) and presentation time is in microseconds, hence *1000: 40 ms becomes
                    // 40000 µs.
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, mCodecInput.length,
                            inputTimestamp*1000, 0);

                }
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,0);
                if (outputBufferIndex >= 0) {
                    while (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        // Here the encoded bytes are bounded by BufferInfo's offset and size
                        // rather than by the buffer's own position.
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        outputBuffer.position(bufferInfo.offset);
                        byte[] h264buf = new byte[bufferInfo.size];
                        outputBuffer.get(h264buf);
                        if(mH264Info != null){
                            //复合0x65,0x67,0x68才插入 mH264Info
                            int len = h264buf.length;
                            if (h264buf[4]==0x65 || h264buf[0]==0x65 ||0x05 == (h264buf[0] & 0x1F) || 0x05 == (h264buf[4] & 0x1F)) {
                                len = len + mH264Info.length;
                            }
                            byte[] iframebuff = new byte[len];
                            if (h264buf[4]==0x65 || h264buf[0]==0x65 || 0x05 == (h264buf[0] & 0x1F) || 0x05 == (h264buf[4] & 0x1F)) {
                                System.arraycopy(mH264Info, 0, iframebuff, 0,
                                        mH264Info.length);
                                System.arraycopy(h264buf, 0, iframebuff, mH264Info.length,
                                        h264buf.length);
                                DebugUtil.i(TAG, "PushH264Data ts="+inputTimestamp);
                                NativeLive.PushH264Data(iframebuff, len, 2, inputTimestamp);
                            } else {
                                System.arraycopy(h264buf, 0, iframebuff, 0,
                                        h264buf.length);
                                DebugUtil.i(TAG, "PushH264Data ts="+inputTimestamp);
                                NativeLive.PushH264Data(iframebuff, len, 3, inputTimestamp);
                            }

                        }else {
                            // save pps info
                            ByteBuffer buffer_1 = ByteBuffer.wrap(h264buf);
                            if (buffer_1.getInt() != 0x00000001) {
                                DebugUtil.e(TAG, "unkonwn spsPpsBuffer");
                                mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                                return false;
                            }
                            // 保存SPS PPS等信息
                            mH264Info = new byte[h264buf.length];
                            System.arraycopy(h264buf, 0, mH264Info, 0, h264buf.length);
                        }
                        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,0);
                    }

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Re-fetches the output buffer array after the codec has swapped its buffers.
                    outputBuffers = mMediaCodec.getOutputBuffers();
                    DebugUtil.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    DebugUtil.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    DebugUtil.e(TAG, "Video need try again later");
                }

            }

        } catch (Throwable t) {
            // Any Throwable from the codec calls or the byte handling ends this frame with false;
            // the codec stays started.
            t.printStackTrace();
            return false;
        }
        ret = true;
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void stop() {
        // Does nothing to the codec when none is running, so it can run repeatedly, including from
        // start(); clearing the field makes encode() return false afterwards.
        if(mMediaCodec != null){
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
        if (mFileUtil != null){
            mFileUtil.closeFile();
        }
    }
}
