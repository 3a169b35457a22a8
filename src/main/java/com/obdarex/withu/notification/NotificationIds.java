/*
 * Supplies the fixed notification ids for chat and group notifications, each the String hashCode
 * of a constant key. The value is the same on every call, which lets a later notify replace an
 * earlier entry and lets cancel find it.
 */
package com.obdarex.withu.notification;

public class NotificationIds
{
    private static String TAG = "NotificationUtils";
    static StringBuilder keyBuilder = new StringBuilder();

    public static int chatNotificationId()
    {
        synchronized (NotificationIds.class.getClass()) {
            // The shared builder is emptied before and after use, and the lock keeps the two
            // methods from interleaving on it.
            keyBuilder.setLength(0);
            keyBuilder.append("_");
            keyBuilder.append("GOCRC");
            int hash = keyBuilder.toString().hashCode();
            keyBuilder.setLength(0);
            return hash;
        }
    }

    public static int personalNotificationId()
    {
        synchronized (NotificationIds.class.getClass()) {
            keyBuilder.setLength(0);
            keyBuilder.append("_");
            keyBuilder.append("POCRC");
            int hash = keyBuilder.toString().hashCode();
            keyBuilder.setLength(0);
            return hash;
        }
    }

}
