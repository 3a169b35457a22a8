/*
 * Runnable that fills GroupUserInfoConfirmActivity from the member entry for its userId. It sets
 * the name, join time, phone, birthday, the two public flags and the avatar. Name and avatar are
 * set only on the first update, while the other fields are rewritten on every update.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.DateTimeUtils;

class UserInfoUpdateTask implements Runnable {
    final GroupUserInfoConfirmCallback parent;
    final LongSparseArray members;


    UserInfoUpdateTask(GroupUserInfoConfirmCallback groupUserInfoConfirmCallback, LongSparseArray longSparseArray) {
        this.parent = groupUserInfoConfirmCallback;
        this.members = longSparseArray;
    }


    @Override
    public void run() {
        // A member map without this userId leaves the screen untouched.
        UserInfo userInfo = (UserInfo) this.members.get(this.parent.activity.userId);
        if (userInfo != null) {
            // An empty Contact stands in when the member has no extra info, so the phone, birthday
            // and hint getters below still have an object to read.
            Contact contact = new Contact();
            if (userInfo.getExtraInfo() != null) {
                contact = userInfo.getExtraInfo();
            }
            // The name is filled only while nickname is still null, so later member updates do not
            // overwrite the name already shown in the edit field.
            if (this.parent.activity.nickname == null) {
                this.parent.activity.nickname = MessageTextUtils.getSenderName(userInfo);
                this.parent.activity.usernameView.setText(this.parent.activity.nickname);
                this.parent.activity.nameEdit.setText(this.parent.activity.nickname);
            }
            this.parent.activity.nameEdit.setHint(contact.getName());
            this.parent.activity.joinTimeView.setText(String.format(this.parent.activity.getString(R.string.userinfoconfirm_jointime), DateTimeUtils.formatYearMonthDay(userInfo.getCreateTime())));
            this.parent.activity.joinTimeView.setVisibility(View.VISIBLE);
            this.parent.activity.phoneView.setText(contact.getMobile());
            this.parent.activity.birthdayView.setText(DateTimeUtils.formatMonthDay(contact.getBirthdayMillis()));
            // Only a value of 1 counts as public. The checkbox states are kept in the initial
            // fields as well as applied to the boxes.
            this.parent.activity.initialPhoneChecked = userInfo.getPublicMobile() == 1;
            this.parent.activity.initialBirthdayChecked = userInfo.getPublicBirthday() == 1;
            this.parent.activity.phoneCheckBox.setChecked(this.parent.activity.initialPhoneChecked);
            this.parent.activity.birthdayCheckBox.setChecked(this.parent.activity.initialBirthdayChecked);
            // The avatar is loaded only once. avatarPath starts equal to originalAvatar.
            if (this.parent.activity.originalAvatar == null) {
                this.parent.activity.originalAvatar = MessageTextUtils.getSessionTitle(userInfo, contact);
                this.parent.activity.avatarPath = this.parent.activity.originalAvatar;
                ImageLoaderHelper.displayImage(this.parent.activity.originalAvatar, this.parent.activity.avatarView, new LoadParam());
            }
        }
    }
}
