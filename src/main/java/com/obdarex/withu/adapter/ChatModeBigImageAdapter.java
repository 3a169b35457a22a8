/*
 * Shows full-size pages for the rows of a MediaStore image cursor in a ViewPager and passes taps
 * on a page to a PhotoClickListener. setCursor swaps the data and tells the pager to re-read its
 * count. instantiateItem and getPhoto both read the same cursor by moving it to a position, so
 * they share its current row and neither restores it. Each page builds a JyPhoto from the path,
 * orientation and _ID columns. It then shows animated GIFs in a Fresco drawee and other images in
 * a PhotoView, and tags the page with that photo.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import uk.co.senab.photoview.PhotoView;

public class ChatModeBigImageAdapter extends PagerAdapter {


    /**
     * Receives the photo of a tapped page; onPhotoClick calls it only when one was passed to the
     * constructor.
     */
    public interface PhotoClickListener {
        public void onPhotoClick(JyPhoto photo);
    }

    private Context context;
    private Cursor cursor;

    private PhotoClickListener photoClickListener;
    private ChatModeImageSmallAdapter.SelectionListener selectionListener;

    public ChatModeBigImageAdapter(Context context, PhotoClickListener photoClickListener, ChatModeImageSmallAdapter.SelectionListener selectionListener) {
        this.context = context;
        this.photoClickListener = photoClickListener;
        this.selectionListener = selectionListener;
    }

    /**
     * A null cursor is allowed and gives zero pages; notifyDataSetChanged makes the pager call
     * getCount again against the new rows.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.itemview_chatmode_picture_big_item, null);
        String path;
        String ori;
        int id;
        // A position the cursor can't reach throws here instead of producing an empty page, unlike
        // getPhoto.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        ori = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        final JyPhoto photo = new JyPhoto();
        photo.setLargePicture(path);
        photo.setOrientation(ori);
        // The media _ID is stored through setHeight, the same way getPhoto and the small adapter
        // build their JyPhoto.
        photo.setHeight(id);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.picture_big_viewpager_photoview);
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.picture_big_viewpager_draweeview);
        // Both listeners get this adapter and the page's photo; only the view left visible below
        // can receive taps.
        photoView.setOnViewTapListener(new BigImageTapListener(this,photoView ,photo));

        draweeView.setOnClickListener(new BigImageClickListener(this,photo));

        // format 2 is an animated GIF, played through Fresco
        if (MediaFormatUtil.checkGifType(photo.getLargePicture()) == 2) {

            photoView.setVisibility(View.GONE);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri("file://" + photo.getLargePicture()))
                    .setAutoPlayAnimations(true)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } else {
            draweeView.setVisibility(View.GONE);
            LoadParam param = new LoadParam();
            // Non-GIF images load at screen width in both dimensions, with cacheInMemory off.
            param.exactWidth = QinJianApplication.getInstance().getScreenWidth();
            param.exactHeight = QinJianApplication.getInstance().getScreenWidth();
            param.tag2 = photo.getLargePicture();
            param.errorResId = photo.getRotation();
            param.cacheInMemory = false;
            ImageLoaderHelper.displayImage(photo.getLargePicture(), photoView,param);
        }

        // Returning the inflated view itself as the page object lets isViewFromObject match it by
        // identity and lets destroyItem remove it.
        container.addView(view);
        view.setTag(photo);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Builds the photo at a position from the cursor without inflating a page; an unreachable
     * position gives a blank JyPhoto rather than an exception. It moves the shared cursor, so code
     * that expects the previous row must move it back.
     */
    public JyPhoto getPhoto(int position) {
        JyPhoto photo;
        if (!cursor.moveToPosition(position)) {
            photo = new JyPhoto();
        } else {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String ori = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            photo = new JyPhoto();
            photo.setLargePicture(path);
            photo.setOrientation(ori);
            photo.setHeight(id);
        }
        return photo;
    }

    /**
     * Forwards to the listener given at construction; with no listener the tap is dropped. The
     * view argument is not read.
     */
    public void onPhotoClick(View view, final JyPhoto photo) {
        if (photoClickListener != null) {
            photoClickListener.onPhotoClick(photo);
        }
    }


}
