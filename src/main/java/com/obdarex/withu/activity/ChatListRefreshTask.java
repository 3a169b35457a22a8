/*
 * Applies a message-list change to ChatListActivity on the UI thread. It reads the visible range
 * and drops updates meant for another chat. Then MessageTextUtils.getBubbleType picks the scroll
 * or unread-badge behaviour, and the messages go to the adapter.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MessageTextUtils;

import java.util.List;

class ChatListRefreshTask implements Runnable {

    final ChatListActivity activity;
    final int chatType;
    final long threadId;
    final long groupId;
    final int changeType;
    final int count;
    final List messages;

    ChatListRefreshTask(ChatListActivity activity, int chatType, long threadId, long groupId, int changeType, int count, List messages) {
        this.activity = activity;
        this.chatType = chatType;
        this.threadId = threadId;
        this.groupId = groupId;
        this.changeType = changeType;
        this.count = count;
        this.messages = messages;
    }

    @Override
    public void run() {
        activity.readVisibleRange();
        // Type, id and group must all match the open chat; otherwise nothing is done, not even the
        // adapter update.
        if (activity.toType != chatType
                || threadId != activity.toId
                || groupId != activity.gid) {
            return;
        }
        int type = MessageTextUtils.getBubbleType(changeType, activity.firstVisiblePos, activity.visibleCount, activity.totalItemCount);
        switch (type) {
            case 1:
                // Case 1 scrolls to the last of count messages, shifted by the header rows. For
                // example, count 5 with one header scrolls to position 5.
                activity.layoutManager.scrollToPositionWithOffset(count - 1 + activity.chatAdapter.getHeaderCount(), 0);
                break;
            case 2:
                // Case 2 jumps to the end. When the list holds at most two items and new messages
                // exist, the messages' size is used as the target position.
                if (activity.totalItemCount - 2 <= 0 && messages != null && !messages.isEmpty()) {
                    activity.layoutManager.scrollToPositionWithOffset(messages.size(), 0);
                } else
                    activity.layoutManager.scrollToPositionWithOffset(activity.totalItemCount, 0);
                break;
            case 6:
                // Case 6 with no new messages returns before the adapter update.
                if (count == 0) {
                    return;
                }

                if (!activity.stopped && !activity.paused) {
                    AppUtils.vibrateIfEnabled();
                }

                // New counts add up across refreshes. For example, 2 pending plus count 3 shows
                // "5" followed by the chat_newmsgcount text.
                activity.newUnreadCount += count;
                if (activity.newUnreadCount > 0) {
                    activity.newUnReadMsgView.setVisibility(View.VISIBLE);
                    activity.newUnReadMsgView.setText(String.valueOf(activity.newUnreadCount) + activity.getResources().getString(R.string.chat_newmsgcount));
                }
                else
                    activity.newUnReadMsgView.setVisibility(View.GONE);
            default:
                break;
        }
        activity.chatAdapter.setMessages(messages);
        activity.chatAdapter.notifyDataSetChanged();
    }
}
