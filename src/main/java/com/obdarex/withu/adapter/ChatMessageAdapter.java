package com.obdarex.withu.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.activity.callback.ChatContactSource;
import com.obdarex.withu.messages.MessageManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.ChatMenuPopup;
import com.obdarex.withu.views.chat.ChatListBaseItemLayout;
import com.obdarex.withu.views.chat.ChatListBaseSoundLayout;
import com.obdarex.withu.views.chat.ChatListBaseTextLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面中间列表adapter
 */
public class ChatMessageAdapter extends ViewHolderTrackingAdapter implements ChatListBaseSoundLayout.PlayCompleteListener {
    static final String TAG = ChatMessageAdapter.class.getSimpleName();
    Context context;
    List<JyMessage> messages = null;
    private LinearLayoutManager layoutManager;
    private ItemSupplier chatInfoProvider;
    private UserLookup userProvider;
    private ChatContactSource avatarProvider;
    private MessageManager messageManager;
    private int displayMode;
    private ChatListBaseItemLayout.ItemActionListener itemListener;
    private ChatMenuPopup.MenuActionListener menuListener;
    private int selectMode = 0;
    private long lastBindTime = 0;
    private Handler handler = new Handler();
    private float textSize;
    // 头部HeaderView数量
    protected int headerCount;
    // 尾部FooterView数量
    protected int footerCount;

