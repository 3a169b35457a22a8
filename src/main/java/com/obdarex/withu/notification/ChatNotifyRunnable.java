/*
 * Posts the notification for a one-to-one chat message on the manager's executor thread. It first
 * checks the chat's group record and the user's own membership settings, then builds the
 * notification, applies the shared sound and icon rules, and posts it under the fixed chat id, so
 * each new message replaces the previous entry. The chat id is recorded afterwards so
 * cancelChatNotification can clear it.
 */
package com.obdarex.withu.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;

/**
 * show notification in a separate thread
 */
class ChatNotifyRunnable implements Runnable
{
    final ChatNotificationManager manager;
    final long chatId;
    final String text;
    final int chatType;
    final long senderId;

    ChatNotifyRunnable(ChatNotificationManager aManager, long aChatId, String aMessage, int aChatType, long aSenderId)
    {
        manager = aManager;
        chatId = aChatId;
        text = aMessage;
        chatType = aChatType;
        senderId = aSenderId;
    }

    @Override
    public void run()
    {
        UserDbManager userDbManager = UserDbManager.getInstance(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid());
        GroupInfo groupInfo = userDbManager.getGroupDao().getGroup(chatId);
        // The membership looked up is the current user's, so its chatNotify flag is the user's own
        // setting for this chat.
        UserInfo userInfo = userDbManager.getGroupDao().getGroupMember(chatId, LoginUserManager.getInstance().getUid());
        // Suppressed when the group record is missing, do-not-disturb is 1, or the membership
        // exists with chatNotify other than 1; a missing membership still allows the notification.
        if (groupInfo == null || 1 == groupInfo.getNoDisturb() || (userInfo != null && userInfo.getChatNotify() != 1)) {
            // 禁止通知 或者 设置为禁止通知
            return;
        } else {
            // 开始通知
            String bar = QinJianApplication.getInstance().getResources().getString(R.string.app_name);
            String ticker = text;
            String contentText = text;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(QinJianApplication.getInstance());
            builder.setContentTitle(bar).setContentText(contentText);

            // Sound and vibration follow the user settings and the 5 s window. The setSound below
            // only replaces a sound chosen here.
            manager.applySoundAndVibration(builder);

            builder.setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false)
                    .setLargeIcon(BitmapFactory.decodeResource(QinJianApplication.getInstance().getResources(), R.drawable.icon));

            // The lock sound replaces an earlier sound only when the settings allowed one.
            Notification soundProbe = builder.build();
            if (soundProbe.sound != null || (soundProbe.defaults & Notification.DEFAULT_SOUND) != 0)
                builder.setSound(Uri.parse("android.resource://" + QinJianApplication.getInstance().getPackageName() + "/" + R.raw.lock));
            // EMUI gets its own small icon; see shouldUseDefaultIcon.
            if (manager.shouldUseDefaultIcon())
                builder.setSmallIcon(R.drawable.notify_icon);
            else
                builder.setSmallIcon(R.drawable.huawei_notify_icon);

            builder.setAutoCancel(false);

            Intent intent = new Intent(manager.context, ChatListActivity.class);
            intent.putExtra("key_notification", true);
            intent.putExtra("key_to_type", chatType);
            intent.putExtra("key_to_id", senderId);
            intent.putExtra("key_gid", chatId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int id = NotificationIds.chatNotificationId();
            // The request code is the fixed id and FLAG_UPDATE_CURRENT replaces the extras, so
            // tapping opens the chat posted most recently.
            PendingIntent pendingIntent = PendingIntent.getActivity(manager.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            manager.notificationManager.notify(id, builder.build());

            // Set only after posting, so a suppressed message leaves the previous value.
            manager.lastNotifiedId = chatId;
        }
    }
}
