/*
 * Produces display strings for chat sessions and groups, each falling back through nickname,
 * profile or contact names and ending with an empty string, null or a given id when nothing is
 * set. describeMessage turns a chat item's latest message into a short preview label chosen by
 * message type. The two sorting methods reorder GroupInfo lists in place, either by role and
 * creation time or by a pin order that applyTopOrder first writes into each group's memberCount
 * field.
 */
package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.emoticon.PhizCache;
import com.obdarex.withu.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class MessageTextUtils {

    /**
     * Nickname first, then the extra info name; a null user or neither name set gives an empty
     * string.
     */
    public static String getDisplayName(GroupInfo group, UserInfo user) {
        String displayName = "";
        if (user == null) {
            return displayName;
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            displayName = user.getNickname();
        } else if (user.getExtraInfo() != null && !TextUtils.isEmpty(user.getExtraInfo().getName())) {
            displayName = user.getExtraInfo().getName();
        }
        return displayName;
    }

    /**
     * Same lookup, but falls back to id, for example when the user is null.
     */
    public static String getDisplayNameOrDefault(String id, GroupInfo group, UserInfo user) {
        String displayName = getDisplayName(group, user);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return id;
    }

    /**
     * Unlike getDisplayName, a nickname of only spaces is skipped here in favour of the extra info
     * name; a usable nickname is returned untrimmed.
     */
    public static String getSenderName(UserInfo user) {
        String name = "";
        if (user == null) {
            return name;
        }
        if (user.getNickname() != null && !TextUtils.isEmpty(user.getNickname().trim())) {
            name = user.getNickname();
        } else if (user.getExtraInfo() != null && !TextUtils.isEmpty(user.getExtraInfo().getName())) {
            name = user.getExtraInfo().getName();
        }
        return name;
    }

    public static String getSessionName(Contact contact) {
        String sessionName = "";
        if (contact == null) {
            return sessionName;
        }
        if (!TextUtils.isEmpty(contact.getName())) {
            sessionName = contact.getName();
        }
        return sessionName;
    }

    /**
     * Tries the user's display name, then the contact's nickname, and returns null rather than an
     * empty string when neither is set.
     */
    public static String getSessionTitle(UserInfo user, Contact contact) {
        if (user != null && !TextUtils.isEmpty(user.getDisplayName())) {
            return user.getDisplayName();
        }

        if (contact != null && !TextUtils.isEmpty(contact.getNickname())) {
            return contact.getNickname();
        }

        return null;
    }

    /**
     * id is returned whenever getSessionTitle gives null or empty.
     */
    public static String getSessionTitleOrDefault(String id, UserInfo user, Contact contact) {
        String sessionTitle = getSessionTitle(user, contact);
        if (!TextUtils.isEmpty(sessionTitle)) {
            return sessionTitle;
        }
        return id;
    }

    public static String getSessionSubtitle(Contact contact) {
        if (contact != null && !TextUtils.isEmpty(contact.getNickname())) {
            return contact.getNickname();
        }
        return null;
    }

    /**
     * The user's nickname wins over the contact's name; null when neither is present.
     */
    public static String getDisplayLabel(UserInfo user, Contact contact) {
        String displayName = null;
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            displayName = user.getNickname();
        } else if (contact != null && !TextUtils.isEmpty(contact.getName())) {
            displayName = contact.getName();
        }
        return displayName;
    }

    /***
     * 当前登录用户显示为"我"
     */
    public static String getSenderLabel(Contact contact) {
        String senderLabel = "";
        if (contact == null) {
            return senderLabel;
        }
        // Matches by uid against the logged-in user; other contacts without a name give an empty
        // string.
        if (contact.getUid() == LoginUserManager.getInstance().getUid()) {
            senderLabel = QinJianApplication.getInstance().getString(R.string.chat_self);
        } else if (!TextUtils.isEmpty(contact.getName())) {
            senderLabel = contact.getName();
        }
        return senderLabel;
    }

    public static String getConversationTitle(GroupInfo group) {
        String groupname = "";
        if (group == null) {
            return groupname;
        }
        if (!TextUtils.isEmpty(group.getName())) {
            groupname = group.getName();
        }

        return groupname;
    }

    /**
     * item must not be null. A message whose sendState is 3 gets the generic label whatever its
     * type; otherwise the label is chosen by msgType, and a type with no case gives an empty
     * string.
     */
    public static String describeMessage(ChatItem item) {
        String content = "";
        JyMessage message = item.getMessage();
        if (message == null) {
            return content;
        }
        if (message.getSendState() == 3) {
            return "[消息]";
        }
        switch (message.getMsgType()) {
            case 1:
                content = message.getMsgContent();
                break;
            case 2:
                content = "[图片]";
                break;
            case 4:
                content = "[语音]";
                break;
            case 6:
                content = "[贺卡]";
                break;
            case 5:
                // Emoticon messages show the name PhizCache holds for the content key, so that
                // lookup must find an item.
                content = "[" + PhizCache.getInstance().getItem(message.getMsgContent()).getName() + "]";
                break;
            case 3:
                content = "[手写]";
                break;
            case 10:
                // Types 10 and 17 are worded by the util package's MessageTextUtils, which shares
                // this class's simple name.
                content = com.obdarex.withu.util.MessageTextUtils.getLastMessageText(message.getMsgContent());
                break;
            case 7:
                content = "[位置]";
                break;
            case 14:
                content = "[视频消息]";
                break;
            case 11:
                content = "[小视频]";
                break;
            case 9:
                content = "[图片标签]";
                break;
            case 17:
                content = com.obdarex.withu.util.MessageTextUtils.getNotificationText(message.getGiftMessage());
                break;
            case 12:
                // Card messages show their summary, or a fixed label when no card is attached.
                content = message.getCardMessage() != null ? message.getCardMessage().getSummary() : "[卡片消息]";
                break;
            case 15:
                content = "[WithU红包]";
                break;
            case 16:
                // The lucky-money line names a sender and a receiver from the viewer's side: if
                // the viewer created the message the sender is "you" and the receiver is the
                // subtitle; if the viewer is the notice target these swap; otherwise the sender is
                // the owner's name for owned items or else the detail nickname, and the receiver
                // is the subtitle.
                String luckySender = "";
                String luckyUsername = "";
                if (message.getCreatorUid() == LoginUserManager.getInstance().getUid()) {
                    luckySender = AppUtils.getStringRes(R.string.chat_you);
                    luckyUsername = item.getSubtitle();
                } else if (item.getMessage() != null
                        && item.getMessage().getNoticeMessage() != null
                        && item.getMessage().getNoticeMessage().getTargetUid() == LoginUserManager.getInstance().getUid()) {
                    luckySender = item.getSubtitle();
                    luckyUsername = AppUtils.getStringRes(R.string.chat_you);
                } else {
                    luckySender = item.hasOwner() ? (item.getOwner() != null ? item.getOwner().getName() : "") : (item.getDetail() != null ? item.getDetail().getNickname() : "");
                    luckyUsername = item.getSubtitle();
                }
                // The format string takes the sender first and the receiver second.
                content = String.format(AppUtils.getStringRes(R.string.chat_luckyreceive), luckySender, luckyUsername);
                break;
        }
        return content;
    }

    /**
     * Sorts in place with MessageOrderComparator and returns the same list; null or empty lists
     * come back untouched.
     */
    public static List<GroupInfo> sortConversations(List<GroupInfo> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        Collections.sort(list, new MessageOrderComparator());
        return list;
    }

    /**
     * memberCount is reused as the pin order: each group gets the value stored under its id in
     * orderMap, or 0 when absent, which PinnedOrderComparator treats as not pinned. A null
     * orderMap leaves the current values and still sorts; the lock is the class, shared by every
     * caller.
     */
    public static synchronized void applyTopOrder(List<GroupInfo> list, LongSparseArray<Long> orderMap) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (orderMap != null) {
            for (int i = 0; i < list.size(); i++) {
                long uid = list.get(i).getId();
                if (orderMap.indexOfKey(uid) >= 0) {
                    list.get(i).setMemberCount(orderMap.get(uid));
                } else {
                    list.get(i).setMemberCount(0L);
                }
            }
        }

        Collections.sort(list, new PinnedOrderComparator());
    }
}
