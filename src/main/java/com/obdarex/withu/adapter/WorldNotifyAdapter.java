/*
 * RecyclerView adapter for reply notifications: the comment rows followed by one footer row.
 * getItemViewType returns -800 for the footer slot and -900 for every data row, and
 * onCreateViewHolder picks the layout from that. Each data row shows the avatar, a reply line with
 * the user name and the self label coloured apart, then the content, the group name and a relative
 * time. Clicking a row opens the feed detail screen for that comment's group and news id.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.NewsComment;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WorldNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * 1 adds a footer row after the items and 0 removes it; the value is added straight to the
     * item count.
     */
    protected int hasFooter;
    protected Context context;
    private List<NewsComment> items = new ArrayList<>();

    public WorldNotifyAdapter(Context ctx) {
        context = ctx;
        hasFooter = 1;
    }

    public void setItems(List<NewsComment> items) {
        // The copy keeps later changes to the caller's list out of the rows until the next
        // setItems.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than -800 gets an item view.
        if (viewType == -800) {
            return createFooterViewHolder(viewGroup, viewType);
        } else {
            return createItemViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        int actualPosition;
        // -800 marks the footer, -900 a notify item
        if ((hasFooter != 0) && (position >= dataCount)) {
            actualPosition = -800;
        } else {
            actualPosition = -900;
        }
        return actualPosition;
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one footer row.
        return getDataCount() + hasFooter;
    }

    public int getDataCount() {
        return items.size();
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_world_notify_item, viewGroup, false);
        return new NotifyItemViewHolder(view);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_feednotify_list_footer, viewGroup, false);
        return new NotifyFooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int posiiton) {
        if (viewHolder instanceof NotifyItemViewHolder) {
            NotifyItemViewHolder holder = (NotifyItemViewHolder) viewHolder;
            // With no header, the adapter position is the item index.
            NewsComment cc = items.get(posiiton);
            AvatarLoader.loadImageOrPlaceholder(cc.getUserAvatar(), R.drawable.n_i_morentouxiang_200, holder.avatar);
            String userName = cc.getUserName();
            // A null or empty user name falls back to the unknown-user label, so the span length
            // below never comes from an empty name.
            if (TextUtils.isEmpty(userName)) {
                userName = AppUtils.getStringRes(R.string.status_history_user_unknow);
            }
            String chatSelf = AppUtils.getStringRes(R.string.chat_self);
            // The base name colour is set first, and the spans below recolour only the name and
            // the self label.
            holder.nameView.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
            // The format string takes the user name first and the self label second.
            String format = String.format(AppUtils.getStringRes(R.string.feedflow_notify_reply), userName, chatSelf);
            SpannableString spannableString = new SpannableString(format);
            // The spans expect the formatted text to start with the user name and end with the
            // self label; for example, a 4-letter name colours characters 0 to 4, and a 2-letter
            // self label in a 20-character text colours 18 to 20.
            spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc12)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc12)), format.length() - chatSelf.length(), format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.nameView.setText(spannableString);
            holder.lastChatView.setText(cc.getContent());
            holder.groupNameView.setText(cc.getGroupName());
            holder.timeView.setText(DateTimeUtils.formatRelativeTime(cc.getCreateTime()));
            // onClick reads this tag; one shared listener, the adapter, serves every row.
            holder.itemView.setTag(cc);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a NewsComment tag, such as the footer, do nothing when clicked.
        if (v.getTag() instanceof NewsComment) {
            NewsComment cc = (NewsComment ) v.getTag();
            FeedDetailActivity.startWithScroll(context, cc.getGid(), cc.getNewsId(), true, 2);
        }
    }

    /**
     * Holder whose child views are looked up once, when the holder is created.
     */
    public static class NotifyItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView lastChatView;
        public TextView groupNameView;
        public TextView timeView;

        public NotifyItemViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.listitem_world_notify_item_img);
            nameView = (TextView) view.findViewById(R.id.listitem_world_notify_item_name);
            lastChatView = (TextView) view.findViewById(R.id.listitem_world_notify_item_lastchat);
            groupNameView = (TextView) view.findViewById(R.id.listitem_world_notify_item_groupname);
            timeView = (TextView) view.findViewById(R.id.listitem_world_notify_item_lastchat_time);
        }
    }

    /**
     * Footer holder; it has no views to bind.
     */
    public static class NotifyFooterViewHolder extends RecyclerView.ViewHolder {
        public NotifyFooterViewHolder(View view) {
            super(view);
        }
    }
}
