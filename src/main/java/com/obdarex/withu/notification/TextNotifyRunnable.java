/*
 * Posts a plain titled notification for showSimpleNotification, using the shared sound rules and
 * the default icons. The id is the text's hash, so equal texts reuse one id, and the entry is
 * cancelled by that id straight after it is posted.
 */
package com.obdarex.withu.notification;

import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;

class TextNotifyRunnable implements Runnable
{
    final ChatNotificationManager manager;
    final String text;
    final String title;

    TextNotifyRunnable(ChatNotificationManager aManager, String aMessage, String aTitle)
    {
        manager = aManager;
        text = aMessage;
        title = aTitle;
    }

    @Override
    public void run()
    {
        String ticker = text;
        String contentText = text;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(QinJianApplication.getInstance());
        // Appending "" turns a null text into the string "null" for the content.
        builder.setContentTitle(title).setContentText(contentText + "");

        manager.applySoundAndVibration(builder);

        builder.setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setLargeIcon(BitmapFactory.decodeResource(QinJianApplication.getInstance().getResources(), R.drawable.icon))
                .setSmallIcon(R.drawable.notify_icon);

        builder.setAutoCancel(true);
        // text must be non-null here, since its hashCode is the notification id.
        int id = text.hashCode();
        manager.notificationManager.notify(id, builder.build());
        manager.notificationManager.cancel(id);
    }
}
