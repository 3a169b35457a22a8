/*
 * Shows the album's images in a three-column grid that can be reordered by dragging, and reports
 * the album back for publishing. The adapter calls onImageTouched to begin a drag and
 * onImagesChanged to write its list into the AlbumEntity held in data, so getData sees the current
 * order. The local video chosen in a sibling FeedLocalVideoLayout arrives through
 * LocalVideoListener and is passed to the adapter as the selected photos. getMediaCount adds that
 * video to the image count.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import layoutmanager.SpanGridLayoutManager;
import touchhelper.DragTouchCallback;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.FeedPublishImageAdapter;
import com.obdarex.withu.adapter.FeedPublishImageAdapter.ImageListListener;
import com.obdarex.withu.adapter.FeedPublishImageAdapter.ImageMoveListener;

import java.util.ArrayList;
import java.util.List;

public class FeedImageLayout extends FeedBaseLayout implements ImageListListener, ImageMoveListener, FeedLocalVideoLayout.LocalVideoListener {

    private RecyclerView recyclerView;
    private FeedPublishImageAdapter adapter;
    private ItemTouchHelper touchHelper;
    /**
     * Set and cleared only by the sibling local-video layout through LocalVideoListener; null when
     * no local video is chosen.
     */
    private ImageMessage localVideo;

    public FeedImageLayout(Context context, AttributeSet paramAttributeSet,
                           int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    public FeedImageLayout(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public FeedImageLayout(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_image_layout, this);
        recyclerView = (RecyclerView) this.findViewById(R.id.feedpublish_image_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SpanGridLayoutManager(context, 3));
        adapter = new FeedPublishImageAdapter(context, this, recyclerView, this, this);
        // The drag callback drives the adapter, and the helper must be attached to this
        // RecyclerView before startDrag in onImageTouched can work.
        DragTouchCallback dragTouchCallback = new DragTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(dragTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(FeedItem data) {
        super.setData(data);
        // Requires an AlbumEntity; any other FeedItem throws ClassCastException here.
        AlbumEntity albumEntity = (AlbumEntity) data;
        List<ImageEntity> images = albumEntity.getImages();
        if (images != null) {
            // Sort order follows list position, so the first image gets 0, the second 1, and so
            // on.
            for (int i = 0; i < images.size(); ++i) {
                images.get(i).setSortOrder(i);
            }
        }
        adapter.setImages(images);
        adapter.setSelectedPhotos(getPhotos());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void onImageTouched(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public FeedItem getData() {
        AlbumEntity albumEntity = (AlbumEntity) data;
        List<ImageEntity> images = new ArrayList<>();
        images.addAll(albumEntity.getImages());
        // A trailing entry with an empty URL is left out of the copy; for [a, b, empty] the result
        // holds a and b.
        if (!images.isEmpty() && TextUtils.isEmpty(images.get(images.size() - 1).getUrl())) {
            images.remove(images.size() - 1);
        }
        AlbumEntity result = null;
        // Returns null rather than an empty album when nothing is left, and getMediaCount counts
        // that as zero images.
        if (images.isEmpty()) {
            result = null;
        } else {
            result = new AlbumEntity();
            result.setImages(images);
        }
        return result;
    }

    @Override
    public void onImagesChanged(List<ImageEntity> images) {
        AlbumEntity albumEntity = (AlbumEntity) data;
        albumEntity.setImages(images);
    }

    @Override
    public void onLocalVideoSet(ImageMessage localVideo) {
        this.localVideo = localVideo;
        adapter.setSelectedPhotos(getPhotos());
    }

    @Override
    public void onLocalVideoCleared(ImageMessage localVideo) {
        this.localVideo = null;
        adapter.setSelectedPhotos(getPhotos());
    }

    /**
     * Holds at most one entry, the local video, so the adapter can mark it; the list is empty when
     * none is set.
     */
    public ArrayList<JyPhoto> getPhotos() {
        ArrayList<JyPhoto> photos = new ArrayList<>();
        if (localVideo != null) {
            photos.add(JyPhoto.fromDetail(localVideo));
        }
        return photos;
    }

    //  如果有图片视频，返回值大于0；否则返回0
    public int getMediaCount() {
        // Counting through getData skips the empty-URL tail; for images [a, b, empty] plus a local
        // video the result is 3.
        AlbumEntity albumEntity = (AlbumEntity) getData();
        int imageCount = 0;
        if (albumEntity != null) {
            imageCount = albumEntity.getImages().size();
        }
        if (localVideo != null) {
            imageCount++;
        }
        return imageCount;
    }

}
