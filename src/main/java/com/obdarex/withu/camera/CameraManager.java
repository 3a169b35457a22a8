/*
 * Shares one camera session across screens: init ties a CameraGLSurfaceView and a CameraCallback
 * to it, and startPreview opens and shows the camera only once onResume has set resumed and
 * surfaceCreated has given a holder, whichever of the two comes last. onStop, surfaceDestroyed,
 * release and switchCamera close the Camera. After closing, startPreview opens a fresh one on the
 * next resume or surface creation, or at once in switchCamera.
 */
package com.obdarex.withu.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The in-app camera: opens the back (or front) camera, shows its preview on a
 * CameraGLSurfaceView while the screen is shown, switches between cameras and takes a focused
 * JPEG picture, reported to the CameraCallback.
 */
public class CameraManager implements SurfaceHolder.Callback {
    /**
     * Focus states reported to onFocusStateChanged.
     */
    public static final int FOCUS_START = 1;
    public static final int FOCUS_DONE = 2;
    public static final int FOCUS_FAILED = 4;

    public interface CameraCallback {
        void onFocusStateChanged(int focusCode);

        void onPictureTaken(byte[] data, int length);
    }

    /**
     * Created lazily under the class lock, so every caller gets this same object.
     */
    private static CameraManager instance;

    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private CameraGLSurfaceView surfaceView;
    private SurfaceHolder holder;
    private CameraCallback callback;
    /**
     * Set by onResume and cleared by onStop; together with holder it decides whether startPreview
     * may open the camera.
     */
    private boolean resumed;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Must run before the surface is created, or surfaceCreated never reaches this object and no
     * preview starts.
     */
    public void init(CameraGLSurfaceView surfaceView, CameraCallback callback) {
        this.surfaceView = surfaceView;
        this.callback = callback;
        surfaceView.getHolder().addCallback(this);
    }

    public void onResume() {
        resumed = true;
        startPreview();
    }

    public void onStop() {
        resumed = false;
        closeCamera();
    }

    /**
     * Detaches from the view's holder and forgets the callback, so init must be called again
     * before another preview.
     */
    public void release() {
        closeCamera();
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        surfaceView = null;
        holder = null;
        callback = null;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Turns to the other camera. False when the phone has only one.
     */
    public boolean switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return false;
        }
        // Closing first is required: startPreview only opens a camera when camera is null, so
        // without it the old camera would keep running.
        closeCamera();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        startPreview();
        return true;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Focuses, then takes the picture; the callback hears of the focus and gets the JPEG data.
     */
    public void takePicture() {
        // With no open camera nothing happens and the callback hears nothing.
        if (camera == null) {
            return;
        }
        if (callback != null) {
            callback.onFocusStateChanged(FOCUS_START);
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera focused) {
                if (callback != null) {
                    callback.onFocusStateChanged(success ? FOCUS_DONE : FOCUS_FAILED);
                }
                // The picture is taken whether focus succeeded or failed; the callback has already
                // been told which.
                focused.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera taken) {
                        if (callback != null && data != null) {
                            callback.onPictureTaken(data, data.length);
                        }
                    }
                });
            }
        });
    }

    private void startPreview() {
        // Both checks are needed because the surface may be created before or after onResume; the
        // second of the two events starts the preview.
        if (!resumed || holder == null) {
            return;
        }
        try {
            if (camera == null) {
                // Opened only when none is open; otherwise the open camera is reused and only
                // reattached to the holder.
                camera = Camera.open(findCamera(cameraFacing));
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the id of the first camera with that facing, else 0; for example, asking for the
     * back camera on a phone with only a front one opens camera 0.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so a later onResume does not attach a new camera to a surface that no longer
        // exists.
        holder = null;
        closeCamera();
    }
}
