/*
 * Takes one server response for UserDataActivity and changes only that activity's item rows and
 * its userInfo field. For an update response, the update flag picks the single row to redraw from
 * userInfo. A user map response replaces userInfo, and refreshViews then redraws every row.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.UserInfoUpdateResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Handles user data responses. Failed edits restore the previous value, and a user map response
 * reloads the whole screen.
 */
class UserDataResultRunnable implements Runnable {

    final UserDataActivity activity;
    final ResponseEntity result;

    UserDataResultRunnable(UserDataActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // A successful update (code 0) leaves every row as it is.
        if (result instanceof UserInfoUpdateResponse) {
            UserInfoUpdateResponse modRequest = (UserInfoUpdateResponse) result;
            //修改失败置回旧值
            if (result.getResultCode() != 0) {
                // The flag selects one field. A value with no case restores nothing but still
                // shows the failure toast. Example: flag 4 with genderValue 0 restores the women
                // label.
                switch (modRequest.getUpdateFlag()) {
                    case 1://姓名
                        activity.nameItem.setRightText(activity.userInfo.getName(), 0, AppUtils.getColorOrDefault(R.color.cc13));
                        break;
                    case 2://头像
                        // The avatar reverts to userInfo's URL, with the given drawable passed as
                        // the placeholder.
                        AvatarLoader.loadImageOrPlaceholder(activity.userInfo.getAvatarUrl(),
                                R.drawable.n_i_morentouxiang_200, activity.avatarItem.getRightView());
                        break;
                    case 4://性别
                        // Gender value 0 shows the women label; any other value shows the men
                        // label.
                        if (activity.userInfo.getGenderValue() == 0)
                            activity.sexItem.setRightText(AppUtils.getStringRes(R.string.user_sex_women), 0, AppUtils.getColorOrDefault(R.color.cc13));
                        else
                            activity.sexItem.setRightText(AppUtils.getStringRes(R.string.user_sex_men), 0, AppUtils.getColorOrDefault(R.color.cc13));
                        break;
                    case 8://生日
                        // The stored birthday in milliseconds is formatted as year-month-day.
                        activity.birthdayItem.setRightText(DateTimeUtils.formatYearMonthDay(activity.userInfo.getBirthdayMillis()), 0, AppUtils.getColorOrDefault(R.color.cc13));
                        break;
                    case 16://区域
                        activity.areaItem.setRightText(activity.userInfo.getArea(), 0, AppUtils.getColorOrDefault(R.color.cc13));
                        break;
                    case 18://电话
                        activity.phoneItem.setRightText(activity.userInfo.getMobile(), 0, AppUtils.getColorOrDefault(R.color.cc13));
                        break;
                }
                // The failure toast follows the restore, whatever the flag was.
                ToastUtils.showToastText(AppUtils.getStringRes(R.string.change_failed));
            }
        }
        else if (result instanceof UserMapResponse) {
            UserMapResponse mapResponse = (UserMapResponse) result;
            // A user map with a nonzero result code changes nothing.
            if (mapResponse.getResultCode() == 0) {
                // The current user's entry is looked up by currentUserId. A missing entry becomes
                // an empty Contact, so refreshViews always receives a non-null userInfo.
                activity.userInfo = mapResponse.getUserMap().get(activity.currentUserId);
                if (activity.userInfo == null) {
                    activity.userInfo = new Contact();
                }
                activity.refreshViews();
            }
        }
    }
}
