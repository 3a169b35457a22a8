/*
 * Shows the pictures of one feed entry as a grid of square cells in a RecyclerView, laying out
 * optional header rows, then one cell per ImageEntity, then optional bottom rows. setData stores
 * the list with its album and feed ids, sizes the cells from the screen width and refreshes.
 * getItemViewType and getItemCount derive each row's kind from headerCount, the list size and
 * bottomCount, and onCreateViewHolder picks a holder by that kind. onBindViewHolder loads a still
 * picture through ImageLoaderHelper or an animated GIF through a Fresco controller, shows the tag
 * count, and attaches a FeedFlowImageClickListener that reads the adapter's images, feedId,
 * albumId and context when tapped.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FeedFlowImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows counted after the images in getItemCount; it starts at zero, and while it is zero no
     * position is typed as bottom.
     */
    protected int bottomCount;
    /**
     * Rows before the images; binding subtracts it from the adapter position to index images, so
     * with one header, position 3 shows images.get(2).
     */
    protected int headerCount;
    private RecyclerView recyclerView;
    /**
     * images, feedId, albumId and context are package-visible because FeedFlowImageClickListener
     * reads them at tap time, so a tap sees the values from the last setData call, not those from
     * when the row was bound.
     */
    List<ImageEntity> images = new ArrayList<ImageEntity>();

    long feedId;
    long albumId;

    Context context;

    private Drawable transparentDrawable;
    private Drawable placeholderDrawable;
    private RoundingParams roundingParams;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    /**
     * Side of each square cell in pixels, computed in setData and reused on every bind for the
     * loader's exact size, the thumbnail size and the cell's layout params; it stays 0 until
     * setData runs.
     */
    private int itemSize;

    public FeedFlowImageAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerCount = 0;
        this.bottomCount = 0;
        roundingParams = RoundingParams.fromCornersRadius(0.0F).setOverlayColor(
                AppUtils.getColorOrDefault(R.color.cc16));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(this.context.getResources());
        hierarchyBuilder.setRoundingParams(roundingParams).setFadeDuration(0);
        transparentDrawable = this.context.getResources().getDrawable(R.color.transparent);
        placeholderDrawable = this.context.getResources().getDrawable(R.color.placeholder);
    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show on the
     * next bind; it must be non-null because its size is read right away.
     */
    public void setData(List<ImageEntity> images, long albumId, long feedId) {
        this.images = images;
        this.albumId = albumId;
        this.feedId = feedId;

        // Two columns for 2 or 4 images, three columns otherwise
        if (images.size() == 2 || images.size() == 4) {
            // On a 1080 px wide screen where 22 dp converts to 66 px, each cell is (1080 - 66) / 2
            // = 507 px; integer division drops any remainder.
            itemSize = (AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(22.0F)) / 2;
        } else {
            // With the same screen and 24 dp as 72 px, each cell is (1080 - 72) / 3 = 336 px;
            // lists of 1, 3 or 5 images also take this branch.
            itemSize = (AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(24.0F)) / 3;
        }

        // Rebinds every row so cells pick up the new itemSize as well as the new list.
        this.notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        return inflateImageViewHolder(parent);
    }

    public RecyclerView.ViewHolder createBottomViewHolder(ViewGroup parent) {
        return null;
    }

    private RecyclerView.ViewHolder inflateImageViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.listitem_feedflow_image, parent, false);
        return new FeedFlowImageViewHolder(itemView);
    }

    private RecyclerView.ViewHolder inflateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.listitem_feedflow_image_header, parent, false);
        return new FeedFlowImageHeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No branch binds bottom holders, so bottom rows are left as created.
        if (holder instanceof FeedFlowImageBottomViewHolder) {

        } else if (holder instanceof FeedFlowImageViewHolder) {
            // Positions past the end of the list leave the holder untouched instead of throwing.
            if (images != null && position - headerCount < images.size()) {
                FeedFlowImageViewHolder viewHolder = (FeedFlowImageViewHolder) holder;

                ImageEntity entity = images.get(position - headerCount);

                // Both views live in every cell, so each bind sets both visibilities; otherwise a
                // recycled holder could keep the view left visible by its previous row.
                if (getImageType(entity) == 0) {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.gifImage.setVisibility(View.GONE);
                    viewHolder.image.setBackgroundResource(R.drawable.n_i_tupian_72);


                    LoadParam loadParam = new LoadParam();
                    // The loader is asked for exactly itemSize by itemSize pixels, with a
                    // thumbnail size that ImageSizeUtil derives from the same value.
                    loadParam.exactWidth = loadParam.exactHeight = itemSize;
                    loadParam.thumbSize = ImageSizeUtil.getThumbSize(itemSize);
                    loadParam.feedFlag = 1;

                    ImageLoaderHelper.displayImage(entity.getDisplayUrl(), viewHolder.image, loadParam);
                } else {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.gifImage.setVisibility(View.VISIBLE);

                    String url = UrlUtils.appendSizeSuffix(0, entity.getUrl());
                    if (!TextUtils.isEmpty(entity.getLocalPath())) {
                        url = "file://" + entity.getLocalPath();
                    }
                    // setOldController lets Fresco reuse the controller already on a recycled
                    // view, and autoplay starts the animation once it is loaded.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequest.fromUri(url))
                            .setAutoPlayAnimations(true)
                            .setOldController(viewHolder.gifImage.getController())
                            .build();
                    viewHolder.gifImage.setController(controller);
                }

                // tagNums is a string; a null, empty or non-numeric value makes parseInt throw,
                // which is caught so tags stays 0. For example "3" shows a badge reading 3, while
                // "-1" or "x" hides it.
                int tags = 0;
                try {
                    tags = Integer.parseInt(entity.getTagNums());
                } catch (Exception e) {

                }

                if (tags > 0) {
                    viewHolder.countTag.setVisibility(View.VISIBLE);
                    viewHolder.countTag.setText(String.valueOf(tags));
                } else {
                    viewHolder.countTag.setVisibility(View.GONE);
                }
                // Width and height are both forced to itemSize, so every cell is square whatever
                // the item layout declares.
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.height = layoutParams.width = itemSize;
                viewHolder.itemView.setLayoutParams(layoutParams);
                // The listener stores the raw adapter position, which equals the index into images
                // while headerCount is 0.
                viewHolder.itemView.setOnClickListener(new FeedFlowImageClickListener(this, position));
            }
        }
    }

    // Returns 2 for a GIF image, 0 otherwise
    private int getImageType(ImageEntity entity) {
        int result = 0;
        // Server URLs are tested by their ending, so "a.gif" gives 2 but "a.GIF" gives 0. Other
        // paths must have the extension "gif" exactly, and an empty URL gives 0 even when a local
        // path is set.
        if (!TextUtils.isEmpty(entity.getUrl())) {
            if (UrlUtils.isServerPath(entity.getUrl())) {
                result = entity.getUrl().endsWith(".gif") ? 2 : 0;
            } else {
                String ext = FileUtils.getFileExtension(entity.getUrl());
                result = (!TextUtils.isEmpty(ext) && ext.equals("gif")) ? 2 : 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Counts images only; header and bottom rows are added in getItemCount.
     */
    public int getContentCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = getContentCount();
        int itemViewType = FeedFlowImageItemType.ITEM_TYPE_CONTENT.ordinal();

        // The header test comes first, then the bottom test. With 1 header, 4 images and 1 bottom
        // row, position 0 is the header, positions 1 to 4 are content and position 5 is the bottom
        // row.
        if (headerCount != 0 && position < headerCount) {
            itemViewType = FeedFlowImageItemType.ITEM_TYPE_HEADER.ordinal();
        } else if (bottomCount != 0 && position >= count + headerCount) {
            itemViewType = FeedFlowImageItemType.ITEM_TYPE_BOTTOM.ordinal();
        } else {
            itemViewType = FeedFlowImageItemType.ITEM_TYPE_CONTENT.ordinal();
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return headerCount + getContentCount() + bottomCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType outside the three ordinals leaves the result null, as does the bottom type,
        // because createBottomViewHolder returns null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == FeedFlowImageItemType.ITEM_TYPE_HEADER.ordinal()) {
            viewHolder = createHeaderViewHolder(parent);
        } else if (viewType == FeedFlowImageItemType.ITEM_TYPE_CONTENT.ordinal()) {
            viewHolder = createContentViewHolder(parent);
        } else if (viewType == FeedFlowImageItemType.ITEM_TYPE_BOTTOM.ordinal()) {
            viewHolder = createBottomViewHolder(parent);
        }
        return viewHolder;
    }


    /**
     * Child views are looked up once when the cell is inflated and reused on every later bind of
     * that recycled cell.
     */
    public static class FeedFlowImageViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public SimpleDraweeView gifImage;
        public final TextView countTag;

        public FeedFlowImageViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.feedflow_image_jpg_item);
            gifImage = (SimpleDraweeView) itemView.findViewById(R.id.feedflow_image_gif_item);
            countTag = (TextView) itemView.findViewById(R.id.feedflow_image_item_tag);
        }
    }

    public static class FeedFlowImageHeaderViewHolder extends RecyclerView.ViewHolder {
        public FeedFlowImageHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FeedFlowImageBottomViewHolder extends RecyclerView.ViewHolder {
        protected FeedFlowImageBottomViewHolder() {
            super(null);
        }
    }

    /**
     * The ordinals serve as the view type ids handed to RecyclerView by getItemViewType and
     * matched in onCreateViewHolder.
     */
    public enum FeedFlowImageItemType {
        ITEM_TYPE_HEADER, ITEM_TYPE_CONTENT, ITEM_TYPE_BOTTOM
    }
}
