/*
 * Binds an album entity into one feed row: a single image goes into a sized frame, and two or more
 * go into a grid list. onFinishInflate caches the child views and computes contentWidth and
 * largeImageThreshold, so it must run before bindContent. bindContent reads the inherited entity
 * and thirdEntity fields. It then picks the single or grid path and sets the caption text last. A
 * static single image is loaded through ImageLoaderHelper, an animated one through a Fresco
 * controller. The grid adapter is kept in a field and reused across binds.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.FeedFlowImageAdapter;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.RoundedImageView;
import layoutmanager.SpanGridLayoutManager;

import java.util.List;

public class FeedFlowImageItemLayout extends FeedFlowBaseItemLayout {
    private FeedFlowImageItemContentView contentView;
    private RecyclerView imageRecyclerView;
    private FeedFlowImageAdapter imageAdapter;

    private View imageLayout;
    public RoundedImageView jpgImageView;
    public SimpleDraweeView gifImageView;
    public TextView tagView;
    private int contentWidth;
    /**
     * The default of 680 is replaced in onFinishInflate with 70% of contentWidth.
     */
    private int largeImageThreshold = 680;

    public FeedFlowImageItemLayout(Context context) {
        super(context);
    }

    public FeedFlowImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowImageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (FeedFlowImageItemContentView) findViewById(R.id.feedflow_image_text);
        imageRecyclerView = (RecyclerView) findViewById(R.id.feedflow_image_recycleview);
        imageLayout = findViewById(R.id.feedflow_image_layout);
        jpgImageView = (RoundedImageView) findViewById(R.id.feedflow_image_jpg_item);
        gifImageView = (SimpleDraweeView) findViewById(R.id.feedflow_image_gif_item);
        tagView = (TextView) findViewById(R.id.feedflow_image_item_tag);

        // Usable width is the screen width less 20dp. For example, a 1080px screen at density 3
        // gives 1080 - 60 = 1020, and a threshold of 1020 * 7 / 10 = 714.
        contentWidth = AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20.0F);
        largeImageThreshold = contentWidth * 7 / 10;
    }

    @Override
    protected void bindContent() {
        AlbumEntity albumEntity = (AlbumEntity)entity;

        // thirdEntity type -2 gives 1dp of bottom padding and any other type gives 10dp. When
        // thirdEntity is null, the padding from an earlier bind of this recycled view is left as
        // it was.
        if (thirdEntity != null) {
            int bottomPading;
            switch (thirdEntity.getType()) {
                case -2: {
                    bottomPading = AppUtils.dpToPxApp(1.0F);
                } break;
                default: {
                    bottomPading = AppUtils.dpToPxApp(10.0F);
                } break;
            }
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPading);
        }

        List<ImageEntity> imageEntities = albumEntity.getImages();

        // A null or empty image list hides the whole row.
        if (imageEntities != null && !imageEntities.isEmpty()) {
            setVisibility(VISIBLE);

            if (imageEntities.size() == 1) {
                imageLayout.setVisibility(VISIBLE);
                imageRecyclerView.setVisibility(GONE);

                ImageEntity imageUrl = imageEntities.get(0);
                // A result of 0 takes the static-image path; any other value takes the animated
                // path.
                int imageType = AppUtils.checkGifFormat(imageUrl.getUrl());

                Point rs = ImageSizeUtil.parseSize(imageUrl.getSize());

                if (imageType == 0) {
                    jpgImageView.setVisibility(VISIBLE);
                    gifImageView.setVisibility(GONE);

                    ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                    // Counts as wide only when width exceeds height by more than 1px, so a 1px
                    // difference falls through to the square case. Large images fill contentWidth
                    // at 16:9: 1200x800 with width 1020 gives 1020x573. Smaller ones keep their
                    // own size.
                    if (rs.x > rs.y && rs.x - rs.y > 1) {
                        if (rs.x >= largeImageThreshold) {
                            params.width = contentWidth;
                            params.height = params.width * 9 / 16;
                        } else {
                            params.width = rs.x;
                            params.height = rs.y;
                        }
                    } else if (rs.x < rs.y && rs.y - rs.x > 1) {
                        // A large tall image gets a height of contentWidth and 9/16 of that as
                        // width: 1020 tall and 573 wide.
                        if (rs.y >= largeImageThreshold) {
                            params.height = contentWidth;
                            params.width = params.height * 9 / 16;
                        } else {
                            params.width = rs.x;
                            params.height = rs.y;
                        }
                    } else {
                        // The square case sizes both sides from rs.x only.
                        if (rs.x >= largeImageThreshold) {
                            params.width = params.height = contentWidth;
                        } else {
                            params.width = params.height = rs.x;
                        }
                    }
                    imageLayout.setLayoutParams(params);

                    // Sets a placeholder background behind the loaded bitmap.
                    jpgImageView.setBackgroundResource(R.drawable.n_i_tupian_72);
                    LoadParam loadParam = new LoadParam();
                    // The request is sized to the frame just computed, and the thumb size comes
                    // from its longer side.
                    loadParam.exactWidth = params.width;
                    loadParam.exactHeight = params.height;
                    loadParam.feedFlag = 1;
                    loadParam.thumbSize = ImageSizeUtil.getThumbSize(Math.max(loadParam.exactWidth, loadParam.exactHeight));
                    ImageLoaderHelper.displayImage(imageUrl.getDisplayUrl(), jpgImageView, loadParam);
                } else {
                    jpgImageView.setVisibility(GONE);
                    gifImageView.setVisibility(VISIBLE);

                    ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                    // Unlike the static path, this one has no 1px tolerance: any difference
                    // between width and height decides the orientation.
                    if (rs.x > rs.y) {
                        if (rs.x >= largeImageThreshold) {
                            params.width = contentWidth;
                            params.height = params.width * 9 / 16;
                        } else {
                            params.width = rs.x;
                            params.height = rs.y;
                        }
                    } else if (rs.x < rs.y) {
                        if (rs.y >= largeImageThreshold) {
                            params.height = contentWidth;
                            params.width = params.height * 9 / 16;
                        } else {
                            params.width = rs.x;
                            params.height = rs.y;
                        }
                    } else {
                        if (rs.x >= largeImageThreshold) {
                            params.width = params.height = contentWidth;
                        } else {
                            params.width = params.height = rs.x;
                        }
                    }
                    imageLayout.setLayoutParams(params);

                    LoadParam loadParam = new LoadParam();
                    loadParam.thumbSize = 0;
                    String bigUrl = UrlUtils.appendSizeSuffix(loadParam.thumbSize, imageUrl.getUrl());
                    // a local copy takes precedence over the remote url
                    if (!TextUtils.isEmpty(imageUrl.getLocalPath())) {
                        bigUrl = "file://" + imageUrl.getLocalPath();
                    }

                    // Passing the old controller lets Fresco reuse it when the row is recycled.
                    // Autoplay starts the animation as soon as it loads.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequest.fromUri(bigUrl))
                            .setAutoPlayAnimations(true)
                            .setOldController(gifImageView.getController())
                            .build();
                    gifImageView.setController(controller);
                }

                // A null or non-numeric tag count throws, is logged, and stays 0, which hides the
                // tag badge.
                int tagNums = 0;
                try {
                    tagNums = Integer.parseInt(imageUrl.getTagNums());
                } catch(Exception e) {
                    Logger.error("WithU", "", e);
                }
                if (tagNums > 0) {
                    tagView.setVisibility(VISIBLE);
                    tagView.setText(String.valueOf(tagNums));
                } else {
                    tagView.setVisibility(GONE);
                }

                // A new listener is made on each bind so that it carries this bind's list, album
                // and chosen image.
                imageLayout.setOnClickListener(new ImageClickListener(this, imageEntities, albumEntity, imageUrl));

            } else {
                imageLayout.setVisibility(GONE);
                imageRecyclerView.setVisibility(VISIBLE);

                // Two or four images use a 2-column grid; three or five or more use 3 columns.
                int spancount = 3;
                if (imageEntities.size() == 2 || imageEntities.size() == 4) {
                    spancount = 2;
                }

                // The adapter is created once per view and reused; later binds only replace its
                // data.
                if (imageAdapter == null) {
                    imageRecyclerView.setHasFixedSize(true);

                    imageAdapter = new FeedFlowImageAdapter(context, imageRecyclerView);
                    imageRecyclerView.setAdapter(imageAdapter);
                }

                // A fresh layout manager is set on every bind because the span count can differ
                // between albums. Scrolling to 0 resets the position left by an earlier bind.
                SpanGridLayoutManager layoutManager = new SpanGridLayoutManager(context, spancount);
                imageRecyclerView.setLayoutManager(layoutManager);
                imageRecyclerView.getLayoutManager().scrollToPosition(0);

                imageAdapter.setData(imageEntities, albumEntity.getGroupId(), albumEntity.getAlbumId());
            }

            // A deleted album, one with deleteTime > 0, hides the caption even when it has photos.
            // Otherwise the caption shows only when photoNums is positive.
            if (albumEntity.getDeleteTime() > 0L) {
                contentView.setText("");
                contentView.setVisibility(GONE);
            } else if (albumEntity.getPhotoNums() > 0) {
                contentView.bindAlbum(albumEntity);
                contentView.setVisibility(VISIBLE);
            } else {
                contentView.setText("");
                contentView.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
