/*
 * Removes the single-chat notification by its fixed id and resets lastNotifiedId, so a later
 * cancelChatNotification does not match a stale chat.
 */
package com.obdarex.withu.notification;

class CancelChatRunnable implements Runnable
{
    final ChatNotificationManager manager;

    CancelChatRunnable(ChatNotificationManager anManager)
    {
        manager = anManager;
    }

    @Override
    public void run()
    {
        manager.notificationManager.cancel(NotificationIds.chatNotificationId());
        manager.lastNotifiedId = 0;
    }
}
