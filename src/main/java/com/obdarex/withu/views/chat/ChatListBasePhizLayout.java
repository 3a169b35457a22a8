/*
 * Shows an emoticon or sticker inside a chat item using Fresco. Inflation caches the drawee view,
 * a fallback size, a hierarchy builder with zero fade, and two placeholder drawables. Bind sends
 * type 5 to bindPhiz, which sizes the view from a PhizCache item and loads that item's drawable
 * resource. All other types go to bindImage, which sizes the view from the image URL and loads
 * from a local file, a server URL or a plain path. phizResId records the resource last loaded, so
 * rebinding the same emoticon skips a new request.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.emoticon.PhizCache;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;

/**
 * 表情元素
 */
public class ChatListBasePhizLayout extends ChatListBaseItemLayout {

    /**
     * One builder is reused for every bind. Each bind sets a placeholder on it and builds a new
     * hierarchy from it, so the placeholder chosen last wins.
     */
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private SimpleDraweeView phizView;
    private int phizWidth;
    /**
     * Resource id of the emoticon currently shown; bindImage sets it to 0 so the next bindPhiz
     * always issues a new request.
     */
    int phizResId;
    private Drawable transparentDrawable;
    private Drawable placeholderDrawable;

    public ChatListBasePhizLayout(Context context) {
        super(context);
    }

    public ChatListBasePhizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBasePhizLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phizView = (SimpleDraweeView) findViewById(R.id.chat_phiz_view);
        contentView = phizView;
        // Used as the width and height of an emoticon whose item reports zero for that dimension.
        phizWidth = AppUtils.getDimensionOrZero(R.dimen.chat_phiz_width);
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // A fade duration of 0 means the image replaces the placeholder without an animation.
        hierarchyBuilder.setFadeDuration(0);
        transparentDrawable = getResources().getDrawable(R.color.transparent);
        placeholderDrawable = getResources().getDrawable(R.color.placeholder);
    }

    @Override
    protected void bindContentByType() {
        // type 5 is a built-in emoticon loaded from resources
        if (message.getType() == 5) {
            bindPhiz();
        } else {
            bindImage();
        }
    }

    private void bindImage() {
        Point srcSizePoint = ImageSizeUtil.getImageSize(message.getImageUrl());
        // Images are scaled with fitToScreen, unlike the emoticon path, which sizes from the
        // PhizCache item.
        Point destSizePoint = ImageSizeUtil.fitToScreen(srcSizePoint.x,srcSizePoint.y);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) phizView.getLayoutParams();
        lp.width = destSizePoint.x;
        lp.height = destSizePoint.y;
        phizView.setLayoutParams(lp);
        // The click listener is attached only on this image path.
        phizView.setOnClickListener(new PhizClickListener(this));
        phizResId = 0;


        String uri;
        // Local files and non-server paths load with the transparent placeholder. The other
        // placeholder is used only for a server image that has no disk-cache file yet.
        if (!TextUtils.isEmpty(message.getLocalPath()) && FileUtils.exists(message.getLocalPath())) {
            uri = "file://" + message.getLocalPath();
            phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
        } else {
            if (UrlUtils.isServerPath(message.getRemoteUrl())) {
                uri = message.getRemoteUrl();
                // Both the request suffix and the cache lookup use size 0, so the existence check
                // looks at the cache file for the same size variant that is requested.
                uri = UrlUtils.appendSizeSuffix(0, uri);
                LoadParam loadParam = new LoadParam();
                loadParam.thumbSize = 0;
                String cachePath = CachePathHelper.getImageCachePath(message.getRemoteUrl(), loadParam);
                if(!TextUtils.isEmpty(cachePath) && FileUtils.exists(cachePath)){
                    phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
                }else{
                    phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(placeholderDrawable).build());
                }
            } else {
                // A remote URL that is not a server path is treated as a file path on the device.
                uri = "file://" + message.getRemoteUrl();
                phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
            }
        }
        // Passing the old controller lets Fresco reuse it when the view is rebound. Autoplay
        // starts animated images as soon as they load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(uri))
                .setAutoPlayAnimations(true)
                .setOldController(phizView.getController()).build();
        phizView.setController(controller);
    }

    private void bindPhiz() {
        // The item is dereferenced without a null check, so the message content must be a key
        // PhizCache knows.
        PhizItem item = PhizCache.getInstance().getItem(message.getContent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) phizView.getLayoutParams();
        if (item.getWidth() == 0) {
            // 没设置尺寸
            lp.width = phizWidth;
        } else {
            // A non-pixel size is halved and then converted from dp. For example, a width of 100
            // becomes dpToPxApp(50); with integer division, 101 also becomes 50.
            lp.width = item.isPixelSize() ? item.getWidth() : AppUtils.dpToPxApp(item.getWidth() / 2);
        }

        if (item.getHeight() == 0) {
            lp.height = phizWidth;
        } else {
            lp.height = item.isPixelSize() ? item.getHeight() : AppUtils.dpToPxApp(item.getHeight() / 2);
        }
        phizView.setLayoutParams(lp);

        // Layout sizes are updated on every bind, but the request, controller and hierarchy are
        // rebuilt only when the resource differs from the one last loaded.
        if (phizResId != item.getResId()) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithResourceId(item.getResId())
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new PhizControllerListener(this))
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(phizView.getController()).build();

            phizView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
            phizView.setController(controller);
        }
        // Recorded after the check, so the next bind can compare against it.
        phizResId = item.getResId();
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }
}
