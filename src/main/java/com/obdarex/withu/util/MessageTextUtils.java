/*
 * Chooses message-bubble limits and builds the short display text for chat list entries and
 * member-change notifications. Localized strings come from AppUtils.getStringRes, and the current
 * user's uid comes from LoginUserManager.
 */
package com.obdarex.withu.util;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserProfile;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.withu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextUtils {
    /**
     * Type 1 falls through into default when the check fails. For example, with length 20, setting
     * 5 and notAttach 10, 20 - 5 - 4 = 11 > 10 keeps 6, but with notAttach 11 it gives 2. Type 2
     * uses the opposite test. Type 4 gives 1, types 8 and 16 give 2, types 9998 and 9999 give 3,
     * and any other type gives 2.
     */
    public static int getBubbleType(int type, int setting, int notAttach, int length) {
        int max = 6;
        switch (type) {
        case 1:
            if (length - setting - 4 > notAttach) {
                break;
            }
        default:
            max = 2;
            break;
        case 2:
            if (length - setting - 4 <= notAttach) {
                max = 2;
            }
            break;
        case 4:
            max = 1;
            break;
        case 8:
        case 16:
            max = 2;
            break;
        case 9998:
        case 9999:
            max = 3;
            break;
        }
        return max;
    }

    public static String getLastMessageText(String text) {
        String message = null;
        try {
            JSONObject jsonObject = new JSONObject(text);
            // A missing "type" reads as 0, and it and any unlisted type leave the result null.
            // Text that is not JSON is returned unchanged by the catch.
            int type = jsonObject.optInt("type");
            switch (type) {
            case 1:
                message = JsonUtils.getString(jsonObject, "content");
                break;
            case 2:
                message = AppUtils.getStringRes(R.string.chat_send_error_notingroup);
                break;
            case 3:
                message = AppUtils.getStringRes(R.string.chat_send_error_notingrouptogroupuser);
                break;
            case 4:
                message = AppUtils.getStringRes(R.string.chat_send_error_notingrouptogroupuserisfriend);
                break;
            }
        } catch (JSONException e) {
            message = text;
        }
        return message;
    }

    public static String getNotificationText(UserProfile profile) {
        String notificationText = "";
        if (null == profile) {
            notificationText = "";
        } else {
            // The self check picks the first-person string; for other users, the nickname is
            // formatted into the string. A null profile or an unlisted type gives an empty string.
            boolean isSelf = LoginUserManager.getInstance().getUid() == profile.getUid();
            switch (profile.getType()) {
            case 1:
                notificationText = isSelf ? AppUtils.getStringRes(R.string.chat_notification_join_group_self) : String
                        .format(AppUtils.getStringRes(R.string.chat_notification_join_group_other), profile.getNickname());
                break;
            case 2:
                notificationText = isSelf ? AppUtils.getStringRes(R.string.chat_notification_quit_group_self) : String
                        .format(AppUtils.getStringRes(R.string.chat_notification_quit_group_other), profile.getNickname());
                break;
            case 3:
                notificationText = AppUtils.getStringRes(R.string.chat_notification_add_friend);
                break;
            }
        }
        return notificationText;
    }
}
