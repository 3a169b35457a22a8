/*
 * Drives a photo and video picker grid whose cells are a third of the screen width. updatePhotos
 * replaces the data along with a source type, album name and media type; when the source type is 0
 * and the media type is not 3, a camera cell takes position 0 and every photo shifts down by one.
 * Each photo cell shows a selection mark read from the PhotoManager and wires tap, check box and
 * long-press listeners that route into onPhotoClicked or the manager's previews. onPhotoClicked
 * checks GIF size and selection limits, toggles through the manager, syncs it, and in select mode
 * 1 notifies the PhotoPickListener.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.PhotoManager;
import com.obdarex.withu.activity.callback.PhotoPickListener;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.TipManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 照片显示列表适配器
 * 
 */
public class PictureSmallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordinals serve as view types: 0 for the camera cell, 1 for photo cells.
     */
    public static enum ItemType {
        ITEM_TYPE_CAMERA,
        ITEM_TYPE_IMAGE;
    }

    private float itemSize;


    @SuppressLint("UseSparseArrays")
    public PictureSmallAdapter(Context context, PhotoManager selectionManager, int chatType) {
        this.context = context;
        this.selectionManager = selectionManager;
        this.selectMode = chatType;
        // Screen width minus 4 dp of spacing and 4 more pixels, split three ways; e.g. 1080 px
        // with 4 dp = 12 px gives (1080 - 12 - 4) / 3, roughly 354 px per cell.
        itemSize = (AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(4) - 4) / 3;
    }

    /**
     * Stores the crop rectangle that CameraClickListener passes to the camera screen; bounds never
     * set stay 0.
     */
    public void setCropBounds(int x, int y, int width, int height) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    /*
     * 更新照片列表
     * @param photos
     */
    public void updatePhotos(List<JyPhoto> photos, int status, String label, int type) {

        // A null list becomes empty, and a non-null one is copied, so the caller's later edits do
        // not reach the grid.
        if (photos == null) {
            this.photos = new ArrayList<JyPhoto>();
        } else {
            this.photos = new ArrayList<JyPhoto>(photos);
        }
        sourceType = status;
        albumName = label;
        mediaType = type;
        notifyDataSetChanged();
    }

    /*
     * 是否在相片列表的头部显示摄像头图标
     * @return
     */
    private boolean shouldShowCamera() {

        // Example: sourceType 0 with mediaType 1 shows the camera; mediaType 3 or any other
        // sourceType hides it.
        return sourceType == 0 && mediaType != 3;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 && shouldShowCamera()) {
            return ItemType.ITEM_TYPE_CAMERA.ordinal();
        }
        return ItemType.ITEM_TYPE_IMAGE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ItemType.ITEM_TYPE_CAMERA.ordinal()) {
            return createCameraViewHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_IMAGE.ordinal()) {
            return createImageViewHolder(parent);
        }
        // getItemViewType only ever produces the two ItemType ordinals, so this null return is not
        // reached.
        return null;
    }

    private RecyclerView.ViewHolder createCameraViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_picturesmall_camera_item, parent, false);
        return new CameraViewHolder(view);
    }

    private RecyclerView.ViewHolder createImageViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_picturesmall_image_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {

        int count = 0;
        if (shouldShowCamera()) {
            count = 1;
        }
        // Before updatePhotos runs, photos is null and the count is just the camera cell, if
        // shown.
        return (photos != null ? photos.size() + count : count);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraHolder = (CameraViewHolder) holder;
            ViewGroup.LayoutParams params = cameraHolder.root.getLayoutParams();
            params.width = (int) itemSize;
            params.height = (int) itemSize;
            cameraHolder.root.setLayoutParams(params);

            cameraHolder.image.setOnClickListener(new CameraClickListener(this));

            if (cameraHolder.image instanceof ImageLoaderImageView) {
                ((ImageLoaderImageView) cameraHolder.image).clearImage();
            }
            cameraHolder.image.setImageResource(R.drawable.n_b_xiangji_184_n);
            cameraHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            cameraHolder.image.setBackgroundResource(R.color.cc17);
        } else {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (shouldShowCamera()) {
                // Adapter positions include the camera cell, so position 5 maps to photos index 4;
                // this shifted index is also what the listeners below receive.
                position--;
            }
            JyPhoto item = photos.get(position);
            // The bound photo is stamped with the current source, album and position 1; the click
            // and long-press listeners open previews only for position 1.
            item.setStatus(sourceType);
            item.setLabel(albumName);
            item.setPosition(1);
            ViewGroup.LayoutParams params = photoHolder.root.getLayoutParams();
            params.width = (int) itemSize;
            params.height = (int) itemSize;
            photoHolder.root.setLayoutParams(params);

            // The check box is stored as the thumbnail's tag so onPhotoClicked can remember it
            // from the clicked view through getTag.
            photoHolder.thumbnail.setTag(photoHolder.checkBox);

            photoHolder.thumbnail.setOnClickListener(new PhotoClickListener(this, item, position, photoHolder));
            photoHolder.checkBox.setOnClickListener(new PhotoCheckListener(this, item, photoHolder));
            photoHolder.thumbnail.setOnLongClickListener(new PhotoLongClickListener(this, item, position));

            if (photoHolder.thumbnail instanceof ImageLoaderImageView) {
                ((ImageLoaderImageView) photoHolder.thumbnail).clearImage();
            }

            photoHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoHolder.checkBox.setVisibility(View.VISIBLE);

            // The box bound last with isSelected true is the one remembered in selectedImage.
            if (selectionManager.isSelected(item)) {
                photoHolder.checkBox.setImageResource(R.drawable.n_i_yixuanquan54);
                selectedImage = photoHolder.checkBox;
            } else {
                // In select mode 1 an unselected box shows the transparent image, so no empty ring
                // is drawn.
                if (selectMode == 1) {
                    photoHolder.checkBox.setImageResource(R.drawable.transparent);
                } else {
                    photoHolder.checkBox.setImageResource(R.drawable.n_b_daixuanquan54);
                }
            }

            photoHolder.thumbnail.setBackgroundResource(R.drawable.n_i_tupian_72);

            LoadParam loadParam = new LoadParam();
            loadParam.exactWidth = (int) itemSize;
            loadParam.exactHeight = (int) itemSize;
            loadParam.tag2 = item.getLargePicture();
            loadParam.errorResId = item.getRotation();

            // Type 1 items load from their large picture path; any other type loads through a
            // video id built from the item's id.
            if (item.getType() == 1) {
                ImageLoaderHelper.displayImage(item.getLargePicture(), photoHolder.thumbnail, loadParam);
            }else{
                String videoId = UrlUtils.toVideoId(String.valueOf(item.getId()));
                ImageLoaderHelper.displayImage(videoId, photoHolder.thumbnail, loadParam);
            }
            // checkGifType returning 2 shows typeBadge; otherwise it is hidden, since recycled
            // cells may still show it.
            if (2 == MediaFormatUtil.checkGifType(item.getLargePicture())) {
                photoHolder.typeBadge.setVisibility(View.VISIBLE);
            } else {
                photoHolder.typeBadge.setVisibility(View.GONE);
            }

            if (item.getType() == 1) {
                photoHolder.videoForeground.setVisibility(View.GONE);
                photoHolder.checkBox.setVisibility(View.VISIBLE);
                photoHolder.videoSizeButton.setVisibility(View.GONE);
            } else {
                photoHolder.videoSizeButton.setVisibility(View.VISIBLE);
                // The length label is formatted from getCreateTime through formatMinuteSecond.
                photoHolder.videoSizeButton.setText(DateTimeUtils.formatMinuteSecond(item.getCreateTime()));
                // A video over the manager's limit gets the foreground overlay and loses its check
                // box, matching PhotoClickListener's refusal to select it.
                if (selectionManager.exceedsVideoLimit(item)) {
                    photoHolder.videoForeground.setVisibility(View.VISIBLE);
                    photoHolder.checkBox.setVisibility(View.GONE);
                } else {
                    photoHolder.videoForeground.setVisibility(View.GONE);
                    photoHolder.checkBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail; // 缩略图
        public ImageView typeBadge; // GIF标记
        public ImageView checkBox; // 选择框
        public Button videoSizeButton; // 视频长度按钮
        public View videoForeground; // 视频前景遮罩
        public View root;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.listitem_picture_img);
            typeBadge = (ImageView) itemView.findViewById(R.id.listitem_chatmode_img_type);
            checkBox = (ImageView) itemView.findViewById(R.id.listitem_picture_checkbox);
            videoSizeButton = (Button) itemView.findViewById(R.id.listitem_picture_video_size);
            videoForeground = itemView.findViewById(R.id.listitem_picture_video_foreground);
            root = itemView;
        }

    }

    class CameraViewHolder extends RecyclerView.ViewHolder {
        public ImageView image; // 相机图标
        public View root;

        public CameraViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.listitem_picture_img);
            root = itemView;
        }

    }

    public void setSelectionCallback(PhotoPickListener callback) {
        selectionCallback = callback;
    }

    /**
     * The steps run in order: size check, reset in single-pick mode, then toggle.
     */
    final void onPhotoClicked(JyPhoto item, ImageView imageView, View v) {
        boolean removeFlag;
        String sizeOverLimitTip;

        // Outside single-pick mode, a GIF larger than 3 * 1024 * 1024 = 3,145,728 bytes is
        // refused before any state changes.
        if (!selectionManager.isSinglePick() && MediaFormatUtil.checkGifType(item.getLargePicture()) == 2 && FileUtils.getFileSize(item.getLargePicture()) > 3 * 1024 * 1024) {
            TipManager.getInstance().showTip(R.string.chat_giftobig);
            return;
        }

        // In single-pick mode the previous mark is reset, then the manager is cleared and
        // synced.
        if (selectionManager.isSinglePick()) {
            if (selectedImage != null) {
                selectedImage.setImageResource(R.drawable.n_b_daixuanquan54);
            }
            selectionManager.clearSelection();
            selectionManager.sync();

        }

        // A true result from checkLimitReached is treated as the limit being reached, and only the
        // tip is shown.
        if (!(removeFlag = selectionManager.checkLimitReached(item))) {
            // The rebind happens on a later layout pass, after the toggle below has run, so every
            // box is redrawn from the updated manager state.
            notifyDataSetChanged();
            // toggleSelection returning true means the item ends selected; the box then gets the
            // selected mark and becomes selectedImage.
            if (selectionManager.toggleSelection(item)) {
                imageView.setImageResource(R.drawable.n_i_yixuanquan54);
                // v is the thumbnail, whose tag holds the same check box, so selectedImage points
                // at this cell's box.
                selectedImage = (ImageView) v.getTag();
            } else {
                if (selectMode == 1) {
                    imageView.setImageResource(R.drawable.transparent);
                } else {
                    imageView.setImageResource(R.drawable.n_b_daixuanquan54);
                }
            }
            selectionManager.sync();
            // Only in select mode 1 does a pick complete at once through the callback.
            if (selectMode == 1) {
                if (selectionCallback != null) {
                    selectionCallback.onPhotoPicked();
                }
            }

        } else {
            if (item.getType() == 1) {
                // The tip is formatted with the manager's maximum for this media type, e.g. a
                // limit of 9 is filled into picture_select_too_much.
                sizeOverLimitTip = context.getResources().getString(R.string.picture_select_too_much, new Object[]{selectionManager.getMaxCount(item.getType())});
            } else {
                sizeOverLimitTip = context.getResources().getString(R.string.picture_video_select_too_much, new Object[]{selectionManager.getMaxCount(item.getType())});
            }
            TipManager.getInstance().showTip(sizeOverLimitTip);
        }
    }

    // 数据源
    private List<JyPhoto> photos;
    /**
     * Package-private so the click listeners can reach the context, manager and mode directly.
     */
    Context context;
    PhotoManager selectionManager;
    int selectMode;
    private ImageView selectedImage;

    /**
     * Public copies of the last updatePhotos arguments; shouldShowCamera reads sourceType and
     * mediaType.
     */
    public int sourceType;
    public String albumName;
    public int mediaType;

    /**
     * Read by CameraClickListener when starting the camera; set only through setCropBounds.
     */
    int cropX;
    int cropY;
    int cropWidth;
    int cropHeight;

    private PhotoPickListener selectionCallback;// selectMode为1时回调
}
