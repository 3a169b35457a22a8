/*
 * Adapts a list of ImageEntity objects into fixed-size image rows for an AdapterView. Each row is
 * sized from the entity's stored dimensions against the screen width less 20dp, then shows either
 * a RoundedImageView loaded through ImageLoaderHelper for static images or a Fresco
 * SimpleDraweeView that autoplays for GIFs. A numeric badge shows the tag count when positive.
 * setData also stores a start and end time that ImageClickListener passes on when a row is tapped.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedImageAdapter extends BaseAdapter {
    Context context;
    List<ImageEntity> images = new ArrayList<ImageEntity>();
    long startTime;
    long endTime;
    private RoundingParams roundingParams;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    /**
     * Screen width minus 20dp; the largest side any row is given.
     */
    private int screenSize;

    /**
     * Replaced in the constructor by 70% of screenSize; an image whose long side reaches it is
     * scaled up to screenSize.
     */
    private int maxImageSize = 680;

    public FeedImageAdapter(Context context) {
        this.context = context;
        roundingParams = RoundingParams.fromCornersRadius(0);
        roundingParams.setOverlayColor(AppUtils.getColorOrDefault(R.color.cc16));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        hierarchyBuilder.setRoundingParams(roundingParams)
                .setFadeDuration(0);
        screenSize = AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20);
        // Example: a 1080 px wide screen at 3x density gives screenSize 1080 - 60 = 1020 and
        // maxImageSize 1020 * 7 / 10 = 714.
        maxImageSize = screenSize * 7 / 10;
    }

    public void setData(List<ImageEntity> imageEntities, long startTime, long endTime) {
        // Keeps the caller's list itself rather than a copy; a null list makes getCount return 0.
        this.images = imageEntities;
        this.startTime = startTime;
        this.endTime = endTime;
        notifyDataSetChanged();
    }

    /**
     * Returns 2 for GIFs and 0 for everything else, including an empty URL; getView treats any
     * non-zero kind as a GIF.
     */
    private int getImageKind(ImageEntity entity) {
        int result = 0;

        if (!TextUtils.isEmpty(entity.getUrl())) {
            // 服务器地址使用后缀判断
            if (UrlUtils.isServerPath(entity.getUrl())) {
                // The suffix check is case-sensitive, so a server URL ending in .GIF is shown as
                // static.
                if (entity.getUrl().endsWith(".gif")) {
                    result = 2;
                } else {
                    result = 0;
                }
                //本地文件使用扩展名判断
            } else {
                String extension = FileUtils.getFileExtension(entity.getUrl());
                if (!TextUtils.isEmpty(extension) && extension.equals("gif")) {
                    result = 2;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageEntity imageEntity = images.get(position);

        ImageViewHolder viewHolder;

        // Inflates and caches the three child views once per row view; recycled views reuse the
        // holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_feeddetail_image, parent, false);
            viewHolder = new ImageViewHolder();
            viewHolder.photoView = (RoundedImageView) view.findViewById(R.id.feedflow_image_jpg_item);
            viewHolder.gifView = (SimpleDraweeView) view.findViewById(R.id.feedflow_image_gif_item);
            viewHolder.tagView = (TextView) view.findViewById(R.id.feedflow_image_item_tag);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) view.getTag();
        }

        int kind = getImageKind(imageEntity);
        // The stored size string is parsed into a width (x) and height (y) that drive the row
        // dimensions below.
        Point point = ImageSizeUtil.parseSize(imageEntity.getSize());

        if (kind == 0) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.gifView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Landscape needs width to exceed height by more than 1. With screenSize 1020 and
            // maxImageSize 714, a 1920x1080 image becomes 1020 wide and 1020 * 9 / 16 = 573 high;
            // a 400x300 image keeps 400x300.
            if (point.x > point.y && point.x - point.y > 1) { // 横图
                if (point.x >= maxImageSize) {
                    layoutParams.width = screenSize;
                    layoutParams.height = layoutParams.width * 9 / 16;
                } else {
                    layoutParams.width = point.x;
                    layoutParams.height = point.y;
                }
            } else if (point.x < point.y && point.y - point.x > 1) {
                if (point.y >= maxImageSize) {
                    layoutParams.height = screenSize;
                    layoutParams.width = layoutParams.height * 9 / 16;
                } else {
                    layoutParams.width = point.x;
                    layoutParams.height = point.y;
                }
            } else {
                if (point.x >= maxImageSize) {
                    layoutParams.width = layoutParams.height = screenSize;
                } else {
                    layoutParams.width = layoutParams.height = point.x;
                }
            }
            view.setLayoutParams(layoutParams);
            LoadParam loadParam = new LoadParam();
            loadParam.exactWidth = layoutParams.width;
            loadParam.exactHeight = layoutParams.height;
            // The thumbnail size is derived from the longer of the two row sides.
            loadParam.thumbSize = ImageSizeUtil.toThumbSize(Math.max(loadParam.exactWidth, loadParam.exactHeight));
            loadParam.feedFlag = 1;
            ImageLoaderHelper.displayImage(imageEntity.getDisplayUrl(), viewHolder.photoView, loadParam);
        } else {
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // GIFs use strict comparisons, so a 101x100 GIF is laid out as landscape where a
            // static image of that size would be square.
            if (point.x > point.y) { // 横图
                if (point.x >= maxImageSize) {
                    layoutParams.width = screenSize;
                    layoutParams.height = layoutParams.width * 9 / 16;
                } else {
                    layoutParams.width = point.x;
                    layoutParams.height = point.y;
                }
            } else if (point.x < point.y) {
                if (point.y >= maxImageSize) {
                    layoutParams.height = screenSize;
                    layoutParams.width = layoutParams.height * 9 / 16;
                } else {
                    layoutParams.width = point.x;
                    layoutParams.height = point.y;
                }
            } else {
                if (point.x >= maxImageSize) {
                    layoutParams.width = layoutParams.height = screenSize;
                } else {
                    layoutParams.width = layoutParams.height = point.x;
                }
            }
            view.setLayoutParams(layoutParams);
            String urlWithPrefix = UrlUtils.appendSizeSuffix(0, imageEntity.getUrl());
            String imageUri;
            // A local path takes priority over the server URL and is given a file scheme prefix.
            if (!TextUtils.isEmpty(imageEntity.getLocalPath())) {
                imageUri = "file://" + imageEntity.getLocalPath();
            } else {
                imageUri = urlWithPrefix;
            }

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(imageUri))
                    .setAutoPlayAnimations(true)
                    .setOldController(viewHolder.gifView.getController())
                    .build();
            viewHolder.gifView.setController(controller);
        }

        int tagNums = 0;

        // A missing or non-numeric count leaves 0, which hides the badge.
        try {
            tagNums = Integer.parseInt(imageEntity.getTagNums());
        } catch (Exception e) {
        }

        if (tagNums > 0) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText(String.valueOf(tagNums));
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        // A fresh listener is made on each call because a recycled view may now sit at a different
        // position.
        view.setOnClickListener(new ImageClickListener(this, position));
        return view;
    }

    public class ImageViewHolder {
        public RoundedImageView photoView;
        public SimpleDraweeView gifView;
        public TextView tagView;
    }
}
