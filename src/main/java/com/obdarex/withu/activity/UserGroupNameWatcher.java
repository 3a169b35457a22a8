/*
 * Colors the save text in the title bar of UserGroupDataActivity after each edit of the name
 * field, following the same cases UserGroupDataSaveClickListener acts on.
 */
package com.obdarex.withu.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class UserGroupNameWatcher implements TextWatcher {

    final UserGroupDataActivity activity;

    UserGroupNameWatcher(UserGroupDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // cc13 marks the states in which save sends nothing, and cc17 marks the states in which it
        // sends a request. Example: with pendingName "Ann", the text "Ann" and no avatar path
        // gives cc13, while "Anna" gives cc17.
        if (TextUtils.isEmpty(s.toString())) {
            activity.titleLayout.getRightTextView().setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
        }
        else if (!s.toString().equals(activity.pendingName)) {
            activity.titleLayout.getRightTextView().setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
        }
        else if (!TextUtils.isEmpty(activity.avatarPath)) {
            activity.titleLayout.getRightTextView().setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
        }
        else {
            activity.titleLayout.getRightTextView().setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
        }
    }
}
