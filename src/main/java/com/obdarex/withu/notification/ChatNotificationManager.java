/*
 * Turns incoming chat message events into status-bar notifications for the logged-in user. setUid
 * registers for process event 12289, and clearUid unregisters, resets state and cancels
 * everything. onProcessEvent filters out own, special and currently open messages, builds the
 * text, and routes to the single or group path. All posting and cancelling runs as runnables on
 * one single-thread executor, so they execute in submission order. updateState and resetState
 * record the chat on screen so its messages are suppressed, and lastNotifiedId ties
 * cancelChatNotification to the chat last shown.
 */
package com.obdarex.withu.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.login.provider.UserBoundListener;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ChatMessagesResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.emoticon.PhizCache;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.RomUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ChatNotificationManager extends UserBoundListener implements ProcessListener
{
    private static String TAG = "JyNotificationManager";
    private static ChatNotificationManager instance = new ChatNotificationManager();
    /**
     * One worker thread: notify and cancel tasks never overlap and run in the order queued, so a
     * cancel queued after a notify removes it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Both are set in setUid; until then the methods that check notificationManager return early.
     */
    Context context;
    NotificationManager notificationManager;
    /**
     * Identify the chat currently on screen; 0 in all three means none.
     */
    private AtomicInteger lastChatType = new AtomicInteger(0);
    private AtomicLong lastChatId = new AtomicLong(0);
    private AtomicLong lastGroupId = new AtomicLong(0);
    /**
     * Time of the last applySoundAndVibration call, used for the 5 s quiet window.
     */
    private AtomicLong lastSoundTime = new AtomicLong(0);
    /**
     * Written by ChatNotifyRunnable on the executor thread and read by cancelChatNotification.
     */
    long lastNotifiedId = 0; // 最近一次通知的 chatid 记录

    private ChatNotificationManager()
    {
    }

    public static ChatNotificationManager getInstance()
    {
        return instance;
    }

    @Override
    protected void setUid(long anUid)
    {
        super.setUid(anUid);
        context = QinJianApplication.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Events are handled only while a user is bound, between this call and the removal in
        // clearUid.
        ProcessManager.getInstance().addListener(12289, this);
    }

    @Override
    protected void clearUid()
    {
        super.clearUid();
        ProcessManager.getInstance().removeListener(12289, this);
        // Fresh atomics reset the per-user state; the queued cancelAll then clears any
        // notifications still shown.
        lastChatType = new AtomicInteger(0);
        lastChatId = new AtomicLong(0);
        lastGroupId = new AtomicLong(0);
        lastSoundTime = new AtomicLong(0);
        lastNotifiedId = 0;
        cancelAll();
    }

    public void cancelAll()
    {
        executor.execute(new CancelAllRunnable(this));
    }

    public void cancelChatNotification(long id)
    {
        if (null == notificationManager) {
            return;
        }

        // Both single-chat notifications share one id, so cancelling is tied to the chat last
        // posted: with 42 last posted, cancelChatNotification(7) does nothing.
        if (id == lastNotifiedId) {
            executor.execute(new CancelChatRunnable(this));
        }
    }

    public void cancelOfflineNotification()
    {
        if (notificationManager == null) {
            return;
        }
        executor.execute(new CancelOfflineRunnable(this));
    }

    /**
     * notifySingleChat compares its chatId with the toId stored here; notifyGroupChat compares its
     * groupId and senderId with toId and gid.
     */
    public void updateState(int toType, long toId, long gid)
    {
        lastChatType.set(toType);
        lastChatId.set(toId);
        lastGroupId.set(gid);
    }

    public void resetState()
    {
        lastChatType.set(0);
        lastChatId.set(0);
        lastGroupId.set(0);
    }

    public void notifySingleChat(int chatType, long senderId, long chatId, String text)
    {
        if (notificationManager == null) {
            return;
        }

        if (!LoginUserManager.getInstance().isLoggedIn()) {
            Logger.warn(TAG, "updateOfflineChatMsg user is not valid");
            return;
        }

        if (lastChatId.get() == chatId) {
            // 当前聊天不需要通知
            return;
        }

        ChatNotifyRunnable runnable = new ChatNotifyRunnable(this, chatId, text, chatType, senderId);
        executor.execute(runnable);
    }

    public void notifyGroupChat(int chatType, long groupId, long senderId, String text)
    {
        if (notificationManager == null) {
            return;
        }
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            Logger.warn(TAG, "updateOfflineChatMsg user is not valid");
            return;
        }

        if (lastChatId.get() == groupId && lastGroupId.get() == senderId) {
            // 当前聊天不需要通知
            return;
        }

        GroupNotifyRunnable runnable = new GroupNotifyRunnable(this, groupId, senderId, text, chatType);
        executor.execute(runnable);
    }

    private int notifyMode = -1;

    final boolean shouldUseDefaultIcon()
    {
        // Detects the ROM once; only EMUI (mode 1) returns false, while MIUI (2) and every other
        // ROM (0) get the default icon.
        if (notifyMode == -1) {
            // not initialized yet
            detectNotifyMode();
        }

        return (notifyMode == 1 ? false : true); // true for default mode
    }

    private void detectNotifyMode()
    {
        if (RomUtils.isMiui()) {
            notifyMode = 2;
        } else if (RomUtils.isEmui()) {
            notifyMode = 1;
        } else {
            notifyMode = 0;
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity anEvent)
    {
        if (anEvent instanceof ChatMessagesResponse) {
            ChatMessagesResponse request = (ChatMessagesResponse) anEvent;
            // Only the first message of a flagged, non-empty batch is considered; the rest of the
            // batch produces no notification.
            if (request.isFlagged() && request.getMessages() != null && request.getMessages().size() > 0) {
                JyMessage message = request.getMessages().get(0);
                if (message.getCreatorUid() == LoginUserManager.getInstance().getUid()) {
                    return;
                }

                if (message.isSpecialType()) {
                    return;
                }

                // Drops the message when its toType, gid and toId equal lastChatType, lastChatId
                // and lastGroupId respectively.
                if (message.getToType() == lastChatType.get() && lastChatId.get() == message.getGid() && message.getToId() == lastGroupId.get()) {
                    return;
                }

                String text = buildNotificationText(message);

                // toType 1 passes toId as the sender and gid as the chat id; other types pass gid
                // as the group and the creator as the sender.
                if (message.getToType() == 1) {
                    notifySingleChat(message.getToType(), message.getToId(), message.getGid(), text);
                } else {
                    notifyGroupChat(message.getToType(), message.getGid(), message.getCreatorUid(), text);
                }
            }
        }
    }

    private String buildNotificationText(JyMessage message)
    {
        String text = null;
        int resId = 0;
        // Boolean.valueOf is true only for "true" ignoring case, so any other stored value yields
        // the generic new-message string with no sender prefix.
        if (!Boolean.valueOf(PreferenceStore.forUser(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid()).getString("setting_tongzhi_type",
                "true"))) {
            text = AppUtils.getStringRes(R.string.notification_message_newmessage);
        } else {
            if (message.getMsgType() == 2) {
                resId = R.string.notification_message_image;
            } else if (message.getMsgType() == 3) {
                resId = R.string.notification_message_handwrite;
            } else if (message.getMsgType() == 4) {
                resId = R.string.notification_message_sound;
            } else if (message.getMsgType() == 5) {
                // 表情通知改造：通知栏中转表情用表情包的显示类型替代
                PhizItem cacheItem = PhizCache.getInstance().getItem(message.getMsgContent());
                if (cacheItem != null) {
                    text = ": " + "[" + cacheItem.getName() + "]";
                }
            } else if (message.getMsgType() == 6) {
                resId = R.string.notification_message_greetingcard;
            } else if (message.getMsgType() == 7) {
                resId = R.string.notification_message_location;
            } else if (message.getMsgType() == 8) {
                resId = R.string.notification_message_share;
            } else if (message.getMsgType() == 9) {
                resId = R.string.notification_message_albumtag;
            } else if (message.getMsgType() == 1) {
                // sendState 0 shows the content shortened by ellipsizeText with limit 20; any
                // other state shows the fixed burn-text string.
                if (message.getSendState() == 0) {
                    text = AppUtils.ellipsizeText(message.getMsgContent(), 20);
                } else {
                    resId = R.string.notification_message_burn_text;
                }
            } else if (message.getMsgType() == 12) {
                if (message.getCardMessage() != null) {
                    text = message.getCardMessage().getText();
                } else {
                    resId = R.string.notification_message_worldcard;
                }
            } else if (message.getMsgType() == 11) {
                resId = R.string.notification_message_smallvideo;
            } else if (message.getMsgType() == 15) {
                resId = R.string.notification_message_luck;
            } else if (message.getMsgType() == 16) {
                // Fills the lucky-receive template with the sender's name and the localized word
                // for you; the lookup uses toId as the group id and falls back to the contact name
                // or an empty string.
                String you = AppUtils.getStringRes(R.string.chat_you);
                String sendName = null;
                UserDbManager userDbManager = UserDbManager.getInstance(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid());
                if (userDbManager != null) {
                    GroupInfo group = userDbManager.getGroupDao().getGroup(message.getToId());
                    UserInfo userInfo = userDbManager.getGroupDao().getGroupMember(message.getToId(), message.getCreatorUid());
                    Contact contact = userDbManager.getUserDao().getContact(message.getCreatorUid());
                    if ((null != userInfo) && (null != group)) {
                        if (group.getDisplayNickname() == 1) {
                            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                                sendName = userInfo.getNickname();
                            } else {
                                sendName = null != contact ? contact.getName() : "";
                            }

                        } else {
                            sendName = null != contact ? contact.getName() : "";
                        }
                    } else {
                        sendName = null != contact ? contact.getName() : "";
                    }
                }

                text = String.format(AppUtils.getStringRes(R.string.chat_luckyreceive), sendName, you);
            } else {
                resId = R.string.notification_message_unknow;
            }

            // A chosen resource string replaces text; branches that set text directly leave resId
            // at 0.
            if (resId != 0) {
                text = AppUtils.getStringRes(resId);
            }

            UserDbManager userDbManager = UserDbManager.getInstance(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid());
            if (userDbManager != null) {
                GroupInfo group = userDbManager.getGroupDao().getGroup(message.getGid());
                UserInfo userInfo = userDbManager.getGroupDao().getGroupMember(message.getGid(), message.getCreatorUid());
                Contact contact = userDbManager.getUserDao().getContact(message.getCreatorUid());
                StringBuilder stringBuilder = new StringBuilder();

                // 如果设置了显示昵称名字
                if (null != userInfo && null != group && group.getDisplayNickname() == 1) {
                    if (!TextUtils.isEmpty(userInfo.getNickname())) {
                        stringBuilder.append(userInfo.getNickname());
                    }
                }

                if (stringBuilder.length() == 0 && null != contact) {
                    stringBuilder.append(contact.getName());
                }

                // For toType 1 with a known group, contact A in group G with body Hi gives "A[G]:
                // Hi".
                if (message.getToType() == 1 && null != group) {
                    stringBuilder.append("[").append(group.getName()).append("]");
                }

                stringBuilder.append(": ").append(text);
                if (stringBuilder.length() > 0) {
                    text = stringBuilder.toString();
                }
            }
        }
        return text;
    }

    void applySoundAndVibration(NotificationCompat.Builder builder)
    {
        // 获取接收消息的声音和震动设置
        boolean xiangling = Boolean.valueOf(PreferenceStore.forUser(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid()).getString("setting_xiangling_type",
                "true"));
        boolean zendong = Boolean.valueOf(PreferenceStore.forUser(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid()).getString("setting_zendong_type",
                "true"));

        // 与上一条通知间隔不足5秒时不再提示声音和震动
        long now = System.currentTimeMillis();
        // lastSoundTime is updated on every call, even a silent one, so calls at t, t+3 s and t+7
        // s alert only at t: both 3 and 7−3 = 4 are under 5.
        if (now - lastSoundTime.get() >= 5 * 1000) {
            if (xiangling && zendong) {
                // Both on gives default vibration plus the bundled sound; both off gives only
                // default lights.
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                builder.setSound(Uri.parse("android.resource://" + QinJianApplication.getInstance().getPackageName() + "/" + R.raw.notification));
            } else if (xiangling) {
                builder.setSound(Uri.parse("android.resource://" + QinJianApplication.getInstance().getPackageName() + "/" + R.raw.notification));
            } else if (zendong) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
        }
        lastSoundTime.set(now);
    }

    public void showSimpleNotification(String title, String text)
    {
        // Runs on the same executor as chat notifications, so it shares the 5 s sound window.
        TextNotifyRunnable runnable = new TextNotifyRunnable(this, text, title);
        executor.execute(runnable);
    }
}