    /**
     * Header and footer counts are both fixed at 1, so adapter position 0 is the header, positions
     * 1 to n are messages, and position n + 1 is the footer.
     */
    public ChatMessageAdapter(Context context, int displayMode, ChatListBaseItemLayout.ItemActionListener itemActionListener, ChatMenuPopup.MenuActionListener menuActionListener, LinearLayoutManager layoutManager) {
        this.context = context;
        this.displayMode = displayMode;
        this.itemListener = itemActionListener;
        this.menuListener = menuActionListener;
        this.layoutManager = layoutManager;
        messages = new ArrayList<>();
        // The width of this fixed 13-character string at tt4 size is measured once. It is used as
        // the max width of text bubbles and the content width of sound bubbles.
        textSize = AppUtils.measureTextWidth("甲乙丙丁戊己庚辛壬癸子丑寅", R.dimen.tt4);
        headerCount = 1;
        footerCount = 1;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMessages(List<JyMessage> messageLists) {
        if (messageLists != null) {
            // The list is copied, so later changes to the caller's list do not reach the adapter.
            // Nothing is notified here; the caller must refresh the view.
            final List<JyMessage> messageCopyList = new ArrayList<>(messageLists);
            messages = messageCopyList;
        } else {
            messages = new ArrayList<>();
        }
    }

    public void clear() {
        // Only the adapter's own copy is emptied; the list passed to setMessages is untouched.
        this.messages.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setChatInfoProvider(ItemSupplier chatInfoProvider) {
        this.chatInfoProvider = chatInfoProvider;
    }

    public void setUserProvider(UserLookup userProvider) {
        this.userProvider = userProvider;
    }

    public void setAvatarProvider(ChatContactSource avatarProvider) {
        this.avatarProvider = avatarProvider;
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    @Override
    public long getItemId(int position) {
        JyMessage msg = messages.get(position);
        return msg.getMsgSeqLocal();
    }

    @Override
    public void onPlayComplete(String playSound, int position) {
        // This scrolls the played item to just below the title bar height. The next-clip check
        // runs 500 ms later on the handler's thread.
        layoutManager.scrollToPositionWithOffset(position + headerCount, AppUtils.getDimensionOrZero(R.dimen.acticity_titlebar_height));
        handler.postDelayed(new PlaySoundRunnable(this, playSound, position), 500L);
    }

    public boolean isSelfMessage(JyMessage one) {
        // A creator uid of 0 counts as self, the same as the logged-in user's uid.
        return one.getCreatorUid() == 0 || one.getCreatorUid() == LoginUserManager.getInstance().getUid();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        // For example, 5 messages give 1 + 5 + 1 = 7 items.
        return headerCount + getMessageCount() + footerCount;
    }

    // 获取当前消息个数
    public int getMessageCount() {
        return messages == null ? 0 : messages.size();
    }

    // HeaderView类型为 -1000 - (0 ~ N)
    // FooterView类型为 -900
    public int getViewTypeAt(int position) {
        // Valid only for message positions; header and footer positions would index outside
        // messages.
        int index = position - headerCount;
        JyMessage message = messages.get(index);
        return getItemType(message);
    }

    // 区分左右的类型中, 自己发送的为奇数(右侧布局), 他人发送的为偶数(左侧布局)
    private int getItemType(JyMessage message) {
        // Every switch branch, including default, overwrites this initial value.
        int mode = 91;
        boolean self = isSelfMessage(message);
        switch (message.getMsgType()) {
            case 1: {
                // Text, handwriting and sound types fall back to the 90/91 layout unless the send
                // state is 0 or there is extra time.
                if (message.getSendState() == 0 || message.getExtraTime() > 0) {
                    mode = self ? 11 : 10;
                } else {
                    mode = self ? 91 : 90;
                }
            }
            break;
            case 2: {
                if (message.getSendState() == 0) {
                    // A sound URL wins over BType. 40/41 share the image-sound layout with 20/21
                    // and 30/31.
                    if (!TextUtils.isEmpty(message.getSoundUrl())) {
                        mode = self ? 41 : 40;
                    } else if (message.getBType() == 2) {
                        mode = self ? 71 : 70;
                    } else {
                        mode = self ? 21 : 20;
                    }
                } else {
                    mode = self ? 91 : 90;
                }
            }
            break;
            case 3: {
                if (message.getSendState() == 0 || message.getExtraTime() > 0) {
                    mode = self ? 51 : 50;
                } else {
                    mode = self ? 91 : 90;
                }
            }
            break;
            case 4: {
                if (message.getSendState() == 0 || message.getExtraTime() > 0) {
                    mode = self ? 61 : 60;
                } else {
                    mode = self ? 91 : 90;
                }
            }
            break;
            case 5: {
                mode = self ? 71 : 70;
            }
            break;
            case 7: {
                mode = self ? 31 : 30;
            }
            break;
            case 9: {
                mode = self ? 81 : 80;
            }
            break;
            case 10:
            case 17: {
                // Types 10 and 17 share code 100, which has no left/right variant. Neither do 120
                // and 150.
                mode = 100;
            }
            break;
            case 11: {
                mode = self ? 111 : 110;
            }
            break;
            case 12: {
                mode = 120;
            }
            break;
            case 14: {
                mode = self ? 131 : 130;
            }
            break;
            case 15: {
                mode = self ? 141 : 140;
            }
            break;
            case 16: {
                mode = 150;
            }
            break;
            default:
                // Unknown message types still get their own 9990/9991 layouts rather than failing.
                mode = self ? 9991 : 9990;
                break;
        }

        return mode;
    }

    @Override
    public int getItemViewType(int position) {
        int messageCount = getMessageCount();
        // Header types are -1000, -1001, … one per header position, and the footer is -900.
        // onCreateViewHolder splits on these values, so message codes must never reach them.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        } else if (footerCount != 0 && position >= (messageCount + headerCount)) {
            return -900;
        } else {
            return getViewTypeAt(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // lastBindTime only times this bind for the verbose log below.
        lastBindTime = System.currentTimeMillis();
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder cell = (MessageViewHolder) holder;
            final int realPosition = position - headerCount;
            JyMessage message = messages.get(realPosition);
            // previous and next are null at the ends of the list. The layout receives both
            // neighbours.
            JyMessage previous = realPosition - 1 >= 0 ? messages.get(realPosition - 1) : null;
            JyMessage next = realPosition + 1 < messages.size() ? messages.get(realPosition + 1) : null;
            cell.setMode(getItemType(message));
            cell.setDisplayMode(displayMode);
            cell.setItemListener(this.itemListener);
            cell.setMenuListener(this.menuListener);
            // The position given to the layout is the index in messages, not the adapter position.
            cell.setPosition(realPosition);
            cell.setSelectMode(selectMode);
            // Registering this adapter lets a finished clip call onPlayComplete and chain to the next
            // message.
            if (cell.itemLayout instanceof ChatListBaseSoundLayout) {
                ((ChatListBaseSoundLayout) cell.itemLayout).setItemListener(this);
                ((ChatListBaseSoundLayout) cell.itemLayout).setContentWidth(textSize);
            } else if (cell.itemLayout instanceof ChatListBaseTextLayout) {
                ((ChatListBaseTextLayout) cell.itemLayout).setMaxWidth(textSize);
            }
            // All settings above are applied before bind, which runs last.
            cell.bindMessages(message, previous, next);
        }
        Logger.verbose(TAG, "bind position:" + position + ",time:" + (System.currentTimeMillis() - lastBindTime));
    }

    // 创建HeaderView ViewHolder
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int mode) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_chat_space_header, parent, false);
        return new HeaderViewHolder(view);
    }

