/*
 * Shows one chat message's image full screen and, for a message received from someone else, starts
 * its read countdown and closes itself when that countdown has no time left. onCreate sizes the
 * window, binds the views and then loads the image in one of two ways. Animated images go through
 * a Fresco controller and report back via the ControllerListener methods. Other images go through
 * ImageLoaderHelper and report back via the LoadParam.LoadCallback methods. Both success paths end
 * in dismissIfRead. Countdown ticks from the MessageManager arrive in onTick, which posts
 * refreshTask to the handler created in loadImage.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.messages.CountdownCallback;
import com.obdarex.withu.messages.MessageManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import uk.co.senab.photoview.PhotoView;

public class ChatPhotoDialog extends Dialog implements View.OnClickListener, ControllerListener, CountdownCallback, LoadParam.LoadCallback {
    /**
     * Never null in practice: bindViews, loadImage and dismissIfRead all call its getters without
     * a check.
     */
    private JyMessage message;
    private PhotoView photoView;
    private SimpleDraweeView draweeView;
    TextView unreadView;
    ImageView burnTimeView;
    /**
     * May be null. When it is, no countdown callback is registered and dismissIfRead does nothing,
     * so the dialog only closes on a tap.
     */
    private MessageManager readManager;
    /**
     * Stays null until loadImage runs. onTick checks it because the countdown callback is
     * registered just before the handler is created.
     */
    Handler handler;
    /**
     * True while a refresh is posted and not yet cleared. Ticks that arrive in that time only
     * update progress.
     */
    private boolean scheduled;
    /**
     * Latest progress value passed to onTick, kept for refreshTask to read after it is posted.
     */
    int progress;
    private View loadingView;

    /**
     * Posted to the handler from onTick instead of being run inline, so the refresh happens on the
     * handler's thread.
     */
    Runnable refreshTask = new CountdownRunnable(this);

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    public ChatPhotoDialog(Context context, int theme, JyMessage message, MessageManager readManager) {
        super(context, theme);
        this.message = message;
        this.readManager = readManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_photoview_layout);
        // Stretches the dialog window to the full screen width and height so the image can fill
        // the display.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = AppUtils.getScreenWidthApp();
        params.height = AppUtils.getScreenHeight();
        getWindow().setAttributes(params);
        // Must come after setContentView and before loadImage, because loadImage uses photoView
        // and draweeView and hides one of them.
        bindViews();
        loadImage();
    }

    private void loadImage() {
        if (readManager != null) {
            // The callback is keyed by the server sequence number, the same key dismissIfRead uses
            // to schedule the countdown and query it.
            readManager.registerCallback(message.getMsgSeqServer(), this);
        }

        // Created on the thread running onCreate, normally the main thread, so posted refreshes
        // run where views may be touched.
        handler = new Handler();
        String url = "";
        // A local copy of the image is preferred. The remote URL is used only when the local path
        // is empty or null.
        if (!TextUtils.isEmpty(message.getImageLocalUrl())) {
            url = message.getImageLocalUrl();
        } else {
            url = message.getImageUrl();
        }
        // type 2 is an animated image, shown through Fresco
        if (MediaFormatUtil.checkGifType(url) == 2) {
            photoView.setVisibility(View.GONE);
            draweeView.setTag(this);

            String queryUrl = "";
            // Fresco needs a URI. A server path gets a size suffix of 0 appended, and anything
            // else is treated as a file path and given the file scheme.
            if (UrlUtils.isServerPath(url)) {
                queryUrl = UrlUtils.appendSizeSuffix(0, url);
            } else {
                queryUrl = "file://" + url;
            }
            // Passing the old controller lets Fresco reuse it instead of building everything from
            // scratch. Animations start as soon as the image is set.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(this)
                    .setImageRequest(ImageRequest.fromUri(queryUrl))
                    .setAutoPlayAnimations(true)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } else {
            draweeView.setVisibility(View.GONE);
            // The still image is decoded at the exact screen size, with no thumbnail size and no
            // memory caching. The dialog itself is the callback that receives load started, done
            // and failed.
            LoadParam param = new LoadParam();
            param.exactWidth = QinJianApplication.getInstance().getScreenWidth();
            param.exactHeight = QinJianApplication.getInstance().getScreenHeight();
            param.thumbSize = 0;
            param.cacheInMemory = false;
            param.callback = this;

            ImageLoaderHelper.displayImage(url, photoView, param);
        }
    }

    private void bindViews() {
        photoView = (PhotoView) findViewById(R.id.photoview_phontview);
        draweeView = (SimpleDraweeView) findViewById(R.id.photoview_draweeview);
        unreadView = (TextView) findViewById(R.id.listitem_chat_unread_text);
        loadingView = findViewById(R.id.album_loadingview);
        findViewById(R.id.photoview_rootlayout).setOnClickListener(this);
        photoView.setOnViewTapListener(new PhotoTapListener(this));
        burnTimeView = (ImageView) findViewById(R.id.chat_burnread_timetext);
        // The burn-timer icon is shown only for messages this user created or messages with
        // creator id 0. The unread label is hidden in both branches.
        if (isVisibleToUser(message)) {
            unreadView.setVisibility(View.GONE);
            burnTimeView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
            burnTimeView.setVisibility(View.GONE);
        }
        photoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the background or on the photo both close the dialog.
        switch (v.getId()) {
            case R.id.photoview_rootlayout:
                this.dismiss();
                break;
            case R.id.photoview_phontview:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onDone() {
        // Success path for ImageLoaderHelper. It ends in the same read handling as Fresco's
        // onImageReady.
        loadingView.setVisibility(View.GONE);
        dismissIfRead();
    }

    private void dismissIfRead() {
        if (readManager != null) {
            // Only messages received from another user are marked read and counted down. The
            // sender viewing their own image never triggers the countdown or the auto-dismiss.
            if (message.getCreatorUid() != LoginUserManager.getInstance().getUid()) {
                readManager.updateMessage(message);
                // Schedules the countdown only once per message, so reopening the image does not
                // start a second task.
                if (!readManager.isScheduled(message.getMsgSeqServer())) {
                    readManager.scheduleTask(message.getMsgSeqServer());
                }
                int remaining = readManager.getRemaining(message.getMsgSeqServer());
                // A remaining time of 0 means the countdown has already run out, so the image is
                // closed right after it loads.
                if (remaining == 0) {
                    this.dismiss();
                }
            }
        }
    }

    @Override
    public void onDiskCacheReady(String path) {

    }

    @Override
    public void onLoadStarted() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        // Hides the spinner and warns about a poor network. The dialog stays open, showing
        // nothing.
        loadingView.setVisibility(View.GONE);
        ToastUtils.showWarning(R.string.error_net_notgood);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Fresco failure is handled the same way as the loader's onLoadFailed().
        loadingView.setVisibility(View.GONE);
        ToastUtils.showWarning(R.string.error_net_notgood);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // Fresco delivers the image info as Object. It is cast to ImageInfo, which is what this
        // controller's images carry.
        onImageReady(id, (ImageInfo) imageInfo, animatable);
    }

    public void onImageReady(String id, ImageInfo imageInfo, Animatable animatable) {
        loadingView.setVisibility(View.GONE);
        dismissIfRead();
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    public void onPreviewReady(String id, ImageInfo imageInfo) {
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        onPreviewReady(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onRelease(String s) {
    }

    @Override
    public void onTick(long msgSeq, int progress) {
        this.progress = progress;
        // Coalesces ticks. Only the first tick after scheduled is cleared posts refreshTask, and
        // later ones just overwrite progress.
        if (!scheduled && handler != null) {
            scheduled = true;
            handler.post(refreshTask);
        }
    }

    private boolean isVisibleToUser(JyMessage message) {
        // Creator id 0 is treated the same as the current user. Any other creator id counts as a
        // message from someone else.
        if (message.getCreatorUid() == 0 || message.getCreatorUid() == LoginUserManager.getInstance().getUid()) {
            return true;
        } else {
            return false;
        }
    }
}
