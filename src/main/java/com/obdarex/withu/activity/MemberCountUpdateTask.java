/*
 * Runnable that stores a member map on GroupQrcodeActivity, picks out the logged-in user's entry
 * and shows the member count.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;

class MemberCountUpdateTask implements Runnable {
    final GroupQrcodeActivity activity;
    final LongSparseArray members;


    MemberCountUpdateTask(GroupQrcodeActivity groupQrcodeActivity, LongSparseArray longSparseArray) {
        this.activity = groupQrcodeActivity;
        this.members = longSparseArray;
    }


    @Override
    public void run() {
        this.activity.members = this.members;
        // groupMember is null when the logged-in uid is not a key in the map.
        this.activity.groupMember = (UserInfo) this.members.get(LoginUserManager.getInstance().getUid());
        // The count is the map size, for example 8 entries fill groupqrcode_membersize with 8.
        this.activity.memberCountView.setText(String.format(this.activity.getString(R.string.groupqrcode_membersize), Integer.valueOf(this.members.size())));
    }
}
