/*
 * Runs an H264Encoder on its own looper thread and feeds it camera frames through a Handler, so
 * start, stop and encode all run on that thread in the order they were posted. The constructor
 * starts the thread and blocks until the handler exists. pushVideoData drops frames that would
 * exceed the configured rate, then posts the rest with their timestamp, orientation and rotate
 * flag.
 */
package com.dortarix.vinnylive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public class H264EncoderTask {

    private static final String TAG = "H264EncoderTask";
    /**
     * Subtracted from every input timestamp; at 0 the relative timestamp equals the input.
     */
    public static final long START_TIMESTAMP = 0;
    private static final int START = 0;
    private static final int STOP = 1;
    private static final int ENCODE = 2;
    private LoopThread mLoopThread;
    /**
     * video_count counts only frames accepted for encoding, and first_time_stamp is the relative
     * time of the first one; together they drive the rate check.
     */
    private int video_count = 0;
    private int m_frame_rate;
    private long first_time_stamp = 0;
    public H264EncoderTask(int width, int height, int rate, int framerate){
        m_frame_rate = framerate;
        mLoopThread = new LoopThread(width, height, rate, framerate);
        Thread thread = new Thread(mLoopThread);
        thread.start();
        // start, stop and pushVideoData post to the handler, so wait until the thread has made it.
        try {
            mLoopThread.handlerReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the constructor may then return before mHandler is set.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only posts the request; the encoder starts later on the loop thread, and frames posted
     * afterwards queue behind START.
     */
    public void start()
    {
        Message msg = Message.obtain();
        msg.what = START;
        mLoopThread.mHandler.sendMessage(msg);
    }

    public void stop()
    {
       Message msg = Message.obtain();
       msg.what = STOP;
       mLoopThread.mHandler.sendMessage(msg);
    }

    public void pushVideoData(byte[] input, int orientation, long inputTimestamp, int needRotate)
    {
        long relative_timestamp = inputTimestamp - START_TIMESTAMP;
        if(video_count == 0){
            first_time_stamp = relative_timestamp;
            DebugUtil.i(TAG, "hw pushvideo start timestamp: "+((System.currentTimeMillis()/1000.0f)));
        }else {
            long video_time = relative_timestamp - first_time_stamp;
            // drop frames that arrive faster than the configured frame rate
            if( ((m_frame_rate* video_time) < (video_count*1000)) ){
                return;
            }
            DebugUtil.i(TAG, "hw pushvideo frame rate: "+((video_count*1000.0f)/video_time));
        }

        Message msg = Message.obtain();
        msg.what = ENCODE;
        msg.arg1 = orientation;
        // arg2 is an int, so the timestamp is narrowed to its low 32 bits, and this is the value
        // encode() receives.
        msg.arg2 = (int)relative_timestamp;

        Bundle b = new Bundle();
        b.putInt("ori",needRotate);
        b.putByteArray("NV21",input);
        msg.setData(b);
        mLoopThread.mHandler.sendMessage(msg);
        video_count++;
    }

    public class LoopThread implements Runnable{
        public Handler mHandler = null;
        /**
         * Counted down once mHandler is assigned; countDown and await also make that assignment
         * visible to the constructing thread.
         */
        final CountDownLatch handlerReady = new CountDownLatch(1);
        H264Encoder mH264Encoder = null;

        public LoopThread(int width, int height, int rate, int framerate)
        {
            // The encoder is created on the thread that builds the task; only its start, stop and
            // encode run on the loop thread.
            mH264Encoder = new H264Encoder(width, height, rate, framerate);
        }

        @Override
        public void run() {
            /*prepare会在当前线程中创建Looper并保持在ThreadLocal中
            之后prepare()里会调用构造函数*/
            Looper.prepare();

            //new 出一个Handler对象，构造函数中会调用Looper.myLooper()从当前线程里面获取Looper对象
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case START:
                            mH264Encoder.start();
                            break;
                        case STOP:
                            mH264Encoder.stop();
                            break;
                        case ENCODE:
                            byte[] nv21 = msg.getData().getByteArray("NV21");
                            // arg1 carries the orientation, arg2 the timestamp, and the Bundle
                            // carries the frame and the rotate flag set in pushVideoData.
                            mH264Encoder.encode(nv21, msg.arg1, msg.arg2, msg.getData().getInt("ori"));
                            break;
                        default:
                            break;
                    }
                }
            };
            handlerReady.countDown();
             /*启动消息循环，取出消息队列里的消息，
              分派给相应的Handler(上面的mHandler)执行*/
             Looper.loop();
        }

    }

}
