/*
 * Writes the logged-in user's details from a UserMapResponse into the views of
 * UserInfoConfirmActivity. The map is looked up with LoginUserManager's uid. The resulting
 * username and avatarPath are also stored on the activity, not just displayed.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;

/**
 * Fills the confirm form from the logged-in user's contact in a user map response.
 */
class UserInfoConfirmLoadRunnable implements Runnable {

    final UserInfoConfirmActivity activity;
    final ResponseEntity result;

    UserInfoConfirmLoadRunnable(UserInfoConfirmActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // A null response or a response of another type is ignored.
        if (result == null || !(result instanceof UserMapResponse))
            return;

        UserMapResponse response = (UserMapResponse) result;
        // A null map, or no entry for the current uid, leaves the form unchanged.
        if (response.getUserMap() != null) {
            Contact contact = response.getUserMap().get(LoginUserManager.getInstance().getUid());
            if (contact != null) {
                // When isApply is set, the name comes from MessageTextUtils.getSessionName;
                // otherwise the contact's own name is used.
                if (activity.isApply) {
                    activity.username = MessageTextUtils.getSessionName(contact);
                } else {
                    activity.username = contact.getName();
                }
                // The name fills both the read-only view and the edit field's hint.
                activity.usernameView.setText(activity.username);
                activity.usernameEdit.setHint(activity.username);
                activity.joinTimeView.setText(String.format(activity.getString(R.string.userinfoconfirm_jointime), DateTimeUtils.formatMonthDay(1L)));
                activity.phoneView.setText(contact.getMobile());
                // Without a birthday, the row reads not-set and its checkbox is unchecked and made
                // unclickable.
                if (contact.hasBirthday()) {
                    activity.birthdayView.setText(DateTimeUtils.formatMonthDay(contact.getBirthdayMillis()));
                } else {
                    activity.birthdayView.setText(AppUtils.getStringRes(R.string.user_unsetting));
                    activity.birthdayCheck.setChecked(false);
                    activity.birthdayCheck.setClickable(false);
                }
                // The contact's avatar URL is kept on the activity and displayed with default load
                // parameters.
                activity.avatarPath = contact.getAvatarUrl();
                ImageLoaderHelper.displayImage(activity.avatarPath, activity.avatarView, new LoadParam());
            }
        }
    }
}
