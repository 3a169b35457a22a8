/*
 * Applies a label list response on the open-settings screen. Result code 0 replaces the fragment's
 * labels with the tags and refreshes its adapter. Other codes show the response message, or the
 * network-error string if the message is empty.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.event.GroupTagList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class OpenSettingLoadTask implements Runnable {
    final CreateGroupOpenSettingFragment fragment;
    final ResponseEntity result;

    OpenSettingLoadTask(CreateGroupOpenSettingFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Only GroupTagList responses are handled. A null result or any other type does nothing.
        if (result != null && result instanceof GroupTagList) {

            if (result.getResultCode() == 0) {
                GroupTagList resultData = (GroupTagList) result;
                // The list is replaced rather than edited, so any holder of the old list keeps the
                // old tags.
                fragment.labels = resultData.getTags();
                fragment.adapter.notifyDataSetChanged();
            } else {
                // A null or empty message falls back to R.string.error_neterror, so a failed
                // response always shows a toast.
                if (!TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtils.show(result.getResultMsg());
                } else {
                    ToastUtils.show(R.string.error_neterror);
                }
            }
        }
    }
}
