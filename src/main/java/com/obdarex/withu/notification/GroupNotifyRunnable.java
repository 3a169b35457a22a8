/*
 * Posts the notification for a group message on the manager's executor thread. It looks up the
 * sender through group membership or contacts, builds the notification with the shared sound and
 * icon rules, and posts it under the fixed personal id, so each new group message replaces the
 * previous one and cancelOfflineNotification removes it. lastNotifiedId is not touched, so
 * cancelChatNotification never removes this entry.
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
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.album.MessageTextUtils;

class GroupNotifyRunnable implements Runnable
{
    final ChatNotificationManager manager;
    final long groupId;
    /**
     * Holds the sender's uid, as passed by notifyGroupChat.
     */
    final long chatId;
    final String text;
    final int chatType;

    GroupNotifyRunnable(ChatNotificationManager aManager, long groupId, long chatId, String aMessage, int aChatType)
    {
        manager = aManager;
        this.groupId = groupId;
        this.chatId = chatId;
        text = aMessage;
        chatType = aChatType;
    }

    @Override
    public void run()
    {
        String sendName = null;

        UserDbManager userDbManager = UserDbManager.getInstance(QinJianApplication.getInstance(), LoginUserManager.getInstance().getUid());
        userDbManager.getGroupDao().getGroup(groupId);
        UserInfo user = userDbManager.getGroupDao().getGroupMember(groupId, chatId);
        Contact contact = userDbManager.getUserDao().getContact(chatId);

        // The contact is attached to the member record before MessageTextUtils derives a name;
        // without a member record the contact name is used.
        if (user != null) {
            user.setContact(contact);
            sendName = MessageTextUtils.getSenderName(user);
        } else if (contact != null) {
            sendName = contact.getName();
        }

        String bar = QinJianApplication.getInstance().getResources().getString(R.string.app_name);
        String ticker = text;
        String contentText = text;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(QinJianApplication.getInstance());
        builder.setContentTitle(bar).setContentText(contentText);

        // Sound and vibration follow the user settings and the 5 s window. The setSound below
        // only replaces a sound set here.
        manager.applySoundAndVibration(builder);

        builder.setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setLargeIcon(BitmapFactory.decodeResource(QinJianApplication.getInstance().getResources(), R.drawable.icon));

        // The lock sound replaces an earlier sound only when the settings allowed one.
        Notification soundProbe = builder.build();
        if (soundProbe.sound != null || (soundProbe.defaults & Notification.DEFAULT_SOUND) != 0)
            builder.setSound(Uri.parse("android.resource://" + QinJianApplication.getInstance().getPackageName() + "/" + R.raw.lock));
        if (manager.shouldUseDefaultIcon())
            builder.setSmallIcon(R.drawable.notify_icon);
        else
            builder.setSmallIcon(R.drawable.huawei_notify_icon);

        builder.setAutoCancel(false);

        Intent intent = new Intent(manager.context, ChatListActivity.class);
        intent.putExtra("key_notification", true);
        intent.putExtra("key_to_type", chatType);
        // key_to_id receives the sender uid and key_gid the group id.
        intent.putExtra("key_to_id", chatId);
        intent.putExtra("key_gid", groupId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Shares its id with CancelOfflineRunnable, so cancelOfflineNotification clears the latest
        // group notification.
        int id = NotificationIds.personalNotificationId();
        // Same request code every time, so FLAG_UPDATE_CURRENT makes the one pending intent carry
        // the latest group's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(manager.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        manager.notificationManager.notify(id, builder.build());
    }
}
