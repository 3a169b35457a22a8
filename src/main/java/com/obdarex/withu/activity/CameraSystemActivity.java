/*
 * Opens the system camera without showing any layout of its own, and has it write the photo to a
 * temporary file. On success the file is reloaded at screen size and saved back over itself. With
 * type 1 the image then goes to ClipActivity under request code 1, and that crop result is relayed
 * to this activity's caller. With type 2 the path goes straight back as a one-element JyPhoto list
 * under key_avatarpath. The temporary path is kept in the saved state, so the camera result can
 * still find its file if this activity was recreated while the camera was in front.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class CameraSystemActivity extends QinJianBaseActivity {

    /**
     * Where the camera writes its photo. It is restored after recreation and set to null by
     * deleteTempImage.
     */
    String imagePath;
    /**
     * Never changed in this class, so ClipActivity always receives 0 here.
     */
    private int orientation = 0;
    /**
     * Read from key_to_type, default 1. After a successful capture, 1 routes to cropping and 2
     * returns the photo directly.
     */
    public int type;

    private int clipWidth;
    private int clipHeight;
    private int clipSize;
    private int shapeType;


    /**
     * The context must be an Activity because of the cast below. The crop extras are read back in
     * onCreate and passed on unchanged to ClipActivity.
     */
    public static void startClipForResult(Context context, int requestCode,
                                          int type, int shapeType,
                                          int clipWidth, int clipHeight, int clipSize) {

        Intent intent = new Intent(context, CameraSystemActivity.class);
        intent.putExtra("key_to_type", type);// 跳转到那个主页面

        intent.putExtra("key_clip_view_shapetype", shapeType);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * No crop extras are sent, so onCreate falls back to shapeType 1 and to 0 for width, height
     * and size.
     */
    public static void startForResult(Context context, int requestCode, int type) {

        Intent intent = new Intent(context, CameraSystemActivity.class);
        intent.putExtra("key_to_type", type);// 跳转到那个主页面

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //不显示这个页面
        setContentView(new LinearLayout(this));

        // Every extra is read on each onCreate, including after recreation, so the launch
        // parameters survive without being saved separately.
        type = getIntent().getIntExtra("key_to_type", 1);

        shapeType = getIntent().getIntExtra("key_clip_view_shapetype", 1);

        clipWidth = getIntent().getIntExtra("key_clip_view_width", 0);
        clipHeight = getIntent().getIntExtra("key_clip_view_height", 0);
        clipSize = getIntent().getIntExtra("key_clip_view_size", 0);

        // On recreation the camera was already launched before, so the code only restores the path
        // and waits for its result rather than opening a second camera.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("key_camera_image_path");
            return;
        }

        // The path is fixed before the camera starts so that onActivityResult knows which file to
        // read, since the capture intent is given an output file.
        imagePath = ImageSizeUtil.getTempImagePath();// camera 拍出来的图片
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
            // Request code 2 marks the camera result in onActivityResult.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            ToastUtils.showToast(AppUtils.getStringRes(R.string.no_camera_app));
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_camera_image_path", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {

                // Decodes the photo scaled to the screen size and overwrites the original file, so
                // later steps work with a smaller image. A null bitmap, meaning the file is
                // missing or undecodable, cancels the whole flow.
                android.graphics.Bitmap bitmap = ImageSizeUtil.loadBitmap(imagePath,
                        AppUtils.getScreenWidthApp(), AppUtils.getScreenHeight());
                if (bitmap != null) {
                    ImageSizeUtil.saveBitmap(bitmap, imagePath);
                    bitmap.recycle();
                } else {
                    setResult(RESULT_CANCELED, getIntent());
                    finish();
                    return;
                }
                AsyncTaskExecutor.execute(new CameraSystemRefreshTask(this), false);

                if (type == 1) {
                    // Request code 1 sends the crop result back to the requestCode == 1 branch
                    // below.
                    ClipActivity.startForResult(this, type, imagePath, 1,
                            orientation, shapeType, clipWidth, clipHeight, clipSize);
                } else if (type == 2) {

                    ArrayList<JyPhoto> photos = new ArrayList<>();
                    JyPhoto photo = new JyPhoto();
                    photo.setLargePicture(imagePath);
                    photos.add(photo);

                    // Reuses the launching intent, so the caller gets its own extras back together
                    // with the photo list.
                    Intent intent = getIntent();
                    intent.putParcelableArrayListExtra("key_avatarpath", photos);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                // When the camera was cancelled, the temporary file at imagePath is deleted before
                // closing.
                deleteTempImage();
                finish();
            }
        } else if (requestCode == 1) {//裁剪头像状态
            if (resultCode == RESULT_OK) {
                // The result actually set is ClipActivity's data intent, which already carries the
                // key_avatarpath list.
                getIntent().putExtra("key_avatarpath",
                        data.getParcelableArrayListExtra("key_avatarpath"));
                setResult(RESULT_OK, data);
            }
            // Finishes whether the crop succeeded or was cancelled. A cancel leaves the result
            // that was set earlier, if any.
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nulls the path after deleting the file, so a second call does nothing.
     */
    private void deleteTempImage() {
        if (imagePath != null) {
            FileUtils.deleteFile(imagePath);
            imagePath = null;
        }
    }
}
