package com.obdarex.withu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Copies the group profile text from profileText to the clipboard after passing it through
 * MentionUtils.mentionsToNames, then shows a copy-success toast.
 */
class ClipboardCopyListener implements View.OnClickListener {
    final GroupProfileActivity activity;


    ClipboardCopyListener(GroupProfileActivity groupProfileActivity) {
        this.activity = groupProfileActivity;
    }

    @Override
    public void onClick(View view) {
        ((ClipboardManager) this.activity.getApplicationContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("data", MentionUtils.mentionsToNames(this.activity.profileText.getText().toString())));
        ToastUtils.showToastText(AppUtils.getStringOrEmpty(R.string.copy_success));
    }
}
