/*
 * Shows one image full screen, taking its path from the launching intent and picking one of two
 * viewers. When MediaFormatUtil.checkGifType returns 2, a Fresco drawee controller plays the
 * image, and its listener callbacks hide the loading view or show a network-error toast. Otherwise
 * a SubsamplingScaleImageView shows it, either from the local path directly or, for a server path,
 * after ImageLoaderHelper downloads it and calls back onDiskCacheReady. initViews must run before
 * loadImage, because loadImage uses both views.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.ToastUtils;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;
import me.kaede.util.fresco.subscaleview.ImageSource;

/**
 * 大图的显示页面
 */
public class PhotoViewActivity extends QinJianBaseActivity implements ControllerListener, LoadParam.LoadCallback
{
    SubsamplingScaleImageView photoView;
    private SimpleDraweeView draweeView;
    private View loadingView;

    /**
     * Casts the context to Activity for the entry transition, so it must be given an Activity; any
     * other Context throws ClassCastException after the activity has already been started.
     */
    public static void start(Context context, String url){
        Intent intent = new Intent(context,PhotoViewActivity.class);
        intent.putExtra("key_photoview_imagepath", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        initViews();
        loadImage();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Setting the transition after super.finish() plays the zoom_out exit, matching the
        // zoom_in entry set in start.
        overridePendingTransition(R.anim.slide_null, R.anim.zoom_out);
    }

    private void loadImage()
    {
        String photoUrl = getIntent().getStringExtra("key_photoview_imagepath");

        if(TextUtils.isEmpty(photoUrl)){
            // With no path there is nothing to show, so the page closes while still inside
            // onCreate.
            finish();
        }else{

            int gifType = MediaFormatUtil.checkGifType(photoUrl);
            // 动图交给 Fresco 播放
            if (gifType == 2){
                photoView.setVisibility(View.GONE);
                draweeView.setTag(this);
                AbstractDraweeController controller = null;
                String localUrl = "";
                if (UrlUtils.isServerPath(photoUrl)) {
                    String url = UrlUtils.appendSizeSuffix(0, photoUrl);
                    localUrl = url;
                }else{
                    localUrl = "file://" + photoUrl;
                }
                // Passing the drawee's current controller as the old one lets Fresco reuse it.
                // Auto-play starts the animation once it is decoded, and this activity receives
                // onFinalImageSet and onFailure.
                controller = Fresco.newDraweeControllerBuilder().setControllerListener(this)
                    .setImageRequest(
                            ImageRequest.fromUri(localUrl)).setAutoPlayAnimations(true)
                    .setOldController(draweeView.getController()).build();
                draweeView.setController(controller);
            }else {
                draweeView.setVisibility(View.GONE);
                // A local file is shown at once. Server images are fetched first, and the loading
                // view is managed by the LoadCallback methods below.
                if (UrlUtils.isNotServerPath(photoUrl)){
                    photoView.setImage(ImageSource.uri(photoUrl));
                }else {
                    // Requests a disk-only download, not kept in memory; the resulting cache URI
                    // arrives in onDiskCacheReady.
                    LoadParam param = new LoadParam();
                    param.thumbSize = 0;
                    param.cacheInMemory = false;
                    param.onlyDownload = true;
                    param.callback = this;

                    //这里把大图缓存起来
                    ImageLoaderHelper.loadImage(photoUrl, param);
                }
            }

        }
    }

    private void initViews()
    {
        photoView = (SubsamplingScaleImageView) findViewById(R.id.photoview_phontview);
        draweeView = (SimpleDraweeView) findViewById(R.id.photoview_draweeview);
        loadingView = findViewById(R.id.album_loadingview);

        // Click and image-event handling go to helper listeners that each receive this activity.
        photoView.setOnClickListener(new PhotoViewCloseListener(this));
        photoView.setOnImageEventListener(new PhotoViewImageListener(this));
    }

    /**
     * Bounds the image to the full screen width and height reported by the application.
     */
    @Override
    protected Point getImageSize()
    {
        return new Point(QinJianApplication.getInstance().getScreenWidth(),
                QinJianApplication.getInstance().getScreenHeight());
    }

    @Override
    public void onDone()
    {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDiskCacheReady(String cacheUri)
    {
        loadingView.setVisibility(View.GONE);
        // Loads the downloaded copy from the disk cache, not the server URL.
        photoView.setImage(ImageSource.uri(cacheUri));
    }

    @Override
    public void onLoadStarted()
    {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed()
    {
        loadingView.setVisibility(View.GONE);
        // The page stays open with nothing shown, and the toast is the only sign of failure.
        ToastUtils.showToast(R.string.error_net_notgood);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // Fresco passes the image info as Object, so it is cast back to ImageInfo before handling.
        handleFinalImage(id, (ImageInfo) imageInfo, anim);
    }


    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        handleIntermediateImage(id, (ImageInfo)imageInfo);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Same handling as onLoadFailed, so both viewer paths report errors alike.
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.error_net_notgood);
    }

    public void handleFinalImage(String id,ImageInfo imageInfo,Animatable animation){
        loadingView.setVisibility(View.GONE);
    }
    public void handleIntermediateImage(String id,ImageInfo imageInfo){
    }

    @Override
    public void onRelease(String id) {

    }

}
