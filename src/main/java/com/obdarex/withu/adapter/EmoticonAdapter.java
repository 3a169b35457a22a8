/*
 * Feeds an emoticon grid: setItems supplies PhizItem entries, and getView inflates the layout
 * given to the constructor, loads each item's image URL through ImageLoaderHelper and shows its
 * name. Rows are recycled through an EmoticonViewHolder kept in the view's tag. When a listener is
 * set, each image reports GIF actions to it directly, and plain clicks reach it through this
 * adapter's onClick.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.views.ChatGifImageView;

import java.util.List;

/**
 * 表情选择适配器
 */
public class EmoticonAdapter extends BaseAdapter implements View.OnClickListener {

    /** 数据 */
    private List<PhizItem> items;
    /** 布局 */
    private int itemLayoutRes;
    /** Gif点击监听器 */
    private ChatGifImageView.OnGifActionListener listener;

    public class EmoticonViewHolder {
        /** 表情图像 */
        public ChatGifImageView image;
        /** 表情名称 */
        public TextView nameView;
    }

    /**
     * 构造函数
     * 
     * @param itemLayoutRes
     *            布局资源ID
     */
    public EmoticonAdapter(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * 设置GIF点击监听器
     * 
     * @param listener
     *            监听器
     */
    public void setListener(ChatGifImageView.OnGifActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     * 
     * @param items
     *            数据
     */
    public void setItems(List<PhizItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Before setItems is called the grid reports no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhizItem item = items.get(position);
        EmoticonViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new EmoticonViewHolder();

            convertView =
                    LayoutInflater.from(QinJianApplication.getInstance()).inflate(itemLayoutRes, parent, false);
            holder.image = (ChatGifImageView) convertView.findViewById(R.id.listitem_phiz);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_phiz_name);
            // The listener is wired only while a row is being inflated, so it must be set before
            // the grid first requests views for it to reach every row.
            if (listener != null) {
                holder.image.setActionListener(listener);
                holder.image.setOnClickListener(this);
            }
            convertView.setTag(holder);
        } else {
            holder = (EmoticonViewHolder) convertView.getTag();
        }
        
        if (item != null) {
            // The image's tag carries the PhizItem, so the view handed to onGifClick identifies
            // which emoticon was tapped.
            holder.image.setTag(item);
            LoadParam loadPram = new LoadParam();
            ImageLoaderHelper.displayImage(item.getImageUrl(), holder.image, loadPram);
            holder.nameView.setText(item.getName());
        }
        
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onGifClick(v);
        }
    }
}
