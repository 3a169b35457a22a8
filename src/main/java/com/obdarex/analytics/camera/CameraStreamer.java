/*
 * Opens a camera for NV21 preview on a SurfaceHolder or SurfaceTexture, and forwards each preview
 * frame to an optional external callback. While recording, each frame is also pushed to a shared
 * AVRecorder. Recording is spread over threads: VideoEncodeThread configures the recorder and sets
 * the shared recording flag, and AudioCaptureThread reads microphone PCM and pushes it only while
 * that flag is true. StopRecordingThread stops the recorder and can build a RecordInfo with a JPEG
 * thumbnail. Listener events are posted to the main looper as small Runnable tasks. The camera
 * must be opened before startRecording, and close stops recording without saving before it
 * releases the camera.
 */
package com.obdarex.analytics.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obdarex.voip.sdk.tools.AVRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraStreamer implements Camera.PreviewCallback {
    /**
     * Set by startRecording and read later by StopRecordingThread, so they must still hold the
     * current paths when the stop runs.
     */
    String outputPath;
    String thumbnailPath;
    /**
     * These audio settings feed both AudioRecord and the recorder's sample rate and channel count.
     */
    int   sampleRate = 16000;
    int   channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int   audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * These are defaults that openCameraById overwrites with the chosen preview size. They size
     * the callback buffer and give the recorder's source size.
     */
    private int previewWidth = 480;
    private int previewHeight = 320;
    /**
     * Both are recomputed from sensor and display rotation each time a camera is opened.
     */
    private int displayOrientation = 90;
    private int videoRotation = 90;
    private CameraInfo backCameraInfo;
    private int cameraId;
    /**
     * Volatile because the capture loop compares itself against this field to detect that it was
     * replaced or cleared.
     */
    private volatile AudioCaptureThread audioThread;
    private VideoEncodeThread videoThread;
    private AVRecorder recorder;
    /**
     * Written by VideoEncodeThread and stopRecording, and read by the preview callback and the
     * audio thread.
     */
    private boolean recording;
    private boolean previewing;
    private Camera camera;
    private AudioRecord audioRecord;
    /**
     * Loop flag for the audio thread. It is set before the thread starts and cleared by
     * stopRecording.
     */
    private volatile boolean audioCapturing;
    private PreviewCallback externalCallback;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    CameraEventListener listener;
    /**
     * With ratio 0.75 the recorder's destination size is 320 x 240. The width also sets the
     * minimum preview dimension when a size is chosen.
     */
    private int targetWidth = 320;
    private final float ratio = 0.75f;
    /**
     * True while StopRecordingThread is running. stopRecording ignores calls during that time.
     */
    boolean stopping = false;

    public CameraStreamer() {
    }

    /**
     * Any exception while opening is reported to the listener as a failed open.
     */
    public void open(Activity context, PreviewCallback callback, Object surfaceTexture) {
        try {
            openBackCamera(context, callback, surfaceTexture);
        } catch (Exception e) {
            notifyCameraOpened(null, 0, false);
            e.printStackTrace();
        }
    }

    /**
     * Passes false, so no RecordFinished event or thumbnail is produced.
     */
    public void close() {
        stopRecording(false);
        releaseCamera();
    }

    public void setListener(CameraEventListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the first back-facing camera. If there is none, cameraId stays 0 and backCameraInfo
     * keeps its previous value.
     */
    private Camera openBackCamera(Activity context, PreviewCallback callback, Object surfaceTexture) {
        CameraInfo cameraInfo;
        int cameraNum = Camera.getNumberOfCameras();
        int cameraId = 0;
        for (int ix = 0; ix < cameraNum; ix++) {
            cameraInfo = new CameraInfo();
            Camera.getCameraInfo(ix, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraInfo = cameraInfo;
                cameraId = ix;
                break;
            }
        }

        return openCameraById(context, cameraId, callback, surfaceTexture);
    }

    /**
     * Releases any current camera first, then opens, configures and starts preview. It returns the
     * camera, or null when open fails. On an exception the partly set-up local camera is released
     * and the listener gets a failure.
     */
    private Camera openCameraById(Activity context, int cameraId, PreviewCallback callback,
                                  Object surfaceTexture) {
        releaseCamera();

        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                notifyCameraOpened(null, 0, false);
                return null;
            }

            Parameters params = camera.getParameters();
            // The size is chosen before setParameters, so the preview size, the buffer size and
            // the recorder's source size all agree.
            Size optimalSize = chooseOptimalPreviewSize(context, camera);
            previewWidth = optimalSize.width;
            previewHeight = optimalSize.height;
            params.setPreviewSize(previewWidth, previewHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            // For example, a front camera with sensor 270 at display rotation 0 gives 90 after
            // mirror compensation.
            displayOrientation = calculateDisplayOrientation(context, info);
            // Rotation applied to encoded video. For example, sensor 90 with display rotation 0
            // gives 90, and a back camera with sensor 90 at display rotation 90 gives 0.
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                videoRotation = (info.orientation + getDisplayRotation(context)) % 360;
            } else {
                videoRotation = (info.orientation - getDisplayRotation(context) + 360) % 360;
            }
            camera.setDisplayOrientation(displayOrientation);

            // Continuous-picture focus is set only when the device lists it as supported.
            boolean shouldFocus = hasContinuousFocus(params);
            if (shouldFocus) {
                params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            // NV21 frame: full-size luma plane plus half-size chroma
            camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
            // Frames arrive only in queued buffers. Because onPreviewFrame re-queues the one
            // buffer, frames are delivered one at a time.
            camera.setPreviewCallbackWithBuffer(this);
            externalCallback = callback;
            // Any object other than these two types throws. The catch below then releases the
            // camera and reports failure.
            if (surfaceTexture instanceof SurfaceHolder) {
                camera.setPreviewDisplay((SurfaceHolder) surfaceTexture);
            } else if (surfaceTexture instanceof SurfaceTexture) {
                camera.setPreviewTexture((SurfaceTexture) surfaceTexture);
            } else {
                throw new RuntimeException("you mast set SurfaceTexture or SurfaceHolder");
            }

            camera.startPreview();
            if (shouldFocus) {
                camera.cancelAutoFocus();
            }

            // Fields are assigned only after preview starts, so an earlier failure leaves
            // this.camera unchanged by this call, apart from the release above.
            this.camera = camera;
            this.previewing = true;
            this.cameraId = cameraId;
            notifyCameraOpened(this.camera, cameraId, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                this.camera = null;
            }
            notifyCameraOpened(null, 0, false);
        }
        return camera;
    }

    /**
     * Linear scan of the supported focus modes for continuous-picture.
     */
    private boolean hasContinuousFocus(Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        for (String item : focusModes) {
            if (item.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Can be called with no camera open. Exceptions are logged so close can finish.
     */
    public void releaseCamera() {
        try {
            previewing = false;
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These notify methods do nothing when no listener is set. The posted task reads the listener
     * again when it runs on the main thread.
     */
    private void notifyCameraOpened(final Camera camera, final int cameraId, final boolean opened) {
        if (listener != null) {
            mainHandler.post(new OpenCameraTask(this, camera, cameraId, opened));
        }
    }

    void notifyRecordFinished(final RecordInfo recordInfo) {
        if (listener != null) {
            mainHandler.post(new RecordFinishTask(this, recordInfo));
        }
    }

    private void notifyRecordStateChanged(final boolean recording) {
        if (listener != null) {
            mainHandler.post(new RecordStateTask(this, recording));
        }
    }

    final void notifyBusyStateChanged(final boolean busy) {
        if (listener != null) {
            mainHandler.post(new BusyStateTask(this, busy));
        }
    }

    /**
     * Sorts sizes by ascending pixel area and returns the first whose width (landscape) or height
     * (portrait) is at least 320. For example, in portrait with sizes 320x240 and 640x480, 240 <
     * 320 fails and 640x480 is returned.
     */
    public Size chooseOptimalPreviewSize(Activity context, Camera camera1) {
        List<Size> sizes = camera1.getParameters().getSupportedPreviewSizes();
        Collections.sort(sizes, new PreviewSizeComparator());
        int orientation = context.getResources().getConfiguration().orientation;
        int width = targetWidth;
        for (Size size : sizes) {
            int w = orientation == Configuration.ORIENTATION_LANDSCAPE ? size.width : size.height;
            if (w >= width) {
                return size;
            }
        }
        // If no size is large enough, the smallest-area size is returned.
        return sizes.get(0);
    }

    /**
     * Created lazily and shared by the preview callback, the audio thread, the encode thread and
     * StopRecordingThread.
     */
    final AVRecorder getRecorder() {
        if (recorder == null) {
            recorder = new AVRecorder();
        }
        return recorder;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera1) {
        if (externalCallback != null) {
            externalCallback.onPreviewFrame(data, camera1);
        }
        if (recording) {
            try {
                // Wall-clock milliseconds, the same clock the audio thread uses for its
                // timestamps.
                long pts = System.currentTimeMillis();
                getRecorder().PushVideoFrame(data, pts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the single buffer to the camera. Without this, no further frames would be
        // delivered.
        camera1.addCallbackBuffer(data);
    }

    /**
     * Starts the encode thread, which turns recording on once the recorder is configured. Audio
     * capture starts right after, and anything it reads before recording becomes true is dropped.
     */
    public void startRecording(String output, String thumbnail) {
        if (videoThread != null && videoThread.isAlive()) {
            videoThread.interrupt();
        }
        outputPath = output;
        thumbnailPath = thumbnail;
        videoThread = new VideoEncodeThread();
        videoThread.start();
        startAudioCapture();
    }

    /**
     * Synchronized. It does nothing unless recording is on and no stop is already running.
     * Clearing audioThread makes the capture loop's identity check fail, and the recorder itself
     * is stopped on a separate StopRecordingThread.
     */
    public synchronized void stopRecording(final boolean saveRecord) {
        if (!stopping && recording) {
            if (videoThread != null && videoThread.isAlive()) {
                videoThread.interrupt();
            }
            recording = false;
            audioCapturing = false;
            if (audioThread != null && audioThread.isAlive()) {
                audioThread.interrupt();
            }
            videoThread = null;
            audioThread = null;
            new StopRecordingThread(this, saveRecord).start();
        }
    }

    /**
     * audioThread is assigned before start so the new thread's audioThread == this check passes
     * from its first iteration.
     */
    private void startAudioCapture() {
        if (audioThread != null && audioThread.isAlive()) {
            audioThread.interrupt();
        }
        audioThread = new AudioCaptureThread();
        audioCapturing = true;
        audioThread.start();
    }
    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Picks the lowest camera id that differs from the current one, so with two cameras it
     * alternates between 0 and 1. The camera is reopened with the same external callback.
     */
    public void switchCamera(Activity context, Object surfaceTexture) {
        int cameraNum = Camera.getNumberOfCameras();
        if (cameraNum > 1) {
            int nextCameraId = -1;
            CameraInfo cameraInfo = new CameraInfo();
            for (int ix = 0; ix < cameraNum; ix++) {
                Camera.getCameraInfo(ix, cameraInfo);
                if (cameraId != ix) {
                    nextCameraId = ix;
                    break;
                }
            }
            if (nextCameraId != -1) {
                openCameraById(context, nextCameraId, this.externalCallback, surfaceTexture);
            }
        }
    }

    /**
     * Filled by captureThumbnail. Fields stay at their defaults when metadata or file reads fail.
     */
    public static class RecordInfo {
        public String path;
        public String thumbnailPath;
        public int width;
        public int height;
        public int duration;
        public long fileSize;
    }

    /**
     * Every method is called on the main looper through the posted task classes.
     */
    public static interface CameraEventListener {
        void onCameraOpened(Camera camera, int cameraId, boolean success);

        void onRecordFinished(RecordInfo recordInfo);

        void onRecordStateChanged(boolean value);

        void onBusyStateChanged(boolean busy);
    }

    /**
     * Reads duration and size from the recorded file and writes its default frame as a quality-100
     * JPEG. Any failure is logged, and a RecordInfo holding at least path is still returned.
     */
    final RecordInfo captureThumbnail(String thumbnailPath, String outputPath) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.path = outputPath;
        MediaMetadataRetriever retriever = null;
        FileOutputStream fos = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(outputPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            String str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String sw = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String sh = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            recordInfo.thumbnailPath = thumbnailPath;
            // Duration is in milliseconds. A parse failure jumps to the catch and leaves width,
            // height, fileSize and the thumbnail unset.
            recordInfo.duration = Integer.parseInt(str);
            recordInfo.width = Integer.parseInt(sw);
            recordInfo.height = Integer.parseInt(sh);
            File file = new File(outputPath);
            if (file.exists()) {
                recordInfo.fileSize = file.length();
            }
            file = new File(thumbnailPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recordInfo;
    }

    /**
     * Front cameras are mirrored, so the sum is inverted. For example, a back camera with sensor
     * 90 at display rotation 90 gives 0.
     */
    private int calculateDisplayOrientation(Activity activity, android.hardware.Camera.CameraInfo cameraInfo) {
        int degrees = getDisplayRotation(activity);
        int result;
        if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Maps Surface rotation constants to degrees. Any other value gives 0.
     */
    private int getDisplayRotation(Activity activity) {
        int result = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: {
                result = 0;
                break;
            }
            case Surface.ROTATION_90: {
                result = 90;
                break;
            }
            case Surface.ROTATION_180: {
                result = 180;
                break;
            }
            case Surface.ROTATION_270: {
                result = 270;
                break;
            }
        }
        return result;
    }

    /**
     * Orders sizes by ascending pixel area. Sizes with equal area compare as equal.
     */
    class PreviewSizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return compareSizes(lhs, rhs);
        }

        public int compareSizes(Size lhs, Size rhs) {
            return lhs.width * lhs.height - rhs.width * rhs.height;
        }
    }

    /**
     * Configures the recorder's source and destination sizes, rotation and audio format. It then
     * sets recording true just before Start, so preview and audio frames are pushed from that
     * point.
     */
    class VideoEncodeThread extends Thread {
        @Override
        public void run() {
            try {
                getRecorder().SetVideoSrcSize(previewWidth, previewHeight);
                getRecorder().SetVideoDstSize(targetWidth, (int) (targetWidth * ratio));
                getRecorder().SetDstVideoRotate(videoRotation);
                getRecorder().SetAudioSampleRate(sampleRate);
                // Mono gives 1 channel, and any other configuration gives 2.
                if (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO) {
                    getRecorder().SetAudioChannel(1);
                } else {
                    getRecorder().SetAudioChannel(2);
                }
                recording = true;
                getRecorder().Start(outputPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures microphone PCM into a buffer of the platform's minimum size. The loop runs until
     * audioCapturing is cleared or this thread is no longer the current audioThread.
     */
    class AudioCaptureThread extends Thread {
        @Override
        public void run() {
            boolean notifyEnd = false;
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            AudioRecord record = null;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        channelConfig, audioFormat, bufferSize);
                audioRecord = record;

                final short[] audioData = new short[bufferSize];

                record.startRecording();
                while (audioCapturing && audioThread == this) {
                    int bufferReadResult = record.read(audioData, 0, audioData.length);
                    long pts= System.currentTimeMillis();
                    // Reads continue while recording is false, so the device keeps being drained,
                    // but the data is discarded.
                    if (recording) {
                        // A negative read is an error code. The false state is reported once per
                        // thread, and the loop keeps going.
                        if (bufferReadResult < 0) {
                            if (!notifyEnd) {
                                notifyEnd = true;
                                notifyRecordStateChanged(false);
                            }
                            continue;
                        }
                        if (bufferReadResult > 0) {
                            // The length is passed in bytes: each 16-bit sample is two bytes, so
                            // 640 samples read give 1280.
                            getRecorder().PushAudioFrame(audioData, bufferReadResult * 2, pts);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in setup or the loop is reported as recording off.
                notifyRecordStateChanged(false);
                e.printStackTrace();
            } finally {
                try {
                    if (record != null) {
                        record.stop();
                        record.release();
                        // The shared field is cleared only if it still holds this thread's record,
                        // so a newer thread's record is left in place.
                        if (audioRecord == record) {
                            audioRecord = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
