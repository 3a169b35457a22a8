package com.obdarex.withu.fragment;

import android.view.View;

class GroupMasterConfirmClickListener implements View.OnClickListener {

    final GroupMasterAppointFragment fragment;

    GroupMasterConfirmClickListener(GroupMasterAppointFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Confirm only delegates to hideKeyboardAndFinish on the fragment.
     */
    @Override
    public void onClick(View v) {
        fragment.hideKeyboardAndFinish();
    }
}
