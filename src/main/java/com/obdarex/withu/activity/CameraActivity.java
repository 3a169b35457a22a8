/*
 * Runs a camera screen that takes one photo, shows it for review and returns it to the caller, or
 * lets the user pick from the gallery instead. The type extra chooses the exit path. Type 1 passes
 * the photo path on to ClipActivity. Type 2 returns a one-element JyPhoto list as the result. A
 * small state field decides which controls are visible and what the shutter and retake buttons do.
 * The CameraManager instance owns the camera: onCreate initialises it, onResume and onStop follow
 * it, onDestroy releases it, and it calls back here with focus changes and the captured bytes. The
 * activity also listens to VoipManager and closes itself on an incoming call.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.camera.CameraGLSurfaceView;
import com.obdarex.withu.camera.CameraManager;
import com.obdarex.withu.util.PhotoFileUtils;
import com.obdarex.withu.views.JyRelativeLayout;
import com.obdarex.withu.voip.VoipManager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 拍照的UI界面
 */
public class CameraActivity extends QinJianBaseActivity implements
        Camera.AutoFocusCallback, View.OnClickListener, CameraManager.CameraCallback,
        VoipManager.InComingCallCallback {

    private PhotoView previewImage;
    ImageView pictureView;
    private ImageView takePictureButton;
    private TextView retakeButton;
    private TextView sendButton;
    private CameraGLSurfaceView cameraSurface;
    private ImageView turnButton;
    CheckBox flashCheckBox;
    /**
     * Keeps the back camera's flash checkbox value while the front camera is active, so it can be
     * restored when switching back.
     */
    boolean flashOn = false;

    /**
     * Set true on FOCUS_START. Set false on done, on failure and on the other handled code.
     */
    private boolean focusing;
    /**
     * Path of the file that onPictureTaken wrote. It is null while no photo is held, and
     * deletePhotoFile resets it to null.
     */
    String photoPath;
    /**
     * The decoded photo shown in previewImage. clearPreview detaches it from the view and recycles
     * it.
     */
    private Bitmap photoBitmap;
    /**
     * The decode size passed to PhotoFileUtils.saveAndDecode together with orientation.
     */
    int targetWidth;
    int targetHeight;
    private int orientation;
    public int type;
    /**
     * STATE_TAKE_PHOTO changes no controls. It only makes takeOrRetake ignore taps until
     * onPictureTaken moves to STATE_PREVIEW, so a second shutter tap during a capture does
     * nothing.
     */
    private int state;
    private static final int STATE_NULL = 0;
    private static final int STATE_TAKE_PHOTO = 1;
    private static final int STATE_PREVIEW = 2;

    private int clipShapeType;
    private int clipWidth;
    private int clipHeight;
    private int clipSize;

    /**
     * Passed to ClipActivity. onPictureTaken resets it to 0 for each new photo.
     */
    private int clipMode = 0;

    /**
     * context must be an Activity, because the cast fails otherwise. The extras written here are
     * the ones onCreate reads back.
     */
    public static void startForClip(Context context, int requestCode, int type,
                                    int clipShapeType, int clipWidth, int clipHeight, int clipSize) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("key_to_type", type);
        intent.putExtra("key_clip_view_shapetype", clipShapeType);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * No clip extras are set, so onCreate falls back to clip shape 1 and sizes of 0.
     */
    public static void startForType(Context context, int requestCode, int type) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("key_to_type", type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // A caller that sends no type gets type 1, the ClipActivity path.
        type = getIntent().getIntExtra("key_to_type", 1);

        clipShapeType = getIntent().getIntExtra("key_clip_view_shapetype",
                1);
        clipWidth = getIntent().getIntExtra("key_clip_view_width", 0);
        clipHeight = getIntent().getIntExtra("key_clip_view_height", 0);
        clipSize = getIntent().getIntExtra("key_clip_view_size", 0);

        // initViews assigns cameraSurface before it is handed to CameraManager.init below.
        initViews();
        CameraManager.getInstance(this).init(cameraSurface, this);
        VoipManager.getInstance().registerCallback(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries a finished result. The key_avatarpath list is also copied onto
        // this activity's intent, and data goes back to the caller unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            getIntent().putExtra("key_avatarpath", data.getParcelableArrayListExtra("key_avatarpath"));
            setResult(Activity.RESULT_OK, data);
            finish();

        } else if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {

            // 1026 comes from the gallery button. For type 1 ClipActivity opens with the picked
            // image; for type 2 the picked list becomes the result.
            ArrayList<JyPhoto> avatarLists = data.getParcelableArrayListExtra("key_avatarpath");
            if (type == 1) {
                // Only the first picked photo is sent on to clipping.
                ClipActivity.startForResult(this, type, avatarLists.get(0).getLargePicture(),
                        1, clipMode,
                        clipShapeType, clipWidth, clipHeight, clipSize);
            } else if (type == 2) {
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("key_avatarpath", avatarLists);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @SuppressLint("NewApi")
    private void initViews() {
        pictureView = (ImageView) findViewById(R.id.camera_picture);
        takePictureButton = (ImageView) findViewById(R.id.camera_takepicture);
        retakeButton = (TextView) findViewById(R.id.camera_retake);
        sendButton = (TextView) findViewById(R.id.camera_send);
        pictureView.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);


        cameraSurface = (CameraGLSurfaceView) findViewById(R.id.camera_surface);
        JyRelativeLayout mainView = (JyRelativeLayout) findViewById(R.id.camera_mainview);
        mainView.setLayoutListener(new MainViewLayoutListener(this, mainView));

        previewImage = (PhotoView) findViewById(R.id.camera_image_pre);
        turnButton = (ImageView) findViewById(R.id.camera_turnBtn);
        turnButton.setOnClickListener(this);

        flashCheckBox = (CheckBox) findViewById(R.id.camera_flashBtn);
        flashCheckBox
                .setOnCheckedChangeListener(new FlashCheckedChangeListener(this));
        // Starts the camera on a separate thread through CameraStartTask rather than on the UI
        // thread.
        startCameraThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager.getInstance(this).onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        CameraManager.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance(this).release();
        VoipManager.getInstance().unregisterCallback(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that isDoubleClick reports are ignored for every button.
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.camera_retake:
            case R.id.camera_takepicture:
                takeOrRetake();
                break;

            case R.id.camera_turnBtn:
                try {

                    // The surface is GONE once a photo has been captured, so this records whether
                    // a live preview was on screen before resetCamera changes the views.
                    boolean hadPreview = cameraSurface.getVisibility() != View.GONE;
                    // Stops the preview, discards any photo and returns to STATE_NULL before the
                    // camera is switched.
                    resetCamera(true);
                    // Flash sync runs only when there was a preview and switchCamera succeeds.
                    // On switching to the front camera the back camera's checkbox value is saved
                    // to flashOn and the checkbox is unchecked; on the back camera it is restored.
                    if (hadPreview && CameraManager.getInstance(this).switchCamera()) {
                        if (CameraManager.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            flashOn = flashCheckBox.isChecked();
                        }
                        if (CameraManager.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            flashCheckBox.setChecked(false);
                        } else {
                            flashCheckBox.setChecked(flashOn);
                        }

                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                break;

            case R.id.camera_send:
                sendPhoto();
                break;

            case R.id.camera_picture:
                // The picker's result comes back through onActivityResult under code 1026.
                PictureActivity.launch(this, 1026, type, clipShapeType, clipWidth, clipHeight, clipSize);
                break;

            case R.id.camera_close:
                // The photo file and the bitmap are released before finishing, so no captured
                // photo is left on disk or in memory.
                deletePhotoFile();
                clearPreview();
                finish();
                break;

            default:
                break;
        }

    }

    private void startCameraThread() {
        new Thread(new CameraStartTask(this)).start();
    }

    /**
     * Only isClear stops the camera preview. Retake passes false and leaves the preview to
     * CameraManager. The photo and the bitmap are always dropped, and STATE_NULL brings the
     * surface back.
     */
    private void resetCamera(boolean isClear) {
        if (isClear) {
            CameraManager.getInstance(CameraActivity.this).stopPreview();
        }
        deletePhotoFile();
        clearPreview();
        setState(STATE_NULL);
    }

    /**
     * The take and retake buttons share this method. In preview it discards the photo; in
     * STATE_NULL it starts a capture; in STATE_TAKE_PHOTO it does nothing.
     */
    private void takeOrRetake() {
        switch (state) {
            case STATE_PREVIEW:
                resetCamera(false);
                break;
            case STATE_NULL:
                setState(STATE_TAKE_PHOTO);
                CameraManager.getInstance(this).takePicture();
                break;

            default:
                break;
        }
    }

    private void setState(int nState) {
        state = nState;
        // Only STATE_NULL swaps previewImage and cameraSurface. For STATE_PREVIEW, onPictureTaken
        // has already swapped them.
        switch (state) {
            case STATE_NULL:
                previewImage.setVisibility(View.INVISIBLE);
                cameraSurface.setVisibility(View.VISIBLE);
                turnButton.setVisibility(View.VISIBLE);
                flashCheckBox.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                takePictureButton.setVisibility(View.VISIBLE);
                retakeButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                break;
            case STATE_PREVIEW:
                pictureView.setVisibility(View.GONE);
                takePictureButton.setVisibility(View.GONE);
                retakeButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                turnButton.setVisibility(View.GONE);
                flashCheckBox.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void sendPhoto() {
        // With no photo the activity finishes without calling setResult, so the caller sees
        // RESULT_CANCELED.
        if (photoPath == null) {
            finish();
        } else {

            // PhotoSendTask runs in the background for both types. For type 1 the activity stays
            // open while ClipActivity runs.
            AsyncTaskExecutor.execute(new PhotoSendTask(this), false);

            if (type == 1) {
                ClipActivity.startForResult(this, type, photoPath,
                        1, clipMode,
                        clipShapeType, clipWidth, clipHeight, clipSize);

            } else if (type == 2) {
                ArrayList<JyPhoto> avatarList = new ArrayList<JyPhoto>();
                JyPhoto avatar = new JyPhoto();
                avatar.setLargePicture(photoPath);
                avatarList.add(avatar);

                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("key_avatarpath", avatarList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the preview bitmap when the window goes away, even if the activity does not finish
        // through a button.
        clearPreview();
    }

    @Override
    protected Point getImageSize() {
        return null;
    }


    private void clearPreview() {
        // The view is detached from the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        previewImage.setImageBitmap(null);
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    private void deletePhotoFile() {
        // Setting the path to null makes a second call do nothing and makes sendPhoto treat the
        // photo as gone.
        if (photoPath != null) {
            FileUtils.deleteFile(photoPath);
            photoPath = null;
        }
    }

    @Override
    public void onFocusStateChanged(int focusCode) {
        switch (focusCode) {
            case CameraManager.FOCUS_START:
                focusing = true;
                break;

            case CameraManager.FOCUS_DONE:
            case CameraManager.FOCUS_FAILED: {
                focusing = false;
                // Posted with runOnUiThread so FocusDoneTask runs on the UI thread whatever thread
                // delivers this callback.
                runOnUiThread(new FocusDoneTask(this));

                break;
            }

            case 3:
                focusing = false;
                break;

            default:
                break;
        }

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }


    @Override
    public void onPictureTaken(byte[] data, int length) {
        // The views are swapped and the old bitmap is freed before the new file is written.
        previewImage.setVisibility(View.VISIBLE);
        cameraSurface.setVisibility(View.GONE);
        clearPreview();

        photoPath = PhotoFileUtils.createPhotoPath();
        // If no path can be created, or the bytes cannot be saved and decoded, the activity
        // finishes without a result.
        if (photoPath == null) {
            finish();
        } else {
            photoBitmap = PhotoFileUtils.saveAndDecode(data, photoPath, targetWidth, targetHeight,
                    orientation);
            if (photoBitmap == null) {
                finish();
            } else {
                clipMode = 0;
                previewImage.setImageBitmap(photoBitmap);
                setState(STATE_PREVIEW);
                if (2 == type) {
                }
            }
        }
    }


    @Override
    public void onCallCreated(CallInfo mCall) {

    }

    @Override
    public void onCallRinging(CallInfo mCall) {

    }

    @Override
    public void onCallAnswered(CallInfo mCall) {

    }

    @Override
    public void onCallRejected(CallInfo mCall) {

    }

    @Override
    public void onIncomingCall(CallInfo mCall) {
        // Leaves the camera when a call comes in. onDestroy then releases the camera and
        // unregisters this callback.
        CameraActivity.this.finish();
    }

    @Override
    public void onCallHeld(CallInfo mCall) {

    }

    @Override
    public void onCallResumed(CallInfo mCall) {

    }

    @Override
    public void onCallServiceReady() {

    }

    public void onCallEnded(CallInfo mCall) {

    }
}
