/*
 * Drives the reorderable image grid on the publish screen. An optional last entry with an empty
 * URL stands for the add tile. Image rows load the picture at a fixed square size and carry
 * listeners that open the album, report drag moves, or delete through removeImage, while the add
 * row opens the picker. Removals and moves report the list to an ImageListListener, and both
 * setSelectedPhotos and removeImage append the add entry again when the count allows. At most ten
 * rows are shown.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.ItemDragHelper.ItemTouchAdapter;
import com.obdarex.withu.adapter.ItemDragHelper.ItemTouchViewHolder;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.feed.publish.FeedImageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedPublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    /**
     * Real images in display order, possibly followed by one placeholder ImageEntity with an empty
     * URL that becomes the add tile.
     */
    List<ImageEntity> images = new ArrayList<>();
    private ImageListListener changeListener;
    Context context;
    /**
     * Handed to the picker by AddImageClickListener; setSelectedPhotos replaces it, and a null
     * argument becomes an empty list.
     */
    ArrayList<JyPhoto> selectedPhotos = new ArrayList<>();
    private RecyclerView recyclerView;
    private FeedImageLayout imageLayout;
    private int itemSize = 0;
    /**
     * The ordinals of these constants are the view type values: 0 for images and 1 for the add
     * tile.
     */
    public enum ImageItemType { ITEM_TYPE_IMAGE, ITEM_TYPE_ADD }
    final ImageMoveListener actionListener;

    long feedId;

    public FeedPublishImageAdapter(Context context, ImageMoveListener actionListener, RecyclerView recyclerView, FeedImageLayout imageLayout, ImageListListener listListener) {
        this.context = context;
        this.actionListener = actionListener;
        this.recyclerView = recyclerView;
        this.imageLayout = imageLayout;
        this.changeListener = listListener;
        // Fits three square cells across the screen after 24 dp of spacing; a 1080 px screen at
        // density 3 gives (1080 - 72) / 3 = 336 px.
        itemSize = (AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(24.0F)) / 3;
    }

    public void setImages(List<ImageEntity> newList) {
        images = new ArrayList<>(newList);
        FeedPublishImageAdapter.this.notifyDataSetChanged();
    }

    public void setFeedId(final long feedId){
        this.feedId = feedId;
    }

    public void setSelectedPhotos(ArrayList<JyPhoto> photos) {
        if(photos == null){
            photos = new ArrayList<>();
        }
        selectedPhotos = photos;
        // i starts as the number of real images and gains one when any photos were selected; the
        // add entry is appended only if i stays below 10. For example, 9 real images plus selected
        // photos give 10, so no add tile is added.
        int i = images.size();
        // Reads the last entry, so images must not be empty when this is called.
        if (TextUtils.isEmpty(images.get(images.size() - 1).getUrl())) {
            i--;
        }

        if (photos.size() > 0) {
            i++;
        }

        if (i < 10 && !hasAddItem()) {
            ImageEntity item = new ImageEntity();
            images.add(item);
        }
        setImages(images);
    }

    @Override public int getItemViewType(int position) {
        // The add tile is only ever the last row, and only when the placeholder is present.
        if (position == getItemCount() - 1 && hasAddItem()) {
            return ImageItemType.ITEM_TYPE_ADD.ordinal();
        }
        return ImageItemType.ITEM_TYPE_IMAGE.ordinal();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ImageItemType.ITEM_TYPE_IMAGE.ordinal()) {
            return createImageHolder(parent);
        }

        if (viewType == ImageItemType.ITEM_TYPE_ADD.ordinal()) {
            return createAddHolder(parent);
        }
        return null;
    }

    private RecyclerView.ViewHolder createImageHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feedpublish_image, parent, false);
        return new ImageHolder(itemView);
    }

    private RecyclerView.ViewHolder createAddHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feedpublish_image_add, parent, false);
        return new AddImageHolder(itemView);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageEntity object = images.get(position);
        if (holder instanceof ImageHolder) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            LoadParam param = new LoadParam();
            // Loads the image at exactly the cell size, and the view is forced to the same size
            // below so recycled rows stay square.
            param.exactWidth = param.exactHeight = itemSize;
            param.tag2 = object.getUrl();
            ImageLoaderHelper.displayImage(object.getUrl(), imageHolder.photoView, param);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)imageHolder.photoView.getLayoutParams();
            relativeLayoutParams.width = itemSize;
            relativeLayoutParams.height = itemSize;
            imageHolder.photoView.setLayoutParams(relativeLayoutParams);

            // The type badge shows only when checkGifType returns 2 and is hidden otherwise, which
            // also resets it on recycled rows.
            if(2 == MediaFormatUtil.checkGifType(object.getUrl())){
                imageHolder.typeIcon.setVisibility(View.VISIBLE);
            }else{
                imageHolder.typeIcon.setVisibility(View.GONE);
            }
            imageHolder.itemView.setOnClickListener(new AlbumOpenListener(FeedPublishImageAdapter.this, position));
            imageHolder.photoView.setOnTouchListener(new ImageTouchListener(FeedPublishImageAdapter.this, holder));
            // The close button carries its entity so that ImageDeleteListener can pass it to
            // removeImage.
            imageHolder.closeButton.setTag(object);
            imageHolder.closeButton.setOnClickListener(new ImageDeleteListener(FeedPublishImageAdapter.this));
        } else {
            AddImageHolder addImageHolder = (AddImageHolder) holder;
            // Clearing the loader image stops a recycled add view from showing a photo it
            // displayed before.
            if(addImageHolder.addButton instanceof ImageLoaderImageView){
                ( (ImageLoaderImageView)addImageHolder.addButton).clearImage();
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)addImageHolder.addButton.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            addImageHolder.addButton.setLayoutParams(layoutParams);

            addImageHolder.itemView.setOnClickListener(new AddImageClickListener(FeedPublishImageAdapter.this));
        }
    }

    final boolean hasAddItem() {
        // An empty list has no add entry; otherwise the last entry is the placeholder exactly when
        // its URL is empty.
        return !images.isEmpty() && TextUtils.isEmpty(images.get(images.size() - 1).getUrl());
    }

    void removeImage(ImageEntity image) {
        int position = -1;
        for(int i = 0; i < images.size(); ++i){
            // Entries are matched by sort order, not by identity, and the first match wins.
            if(images.get(i).getSortOrder() == image.getSortOrder()){
                position = i;
                break;
            }
        }

        if(position < images.size() && position >= 0) {
            images.remove(position);
            FeedPublishImageAdapter.this.notifyItemRemoved(position);
            notifyListChanged();

            // With one entry or none left, the publishing activity, if it is the context, is told
            // to update its send state.
            if(images.size() <= 1){
                if(context instanceof FeedPublishActivity) {
                    ((FeedPublishActivity) context).updateSendState();
                }
            }

            // Counts the same way as setSelectedPhotos. Removing one of 9 real images with no add
            // tile leaves 8, so the placeholder is appended and inserted as the last row. The last
            // entry is read here, so the list must not be empty after the removal.
            int i = images.size();
            if (TextUtils.isEmpty(images.get(images.size() - 1).getUrl())) {
                i--;
            }

            if (selectedPhotos.size() > 0) {
                i++;
            }
            if (i < 10 && !hasAddItem()) {
                ImageEntity item = new ImageEntity();
                images.add(item);
                FeedPublishImageAdapter.this.notifyItemInserted(images.size() - 1);
            }
            // Lays the grid out again, since removals and insertions can change how many rows it
            // needs.
            recyclerView.requestLayout();
        }
    }

    private void notifyListChanged() {
        if (changeListener != null){
            // The listener receives the adapter's own list, placeholder included, not a copy.
            changeListener.onImagesChanged(images);
        }
    }

    @Override public void onItemDismiss(int position) {
    }

    @Override public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in place and reports the new order to the list listener.
        Collections.swap(images, fromPosition, toPosition);
        FeedPublishImageAdapter.this.notifyItemMoved(fromPosition, toPosition);
        notifyListChanged();
    }

    @Override public int getItemCount() {
        // Shows at most 10 rows, such as 9 images plus the add entry; entries beyond the tenth
        // stay in the list but are not shown.
        return Math.min(10, images.size());
    }

    @Override public void onItemBound(RecyclerView.ViewHolder holder, int position) {
    }

    public static class AddImageHolder extends RecyclerView.ViewHolder {
        public final ImageView addButton;

        public AddImageHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(R.id.feedpublish_image_item_plus);
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public final ImageView photoView;
        public final ImageView closeButton;
        public final ImageView typeIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.feedpublish_image_item);
            closeButton = (ImageView) itemView.findViewById(R.id.feedpublish_image_item_close);
            typeIcon = (ImageView) itemView.findViewById(R.id.feedpublish_image_item_type);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    public interface ImageListListener {
        void onImagesChanged(List<ImageEntity> images);
    }

    /**
     * Called by ImageTouchListener with the row's holder each time a move event reaches a photo.
     */
    public interface ImageMoveListener{
        void onImageTouched(RecyclerView.ViewHolder holder);
    }
}
