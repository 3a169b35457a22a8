/*
 * Shows one row per notice in a list of notices, and each row shows only a group name. setItems
 * supplies the rows and setFeedDataCallback supplies the name, so both should be set before
 * binding.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.NoticeEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.FeedDataCallback;
import com.obdarex.withu.activity.callback.FeedItemCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed notices of one group, a row each under the group's name.
 */
public class FeedNotifyAdapter extends RecyclerView.Adapter<FeedNotifyAdapter.NotifyHolder> {

    private final Context context;
    private final long gid;
    private List<NoticeEntity> items = new ArrayList<>();
    private FeedItemCallback feedItemCallback;
    private FeedDataCallback feedDataCallback;

    public FeedNotifyAdapter(Context context, long gid) {
        this.context = context;
        this.gid = gid;
    }

    public void setFeedItemCallback(FeedItemCallback callback) {
        this.feedItemCallback = callback;
    }

    public void setFeedDataCallback(FeedDataCallback callback) {
        this.feedDataCallback = callback;
    }

    public void setItems(List<NoticeEntity> items) {
        // Keeps a copy, so later changes to the caller's list show only after the next setItems;
        // notifyDataSetChanged then rebinds every row.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public NotifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyHolder(LayoutInflater.from(context).inflate(R.layout.listitem_feednotify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NotifyHolder holder, int position) {
        // Every row gets the same text, the callback's owner name, whatever notice sits at the
        // position. With no data callback set, the text is set to null and shows empty.
        String groupName = feedDataCallback == null ? null : feedDataCallback.getOwnerEntity().getName();
        holder.groupText.setText(groupName);
    }

    @Override
    public int getItemCount() {
        // The notices decide only how many rows there are.
        return items.size();
    }

    static class NotifyHolder extends RecyclerView.ViewHolder {
        final TextView groupText;

        NotifyHolder(View itemView) {
            super(itemView);
            groupText = (TextView) itemView.findViewById(R.id.feednotify_item_group);
        }
    }
}
