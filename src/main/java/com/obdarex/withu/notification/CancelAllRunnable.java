/*
 * Clears every notification of this manager's NotificationManager and resets lastNotifiedId; a
 * manager whose notificationManager was never set only gets the reset.
 */
package com.obdarex.withu.notification;

/**
 * cancel all notifications
 */
class CancelAllRunnable implements Runnable
{
    final ChatNotificationManager manager;

    CancelAllRunnable(ChatNotificationManager anManager)
    {
        manager = anManager;
    }

    @Override
    public void run()
    {
        if (manager.notificationManager != null) {
            manager.notificationManager.cancelAll();
        }
        manager.lastNotifiedId = 0;
    }
}