    // 创建消息View ViewHolder
    public RecyclerView.ViewHolder createMessageHolder(ViewGroup parent, int mode) {
        return new MessageViewHolder(ChatItemLayoutFactory.createItemLayout(context, mode, parent));
    }

    // 创建FooterView ViewHolder
    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int mode) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_chat_space_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int mode) {
        lastBindTime = System.currentTimeMillis();
        RecyclerView.ViewHolder viewHolder;
        // Every header type is at or below -1000, one per header slot.
        if (mode <= -1000) {
            viewHolder = this.createHeaderHolder(parent, mode);
        } else if (mode == -900) {
            viewHolder = this.createFooterHolder(parent, mode);
        } else {
            viewHolder = this.createMessageHolder(parent, mode);
        }
        Logger.verbose(TAG, "create viewType:" + mode + ",time:" + (System.currentTimeMillis() - lastBindTime));
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Only message holders carry a layout that needs onRecycle.
        if (viewHolder instanceof MessageViewHolder) {
            ((MessageViewHolder) viewHolder).recycle();
        }
    }

    /**
     * 消息的ViewHolder
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private ChatListBaseItemLayout itemLayout;

        public MessageViewHolder(View view) {
            super(view);
            // createMessageHolder always passes a ChatListBaseItemLayout, so this cast holds.
            this.itemLayout = (ChatListBaseItemLayout) view;
        }

        public void bindMessages(JyMessage one, JyMessage prev, JyMessage next) {
            itemLayout.setChatInfoProvider(chatInfoProvider);
            itemLayout.setUserProvider(userProvider);
            itemLayout.setAvatarProvider(avatarProvider);
            itemLayout.setCallback(messageManager);
            itemLayout.bind(one, prev, next);
        }

        public void recycle() {
            this.itemLayout.onRecycle();
        }

        public void setMode(int mode) {
            itemLayout.setMessageType(mode);
        }

        public void setDisplayMode(int mode) {
            itemLayout.setLayoutMode(mode);
        }

        public void setItemListener(ChatListBaseItemLayout.ItemActionListener itemListener) {
            itemLayout.setItemListener(itemListener);
        }

        public void setMenuListener(ChatMenuPopup.MenuActionListener menuListener) {
            itemLayout.setPopupListener(menuListener);
        }

        public void setPosition(int position) {
            itemLayout.setPosition(position);
        }

        public void setSelectMode(int selectMode) {
            itemLayout.onIndexChanged(selectMode);
        }
    }

    /**
     * 头部的ViewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 尾部的ViewHolder
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
