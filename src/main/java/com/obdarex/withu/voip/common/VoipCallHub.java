package com.obdarex.withu.voip.common;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.obdarex.core.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera of a video call. The first listener opens the camera (the front one unless switched)
 * and every preview frame goes to all listeners: the call screen and the floating window draw it
 * and send it into the call. stop closes the camera and release forgets the listeners.
 */
public class VoipCallHub {

    private static VoipCallHub instance;

    private final List<VideoFrameListener> listeners = new CopyOnWriteArrayList<>();
    private Camera camera;
    private SurfaceTexture previewTexture;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Degrees the open camera's frames are turned from the screen, as CameraInfo.orientation gives
     * them (e.g. 270 for most front cameras).
     */
    int previewConfig;

    public static synchronized VoipCallHub getInstance() {
        if (instance == null) {
            instance = new VoipCallHub();
        }
        return instance;
    }

    /**
     * Receives preview frames with their rotation in degrees, and whether the camera could be
     * opened.
     */
    public abstract static class VideoFrameListener {

        public void onCameraOpened(boolean opened) {
        }

        public abstract void onPreviewFrame(byte[] data, Camera camera, int rotation);
    }

    /**
     * Opens the camera if it isn't open; a listener added to an open camera is told it is open.
     */
    public void addListener(VideoFrameListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (camera == null) {
            startCapture();
        } else {
            listener.onCameraOpened(true);
        }
    }

    public void removeListener(VideoFrameListener listener) {
        listeners.remove(listener);
    }

    /**
     * CameraInfo.CAMERA_FACING_FRONT (1) or CAMERA_FACING_BACK (0).
     */
    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Turns to the other camera, reopening it if the camera is open.
     */
    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (camera != null) {
            stop();
            startCapture();
        }
    }

    /**
     * Closes the camera.
     */
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    public void release() {
        listeners.clear();
    }

    void processPreviewFrame(byte[] data, Camera camera, int rotation) {
        for (VideoFrameListener listener : listeners) {
            listener.onPreviewFrame(data, camera, rotation);
        }
    }

    /**
     * Opens the camera facing cameraFacing (or the first one if there is none that way) and starts
     * its preview into an off-screen texture; the listeners hear whether it opened.
     */
    private void startCapture() {
        int count = Camera.getNumberOfCameras();
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count && cameraId == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
            }
        }
        if (cameraId == -1 && count > 0) {
            cameraId = 0;
        }
        boolean opened = false;
        if (cameraId != -1) {
            try {
                Camera.getCameraInfo(cameraId, info);
                cameraFacing = info.facing;
                previewConfig = info.orientation;
                camera = Camera.open(cameraId);
                previewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(previewTexture);
                camera.setPreviewCallback(new CameraPreviewForwarder(this));
                camera.startPreview();
                opened = true;
            } catch (RuntimeException | IOException e) {
                Logger.error("VoipCallHub", "camera " + cameraId, e);
                stop();
            }
        }
        for (VideoFrameListener listener : listeners) {
            listener.onCameraOpened(opened);
        }
    }
}
