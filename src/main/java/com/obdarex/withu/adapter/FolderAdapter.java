/*
 * Lists picture folders, one PictureInfo per row, showing a cover image, a name and an item count.
 * getView recycles rows through a FolderViewHolder in the view's tag and loads the cover through
 * ImageLoaderHelper at a fixed 120 dp square. The cover's loader id is built from the value
 * getHeight returns, through UrlUtils.toVideoId or toImageId depending on getTotal.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.PictureInfo;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;

import java.io.Serializable;
import java.util.List;

/*
 * 相册列表适配器
 * 
 */
public class FolderAdapter extends BaseAdapter {

    public static class FolderViewHolder {
        public ImageView cover; // 封面
        public TextView name; // 名称
        public TextView count; // 个数
    }

    public FolderAdapter(Context context, List<PictureInfo> folders, ListView listView) {
        this.folders = folders;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list set, this returns the boxed Integer 0, not a PictureInfo.
        return folders == null ? 0 : (Serializable) folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureInfo item = folders.get(position);
        // The value from getHeight serves as the media id from which the cover's loader id is
        // built below.
        int photoId = item.getHeight();

        FolderViewHolder holder;
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.listitem_picture_folder_item, parent, false);
            holder.cover = (ImageView) convertView.findViewById(R.id.listitem_picture_folder_img);
            holder.name = (TextView) convertView.findViewById(R.id.listitem_picture_folder_name);
            holder.count = (TextView) convertView.findViewById(R.id.listitem_picture_folder_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        // The loader gets the thumbnail path as tag2 and the value from getRotation as errorResId.
        LoadParam loadParam = new LoadParam();
        loadParam.exactWidth = loadParam.exactHeight = AppUtils.dpToPxApp(120.0F);
        loadParam.tag2 = item.getThumbnailPath();
        loadParam.errorResId=item.getRotation();

        // A getTotal of 3 builds the cover id with toVideoId; any other value uses toImageId, both
        // from the same number.
        if (item.getTotal() == 3) {
            String videoId = UrlUtils.toVideoId(String.valueOf(photoId));
            ImageLoaderHelper.displayImage(videoId, holder.cover, loadParam);
        } else {
            String imageId = UrlUtils.toImageId(String.valueOf(photoId));
            ImageLoaderHelper.displayImage(imageId, holder.cover, loadParam);
        }
        holder.name.setText(item.getPath());
        // getSize is shown in parentheses, e.g. 12 becomes "(12)".
        holder.count.setText("(" + Integer.toString(item.getSize()) + ")");
        return convertView;
    }

    private List<PictureInfo> folders;
    protected LayoutInflater inflater;

    @SuppressWarnings("unused")
    private ListView listView;
}
