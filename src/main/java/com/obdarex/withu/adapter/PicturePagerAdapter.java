/*
 * Shows a list of JyPhoto items as full-screen pages. Video items go in a
 * CustomPictureVideoLayout, animated GIFs in a Fresco drawee and other images in a
 * SubsamplingScaleImageView. The useMainList flag, fixed at construction, picks which of two lists
 * backs both getCount and instantiateItem. Pages are built fresh on each instantiate and carry
 * their photo as a tag, and the listener objects created for each page receive this adapter.
 * pauseVideos lets the owning screen stop playback in the video pages the pager currently holds.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.EditModeListener;
import com.obdarex.withu.activity.callback.PhotoPickListener;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.views.CustomPictureVideoLayout;

import java.util.ArrayList;
import java.util.List;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

public class PicturePagerAdapter extends PagerAdapter implements View.OnClickListener{

    private Context context;
    /**
     * A private copy of the list passed in, so later changes to the caller's list don't change
     * this pager.
     */
    private List<JyPhoto> photos;
    /**
     * Held by reference, unlike photos; items taken from it are modified in instantiateItem.
     */
    private List<JyPhoto> mainPhotos;
    public int albumId;
    public String albumName;
    private boolean useMainList = true;
    public String logTag = "PicturePagerAdapter";
    PhotoPickListener photoListener;
    EditModeListener photoHandler;
    public PicturePagerAdapter(Context context, boolean useMainList, List<JyPhoto> mainPhotos, List<JyPhoto> photos, EditModeListener photoHandler, PhotoPickListener listener, int albumId, String albumName) {
        this.context = context;
        this.useMainList = useMainList;
        this.mainPhotos = mainPhotos;
        this.albumId = albumId;
        this.albumName = albumName;
        // Copying here makes a null photos argument throw, even when useMainList means that list
        // is never read.
        this.photos = new ArrayList<JyPhoto>(photos);
        this.photoHandler = photoHandler;
        this.photoListener = listener;

    }

    @Override
    public int getCount() {
        // Either list may be null here, and a null list counts as empty.
        int count = 0;
        if (useMainList) {
            count = mainPhotos == null ? 0:  mainPhotos.size();
        } else {
            count = photos == null ? 0:  photos.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        JyPhoto photo;
        if (useMainList) {
            photo = mainPhotos.get(position);
            // Photos from the main list get the album id in status, the album name in label and
            // position 1 on every instantiate, changing the shared objects in mainPhotos.
            photo.setStatus(albumId);
            photo.setLabel(albumName);
            photo.setPosition(1);
        } else {
            photo = photos.get(position);
        }
        View view;
        // type 2: video
        if (photo.getType() == 2) {
            // The video layout's root view is itself the CustomPictureVideoLayout, which bindPhoto
            // fills and pauseVideos later finds by type.
            view = View.inflate(context, R.layout.view_picture_video, null);
            ((CustomPictureVideoLayout) view).bindPhoto(photo);
        } else {
            view = View.inflate(context, R.layout.itemview_picture_big_item, null);

            SubsamplingScaleImageView photoView = (SubsamplingScaleImageView) view.findViewById(R.id.picture_big_viewpager_photoview);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.picture_big_viewpager_draweeview);

            // The ready listener receives the scale view, and taps on either view go to listener
            // objects built with this adapter.
            photoView.setOnImageEventListener(new PagerImageReadyListener(this, photoView));
            photoView.setOnClickListener(new PicturePagerCloseListener(this));
            draweeView.setOnClickListener(new PicturePagerResetListener(this));

            // format 2 is an animated GIF, played through Fresco
            if (MediaFormatUtil.checkGifType(photo.getLargePicture()) == 2) {
                photoView.setVisibility(View.GONE);
                draweeView.setVisibility(View.VISIBLE);

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequest.fromUri("file://" + photo.getLargePicture()))
                        .setAutoPlayAnimations(true)
                        .setOldController(draweeView.getController())
                        .build();
                draweeView.setController(controller);
            } else {
                draweeView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // A null path leaves the scale view empty instead of passing null to
                // ImageSource.uri.
                if (photo.getLargePicture() != null) {
                    photoView.setImage(me.kaede.util.fresco.subscaleview.ImageSource.uri(photo.getLargePicture()));
                }
            }
        }

        container.addView(view);
        view.setTag(photo);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
    }

    public void pauseVideos(ViewPager viewPager, int childCount) {
        // Walks the pager's attached children, which are only the pages it currently keeps, and
        // pauses each one that is a video page.
        final int count = viewPager.getChildCount();
        for(int index = 0; index < count; index++) {
            View child = viewPager.getChildAt(index);
            if (child instanceof  CustomPictureVideoLayout) {
                ((CustomPictureVideoLayout) child).pauseVideo();
            }
        }
    }

}
