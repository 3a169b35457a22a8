/*
 * Runs the scan cycle between the camera, a worker thread and the activity: this main-thread
 * handler asks CameraManager for one frame, DecodeHandler decodes it on the worker thread and
 * replies with decode_succeeded or decode_failed. A failure requests the next frame, a success
 * pauses until restart_preview, and the state field gates each step.
 */
package com.obdarex.withu.zxing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obdarex.withu.R;
import com.obdarex.withu.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scanner's loop on the main thread: asks the camera for a preview frame, has it decoded on a
 * thread of its own, asks again while nothing is found, and hands a found code to the activity.
 */
final class CaptureHandler extends Handler {

    /**
     * PREVIEW: a frame is requested or being decoded; SUCCESS: idle, before the first request or
     * after a find; DONE: after quit, every message ignored.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Hints are set before the worker starts; after that only the worker thread decodes and resets
     * with it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    CaptureHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                   Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // With no formats given, only QR codes are looked for.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper());

        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard, and the preview starts
        // first because CameraManager ignores frame requests while not previewing.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, late results and restarts are dropped.
        if (state == State.DONE) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // No new frame is requested here, so scanning pauses until a restart_preview message.
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, null, 1.0f);
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in this frame: try the next one.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    /**
     * Stops the preview and the decoding thread; no message reaches the activity afterwards.
     */
    public void quit() {
        // State changes first so any result still in flight is dropped by handleMessage.
        state = State.DONE;
        cameraManager.stopPreview();
        // The quit message lines up behind any decode already queued, so the worker ends after
        // that frame.
        decodeHandler.sendEmptyMessage(R.id.quit);
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Outside SUCCESS nothing happens, so a restart during a running decode does not ask for a
        // second frame.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes the frames on the decoding thread.
     */
    private final class DecodeHandler extends Handler {

        DecodeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // arg1 and arg2 carry the frame's width and height as CameraManager sends them.
            if (message.what == R.id.decode) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == R.id.quit) {
                getLooper().quit();
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        cameraManager.buildLuminanceSource(data, width, height)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                // The reader is reset whether or not a code was found, ready for the next frame.
                reader.reset();
            }
            if (result != null) {
                Message.obtain(CaptureHandler.this, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(CaptureHandler.this, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
