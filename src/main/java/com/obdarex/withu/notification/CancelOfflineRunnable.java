/*
 * Removes the notification posted under the personal id, which GroupNotifyRunnable uses;
 * lastNotifiedId is left unchanged.
 */
package com.obdarex.withu.notification;

class CancelOfflineRunnable implements Runnable
{
    final ChatNotificationManager manager;

    CancelOfflineRunnable(ChatNotificationManager anManager)
    {
        manager = anManager;
    }

    @Override
    public void run()
    {
        manager.notificationManager.cancel(NotificationIds.personalNotificationId());
    }
}
