package com.obdarex.withu.adapter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.RoundedImageView;

import java.util.List;

public class ChatListAdapter extends BaseAdapter implements View.OnClickListener {
    
    private List<ChatItem> chatItems;
    
    private ChatActionListener listener;
    private SwipeListView swipeListView;
    
    private Bitmap defaultAvatar = null;
    
    public ChatListAdapter() {
        
    }

    public void setSwipeListView(SwipeListView swipeListView) {
      this.swipeListView = swipeListView;
    }
    
    /**
     * The conversations to show, in the order given; the list is kept, not copied.
     */
    public void setData(List<ChatItem> items) {
        this.chatItems = items;
        notifyDataSetChanged();
    }

    public void setDefaultAvatar(Bitmap defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    @Override
    public int getCount() {
        return chatItems == null ? 0 : chatItems.size();
    }
    
    public void clearReferences() {
        listener = null;
        swipeListView = null;
    }

    @Override
    public Object getItem(int position) {
        return chatItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ChatItem chatItem = chatItems.get(position);

        ChatItemHolder holder;
        if (convertView == null) {
            holder = new ChatItemHolder();

            convertView = LayoutInflater.from(QinJianApplication.getInstance())
                    .inflate(
                            R.layout.listitem_user_chat_item, null, false);

            holder.contentView = convertView.findViewById(R.id.listitem_user_chat_item_content);            
            holder.avatarView = (RoundedImageView) convertView
                    .findViewById(R.id.listitem_user_chat_item_img);
            holder.nameView = (LimitLengthTextView) convertView
                    .findViewById(R.id.listitem_user_chat_item_name);
            holder.groupView = (TextView) convertView
                    .findViewById(R.id.listitem_user_chat_item_group);
            holder.lastChatView = (LimitLengthTextView) convertView
                    .findViewById(R.id.listitem_user_chat_item_lastchat);
            holder.unreadCountView = (TextView) convertView
                    .findViewById(R.id.listitem_user_chat_item_unread_number);
            holder.unreadDotView = convertView
                    .findViewById(R.id.listitem_user_chat_item_unread_number2);
            holder.lastChatTimeView = (TextView) convertView
                    .findViewById(R.id.listitem_user_chat_item_lastchat_time);
            holder.pingbiView = (ImageView)convertView.findViewById(R.id.listitem_user_chat_pingbi);
            holder.spaceLine = convertView.findViewById(R.id.listitem_user_chat_item_spcaeline);
            holder.deleteButton = (Button) convertView.findViewById(R.id.listitem_user_chat_item_delete_btn);
            holder.topButton = (Button) convertView.findViewById(R.id.listitem_user_chat_item_top_button);
            holder.chatRoot = convertView.findViewById(R.id.listitem_user_chat_root);
            holder.notifyUnreadRoot = convertView.findViewById(R.id.listitem_notify_unread_root);
            holder.notifyImage = (ImageView) convertView.findViewById(R.id.listitem_notify_img);
            holder.notifyTitle = (TextView) convertView.findViewById(R.id.listitem_notify_title);
            holder.notifyUnreadCount = (TextView) convertView.findViewById(R.id.listitem_notify_unread_number);

            convertView.setTag(holder);
        } else {
            holder = (ChatItemHolder) convertView.getTag();
        }
        
        // Swipe offset leaves room for the two action buttons
        swipeListView.setOffsetLeft((float) (QinJianApplication.getInstance().getScreenWidth()
                - AppUtils.getDimensionOrZero(R.dimen.chat_unread_swipe_button_delete_width) * 2));
        if (chatItem.getSortIndex() == 0) {
            holder.chatRoot.setVisibility(View.VISIBLE);
            holder.notifyUnreadRoot.setVisibility(View.GONE);

            holder.nameView.setMaxLength(8);
            
            GroupInfo groupInfo = chatItem.getHeader();
            holder.pingbiView.setVisibility(View.GONE);

            if (chatItem.getType() != 1) {
                holder.avatarView.setOval(true);
                
                if (chatItem.isSupportedType()) {
                  AvatarLoader.loadImageOrPlaceholder(
                        chatItem.getOwner() != null ? chatItem.getOwner().getAvatar() : null,
                            R.drawable.n_i_morentouxiang_200, holder.avatarView);
                } else {
                  AvatarLoader.loadImageOrPlaceholder(
                      chatItem.getDetail() != null ? chatItem.getDetail().getAvatarUrl() : null,
                          R.drawable.n_i_morentouxiang_200, holder.avatarView);
                }

                holder.groupView.setVisibility(View.VISIBLE);
                bindChatTitle(chatItem, groupInfo, holder.nameView, holder.groupView);

                if (chatItem.getLastUpdate() > 0) {
                    holder.unreadCountView.setVisibility(View.VISIBLE);
                    holder.unreadDotView.setVisibility(View.GONE);
                    if (chatItem.getLastUpdate() > 99) {
                        holder.unreadCountView.setText("99+");
                    } else {
                        holder.unreadCountView.setText(String.valueOf(chatItem.getLastUpdate()));
                    }
                } else {
                    holder.unreadCountView.setVisibility(View.INVISIBLE);
                    holder.unreadDotView.setVisibility(View.GONE);
                }
            } else {
                holder.avatarView.setOval(false);
                holder.groupView.setVisibility(View.GONE);
                holder.nameView
                        .setText(chatItem.getHeader() == null ? 
                            AppUtils.getStringRes(R.string.status_history_user_unknow) : chatItem.getHeader()
                                .getName());
                RoundLoadParam param = new RoundLoadParam();
                param.loadingResId = R.drawable.n_i_morenyuantouxiang_136;
                param.sourceBitmap = defaultAvatar;
                ImageLoaderHelper.displayImage(chatItem.getHeader() != null ? chatItem.getHeader()
                                .getAvatar() : null, holder.avatarView, param);
                
                if (chatItem.getHeader() != null) {
                  holder.unreadCountView.setVisibility(View.VISIBLE);
                  holder.unreadDotView.setVisibility(View.GONE);
                  if (!chatItem.isSelected()) {
                    if(chatItem.getLastUpdate() > 0){
                        holder.unreadCountView.setVisibility(View.GONE);
                        holder.unreadDotView.setVisibility(View.VISIBLE);
                    }else{
                        holder.unreadCountView.setVisibility(View.INVISIBLE);
                        holder.unreadDotView.setVisibility(View.GONE);
                    }
                  }else{
                    if (chatItem.getLastUpdate() > 0) {
                      holder.unreadCountView.setVisibility(View.VISIBLE);
                      holder.unreadDotView.setVisibility(View.GONE);
                      if (chatItem.getLastUpdate() > 99) {
                          holder.unreadCountView.setText("99+");
                      } else {
                          holder.unreadCountView.setText(String.valueOf(chatItem.getLastUpdate()));
                      }
                    }else{
                        holder.unreadCountView.setVisibility(View.INVISIBLE);
                        holder.unreadDotView.setVisibility(View.GONE);
                    }
                  }
                } else {
                  holder.unreadCountView.setVisibility(View.INVISIBLE);
                  holder.unreadDotView.setVisibility(View.GONE);
                }
              if(!chatItem.isSelected())
              holder.pingbiView.setVisibility(View.VISIBLE);
            }

            holder.lastChatView.setMaxLength(16);
            if (chatItem.getMessage() != null) {
                if (chatItem.getType() != 1) {
                    if(!TextUtils.isEmpty(chatItem.getLabel())){
                      holder.lastChatView.setText(buildDraftText(MentionUtils.mentionsToNames(chatItem.getLabel())));
                    }else{
                        if (chatItem.getMessage().getDataType() == 3) {
                            holder.lastChatView.setText(AppUtils.getStringRes(R.string.chat_burnmsg_tips));
                        } else {
                            holder.lastChatView.setText(MessageTextUtils.describeMessage(chatItem));
                        }
                    }                    

                } else {
                    String prefix = "";
                    if (!chatItem.isSelected() && chatItem.getLastUpdate() > 0) {

                        prefix = String.format(
                                AppUtils.getStringOrEmpty(R.string.user_chat_unreadcount),
                                chatItem.getLastUpdate());
                    }

                        String nickname;
                        if (chatItem.getDetail() == null) {
                            nickname = AppUtils.getStringRes(R.string.status_history_user_unknow);
                        } else {
                            nickname = chatItem.getDetail().getName();
                        }

                        if (!TextUtils.isEmpty(chatItem.getLabel())) {
                            holder.lastChatView.setText(prefix + buildDraftText(MentionUtils.mentionsToNames(chatItem
                                      .getLabel())));
                        } else if (chatItem.getMessage().getDataType() == 3) {
                            holder.lastChatView.setText(prefix + nickname + ": "
                                    + AppUtils.getStringRes(R.string.chat_burnmsg_tips));
                        } else {
                            if (chatItem.getMessage().getMsgType() == 16
                                    || chatItem.getMessage().isSystemMessage()
                                    || chatItem.getMessage().getSenderUid() == LoginUserManager.getInstance()
                                            .getUid()) {                                
                                holder.lastChatView.setText(prefix + MessageTextUtils.describeMessage(chatItem));
                            } else {
                                holder.lastChatView.setText(prefix + nickname + ": "
                                        + MessageTextUtils.describeMessage(chatItem));
                            }
                        }
                        
                }
                holder.lastChatTimeView.setText(
                    DateTimeUtils.formatRelativeDay(chatItem.getStartTime()));
            } else {
                
              if(!TextUtils.isEmpty(chatItem.getLabel())){
                holder.lastChatView.setText(buildDraftText(MentionUtils.mentionsToNames(chatItem.getLabel())));
                }else{
                  holder.lastChatView.setText("");
                  }
              holder.lastChatTimeView.setText("");
            }
        } else {
            holder.chatRoot.setVisibility(View.GONE);
            holder.notifyUnreadRoot.setVisibility(View.VISIBLE);
            // 1: comment notifications, otherwise global notifications
            if (1 == chatItem.getSortIndex()) {
                holder.notifyImage.setImageResource(R.drawable.n_i_pinglun_100);
                holder.notifyTitle.setText(AppUtils.getStringRes(R.string.msgcomment_title));
            } else {
                holder.notifyImage.setImageResource(R.drawable.n_i_tongzhi_100);
                holder.notifyTitle.setText(AppUtils.getStringRes(R.string.global_notify_title));
            }

            if (chatItem.getLastUpdate() > 0) {
                holder.notifyUnreadCount.setVisibility(View.VISIBLE);
                holder.notifyUnreadCount.setText(String.valueOf(chatItem.getLastUpdate()));
            } else {
                holder.notifyUnreadCount.setVisibility(View.GONE);
            }
        }

        if (position == 0) {
            holder.spaceLine.setVisibility(View.GONE);
        } else {
            holder.spaceLine.setVisibility(View.VISIBLE);
        }

        if (chatItem.getGroup() > 0) {
            holder.contentView.setBackgroundResource(R.color.cc15);
            holder.topButton.setText(R.string.chatlist_unread_untop);
        } else {
            holder.contentView.setBackgroundResource(R.color.cc17);
            holder.topButton.setText(R.string.chatlist_unread_top);
        }
         
        
        holder.deleteButton.setTag(chatItem);
        holder.deleteButton.setOnClickListener(this);
        holder.topButton.setTag(chatItem);
        holder.topButton.setOnClickListener(this);
       
        return convertView;
    }

  private SpannableStringBuilder buildDraftText(String name){
    
    SpannableStringBuilder ssb = new SpannableStringBuilder(
              "[草稿]" + name);

      ssb.setSpan(new ForegroundColorSpan(AppUtils
              .getColorOrDefault(R.color.cc6)), 0,
              "[草稿]".length(),
              SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

    return ssb;
  }
    
    private void bindChatTitle(
            ChatItem chatItem, 
            GroupInfo groupInfo, 
            TextView nameView, 
            TextView groupNameView) {
        nameView
          .setText(chatItem.isSupportedType() ? (chatItem.getOwner() == null ? 
                  AppUtils.getStringRes(R.string.status_history_user_unknow) : chatItem.getOwner().getNickName())
             : (chatItem.getDetail() == null ?
                     AppUtils.getStringRes(R.string.status_history_user_unknow) : chatItem.getDetail().getName()));
        
        // 9999 marks the system group
        if (chatItem.getTime() == 9999L) {
            groupNameView.setVisibility(View.VISIBLE);
            groupNameView.setText("来自" + AppUtils.getStringRes(R.string.chat_systemgroup));
        } else if (groupInfo != null) {
            groupNameView.setVisibility(View.VISIBLE);
            groupNameView.setText("来自" + (groupInfo.getName() == null ? "" : AppUtils.ellipsizeText(groupInfo.getName(), 12)));
        } else {
            groupNameView.setVisibility(View.GONE);
        }
    }
    
    public void setActionListener(ChatActionListener l) {
        listener = l;
    }

    public class ChatItemHolder {
        public LimitLengthTextView nameView;
        public TextView groupView;
        public LimitLengthTextView lastChatView;
        public TextView unreadCountView;
        public View unreadDotView;
        public TextView lastChatTimeView;
        public RoundedImageView avatarView;
        public ImageView pingbiView;
        public View spaceLine;
        
        public View contentView;
        public Button deleteButton;
        public Button topButton;

        View notifyUnreadRoot;
        View chatRoot;
        ImageView notifyImage;
        TextView notifyUnreadCount;
        TextView notifyTitle;
    }
    
    public interface ChatActionListener{
        void onTopClick(View view, ChatItem item);
        void onDeleteClick(View view, ChatItem item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listitem_user_chat_item_delete_btn:
                if (listener != null) {
                    listener.onDeleteClick(v, (ChatItem) v.getTag());
                }
                break;
            case R.id.listitem_user_chat_item_top_button:
                if (listener != null) {
                    listener.onTopClick(v, (ChatItem) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    public void setChatItems(List<ChatItem> chatItems) {
        this.chatItems = chatItems;
        notifyDataSetChanged();
    }
}
