/*
 * Binds each row of a MediaStore image cursor into a thumbnail cell with a GIF badge, a width
 * fitted to the image's aspect ratio and a check mark showing selection. Selection state lives
 * outside the adapter: bindView asks the SelectionListener whether the row's JyPhoto is selected,
 * so setListener has to run before the first row binds. Taps on a cell go to an
 * ImageSelectClickListener built with this adapter, the photo and the row's holder.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;

public class ChatModeImageSmallAdapter extends CursorAdapter implements View.OnClickListener {

    SelectionListener listener;

    /**
     * Implemented by whoever owns the selection; of its methods, this adapter calls only
     * isSelected.
     */
    public interface SelectionListener {
        boolean  isSelected(JyPhoto photo);

        int getMaxSelectCount();

        void toggleSelection(JyPhoto photo);

        ArrayList<JyPhoto> getSelectedPhotos();

        void select(JyPhoto photo);
        void onDataChanged();
    }

    public ChatModeImageSmallAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout imgItem = (FrameLayout) inflater.inflate(R.layout.listitem_chatmode_systemalbum_item, parent, false);
        return imgItem;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder;
        // The holder is created once per inflated cell and cached in its tag, so a recycled cell
        // skips the findViewById lookups.
        if ((holder = (ViewHolder) view.getTag()) == null) {
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.listitem_chatmode_systemalbum_img);
            holder.typeIcon = (ImageView) view.findViewById(R.id.listitem_chatmode_img_type);
            holder.checkBox = (ImageView) view.findViewById(R.id.listitem_chatmode_img_checkbox);
            view.setTag(holder);
        }


        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String ori = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
        String mineType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        int imageWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
        int imageHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        // The GIF badge follows the MIME_TYPE column, not the file's content.
        if ("image/gif".equals(mineType)) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        holder.thumbnail.setBackgroundResource(R.drawable.n_i_tupian_72);
        LoadParam param = new LoadParam();
        param.exactWidth = AppUtils.getDimensionOrZero(R.dimen.chatmode_system_album_width);
        param.exactHeight = AppUtils.getDimensionOrZero(R.dimen.keyboard_height);
        param.tag2 = path;
        // Only an orientation of 90, 180 or 270 is copied into errorResId; null, "0" or any other
        // value leaves LoadParam's default.
        if (TextUtils.equals(ori, "90") || TextUtils.equals(ori, "180") || TextUtils.equals(ori, "270")) {
            param.errorResId = Integer.valueOf(ori);
        }
        // The thumbnail is requested by media _ID through UrlUtils.toImageId rather than by file
        // path; the path goes along in tag2.
        ImageLoaderHelper.displayImage(UrlUtils.toImageId(String.valueOf(id)), holder.thumbnail, param);

        ViewGroup.LayoutParams vp = view.getLayoutParams();
        vp.height = AppUtils.dpToPxApp(214);
        // Example with a cell height of 428 px and 100 dp at 200 px: 4000x3000 gives 428*4000/3000
        // = 570, equal to the 4/3 cap. A 3000x1000 panorama also stops at 570, and 1000x3000 gives
        // 142, raised to the 200 floor. Missing or zero dimensions give a square cell.
        if (imageWidth > 0 && imageHeight > 0) {
            vp.width = Math.max(AppUtils.dpToPxApp(100), Math.min(vp.height * 4 / 3, vp.height * imageWidth / imageHeight));
        } else {
            vp.width = vp.height;
        }
        view.setLayoutParams(vp);

        // Built from the same columns as the big-image pager's photo, with _ID in the height
        // field, so both adapters hand the listener photos of the same shape.
        JyPhoto photo = new JyPhoto();
        photo.setLargePicture(path);
        photo.setOrientation(ori);
        photo.setHeight(id);
        // The checkbox is tagged with this row's photo, which replaces the previous row's photo
        // when the cell is recycled.
        holder.checkBox.setTag(photo);
        if (listener.isSelected(photo)) {
            holder.checkBox.setImageResource(R.drawable.n_b_xuanzhe_54_s);
        } else {
            holder.checkBox.setImageResource(R.drawable.n_b_xuanzhe_54_n);
        }
        view.setOnClickListener(new ImageSelectClickListener(this,photo,holder));

    }

    @Override
    public void onClick(View v) {
    }

    class ViewHolder {
        public ImageView thumbnail;
        public ImageView typeIcon;
        public ImageView checkBox;

        private ViewHolder() {
        }
    }
}
