package com.obdarex.withu.fragment;

import android.view.View;

class GroupMasterBackClickListener implements View.OnClickListener {

    final GroupMasterAppointFragment fragment;

    GroupMasterBackClickListener(GroupMasterAppointFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * The back icon only delegates to hideKeyboardAndFinish on the fragment.
     */
    @Override
    public void onClick(View v) {
        fragment.hideKeyboardAndFinish();
    }
}
