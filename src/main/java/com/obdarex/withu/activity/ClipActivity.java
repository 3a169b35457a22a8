/*
 * Lets the user crop an image in a ClipLayout and saves the cropped area as a JPEG in the cache
 * directory. The crop shape, frame size and default clip size come from intent extras and are
 * applied in initViews before the loader thread starts. The decoded image goes through showBitmap,
 * which closes the screen if it is null or if the source file has disappeared. Pressing done saves
 * the crop, and only when key_type is 1 is the file returned to the caller as a one-element
 * JyPhoto list under key_avatarpath. Process events are passed to ClipUploadTask on the UI thread.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ClipLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ClipActivity extends QinJianBaseActivity implements View.OnClickListener,ProcessListener {

    int orientation;
    String imagePath;
    /**
     * Becomes true once onDestroy has run. It is package-visible so helpers outside this class can
     * check it.
     */
    boolean destroyed = false;
    private ClipLayout clipLayout;

    /**
     * Comes from the int extra key_type. Only the value 1 makes saveClippedImage set a result and
     * finish.
     */
    private long pickType;
    /**
     * Read from key_gid with default 0. startForResult does not put this extra.
     */
    long gid;
    
    private int clipWidth;
    private int clipHeight;
    private int clipSize;
    private int shapeType;

    /**
     * Built together with the activity and started once in onCreate. Since a Thread can only be
     * started once, every instance loads its image exactly once.
     */
    private Thread loadThread = new ClipBitmapThread(this);

    /**
     * The requestCode decides which branch of the caller's onActivityResult gets the crop.
     * CameraSystemActivity passes 1.
     */
    public static void startForResult(Context context, int type, String imagePath, int requestCode,
                                      int orientation, int shapeType,
                                      int clipWidth, int clipHeight, int clipSize) {

        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_imagepath", imagePath);
        intent.putExtra("key_orientation", orientation);

        intent.putExtra("key_clip_view_shapetype", shapeType);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_avatar);

        pickType = getIntent().getIntExtra("key_type", 0);
        gid = getIntent().getLongExtra("key_gid", 0);
        imagePath = getIntent().getStringExtra("key_imagepath");
        orientation = getIntent().getIntExtra("key_orientation", 0);

        // Defaults to a circle when the extra is missing. CameraSystemActivity always sends this
        // extra, with its own default of 1.
        shapeType = getIntent().getIntExtra("key_clip_view_shapetype", ClipLayout.SHAPE_CIRCLE);

        clipWidth = getIntent().getIntExtra("key_clip_view_width", 0);
        clipHeight = getIntent().getIntExtra("key_clip_view_height", 0);
        clipSize = getIntent().getIntExtra("key_clip_view_size", 0);

        initViews();

        loadThread.start();
    }

    private void initViews() {
        clipLayout = (ClipLayout) findViewById(R.id.clip_layout);

        findViewById(R.id.clipavatar_cancel).setOnClickListener(this);
        findViewById(R.id.clipavatar_done).setOnClickListener(this);

        clipLayout.setShapeType(shapeType);
        // A circle ignores width and height. For other shapes, a 0 in either value leaves
        // ClipLayout's own frame and output size in place.
        if (shapeType != ClipLayout.SHAPE_CIRCLE) {
            if (clipWidth == 0 || clipHeight == 0) {
            } else {
                clipLayout.setFrameSize(clipWidth, clipHeight);
                clipLayout.setOutputSize(clipWidth, clipHeight);
            }
        }
        // defaultClipSize is static, so this value holds for every ClipLayout until it is set
        // again. A clipSize of 0 means 600.
        if (clipSize != 0) {
            ClipLayout.defaultClipSize = clipSize;
        } else {
            ClipLayout.defaultClipSize = 600;
        }
    }

    /**
     * A null image means loading failed. A non-null image is still dropped if imagePath no longer
     * exists on disk.
     */
    void showBitmap(Bitmap image) {
        if (image == null) {
            ToastUtils.showToast(R.string.clipavatar_cantsel);
            finish();
        } else {
            Window win = getWindow();
            if (new File(imagePath).exists()) {
                clipLayout.setBitmap(image, win);
            } else {
                finish();
            }

        }
    }

    /**
     * If there is no clipped bitmap, the method returns and the screen stays open so the user can
     * try again. The file is named by the current time in milliseconds and written at JPEG quality
     * 100. The finally block closes the stream and recycles bmp on every path, so the bitmap must
     * not be used after this method.
     */
    private void saveClippedImage() {
        Bitmap bmp = clipLayout.getClippedBitmap();
        if (bmp == null)
            return;
        File file = null;
        FileOutputStream out = null;
        try {
            String path = CachePathHelper.getCacheDir();
            String filename = System.currentTimeMillis() + ".jpg";
            file = new File(path, filename);
            out = new FileOutputStream(file.getAbsolutePath());
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (pickType == 1) {
                Intent intent = getIntent();
                ArrayList<JyPhoto> photos = new ArrayList<>();
                JyPhoto photo = new JyPhoto();
                photo.setLargePicture(file.getAbsolutePath());
                photos.add(photo);
                intent.putParcelableArrayListExtra("key_avatarpath", photos);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.clipavatar_cantsel);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bmp != null) {
                bmp.recycle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early for taps the base class reports as double clicks, so one press of done
        // leads to one save.
        if (isDoubleClick(v))
            return;
        switch (v.getId()) {
            case R.id.clipavatar_cancel:
                finish();
                break;
            case R.id.clipavatar_done:
                saveClippedImage();
                break;
        }
    }


    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        // Hands the event to ClipUploadTask on the UI thread, so it can touch views whichever
        // thread delivered the event.
        runOnUiThread(new ClipUploadTask(this,responseEntity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
