/*
 * Shows and cancels one ongoing notification for a call in progress. Tapping it reopens
 * MVoipActicity with the call direction, video flag and the group and user ids read from
 * MVoipManager. Show and cancel both use the fixed id 888, so a second show replaces the first.
 * The NotificationManager is looked up once, when the singleton is first requested.
 */
package com.obdarex.withu.voip.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.voip.refactor.MVoipActicity;
import com.obdarex.withu.voip.refactor.MVoipManager;

public class VoipNotifier {

    private final NotificationManager notificationManager;
    private static VoipNotifier instance;

    private VoipNotifier() {
        notificationManager = (NotificationManager) QinJianApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static VoipNotifier getInstance() {
        synchronized (VoipNotifier.class) {
            if (instance == null) {
                instance = new VoipNotifier();
            }
        }
        return instance;
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        // This id must match the one passed to notify in showNotification.
        notificationManager.cancel(888);
        Logger.info("voip", "cancelNotify");
    }

    /**
     * isVideo only selects the text line, and it is unboxed, so null throws NullPointerException.
     * The intent's video extra comes from MVoipManager, not from this argument.
     */
    public void showNotification(String title, Boolean isVideo) {
        //正在通话中，弹出一个通知消息处理
        //重新拉起视频
        Logger.info("voip", "notifyVoipChat");
        Notification.Builder builder = new Notification.Builder(QinJianApplication.getInstance());
        builder.setSmallIcon(R.drawable.icon);
        // The notification is ongoing, so the user cannot swipe it away; it stays until
        // cancelNotification runs.
        builder.setOngoing(true);
        builder.setContentTitle(title);
        if (isVideo) {
            builder.setContentText(AppUtils.getStringOrEmpty(R.string.voip_video_notify));
            builder.setContentIntent(buildPendingIntent(isVideo));
        } else {
            builder.setContentText(AppUtils.getStringOrEmpty(R.string.voip_audio_notify));
            builder.setContentIntent(buildPendingIntent(isVideo));
        }

        Notification notification;
        // Builder.build() exists from API 16. Older releases fall back to getNotification.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        notificationManager.notify(888, notification);
    }

    /**
     * gid prefers the local GID and falls back to the remote one, while uid prefers the remote
     * account id and falls back to the local one. An empty or non-numeric id becomes 0 after
     * logging. For example, an empty local GID and a remote GID of "1024" give key_gid 1024.
     */
    private PendingIntent buildPendingIntent(Boolean isVideo) {
        CallInfo callInfo = MVoipManager.getInstance().getCallInfo();
        String gid = "";
        String uid = "";
        if (callInfo != null) {
            callInfo.getCallConfiguration().isMainVideoEnabled();
            gid = callInfo.getCallConfiguration().getLocalGID();
            if (TextUtils.isEmpty(gid))
                gid = callInfo.getCallConfiguration().getRemoteGID();
            uid = callInfo.getCallConfiguration().getRemoteAccountId();
            if (TextUtils.isEmpty(uid))
                uid = callInfo.getCallConfiguration().getLocalAccountId();
        }
        // type is only written to the log.
        int type;
        if (isVideo) {
            type = 1;
        } else {
            type = 2;
        }

        long gidLong = 0;
        if (!TextUtils.isEmpty(gid)) {
            try {
                gidLong = Long.valueOf(gid);
            } catch (NumberFormatException e) {
                Logger.error("WithU", "", e);
            }
        }

        long uidLong = 0;
        if (!TextUtils.isEmpty(uid)) {
            try {
                uidLong = Long.valueOf(uid);
            } catch (NumberFormatException e) {
                Logger.error("WithU", "", e);
            }
        }
        Intent intent = new Intent(QinJianApplication.getInstance(), MVoipActicity.class);
        intent.putExtra("KEY_VOIP_CALL_OUT", MVoipManager.getInstance().isCallingOut());
        intent.putExtra("KEY_VOIP_CALL_VIDEO", MVoipManager.getInstance().isVideoEnabled());
        intent.putExtra("key_gid", gidLong);
        intent.putExtra("key_uid", uidLong);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Logger.info("Voip", "NotifyKEY_VOIP_TYPE" + type);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // overwrite its extras with the latest values.
        return PendingIntent.getActivity(QinJianApplication.getInstance(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
