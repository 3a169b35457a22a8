/*
 * Applies a label list response. Result code 0 replaces the fragment's labels with the response
 * tags and refreshes the adapter. Any other code shows the response message as a toast.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.GroupTagList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

class LabelLoadTask implements Runnable {
    final CreateGroupFirstLabelFragment fragment;
    final ResponseEntity result;

    LabelLoadTask(CreateGroupFirstLabelFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run () {
        // Only GroupTagList responses are handled. A null result or any other type is ignored.
        if (result != null && result instanceof GroupTagList) {

            if (this.result.getResultCode() == 0) {
                GroupTagList resultData = (GroupTagList) result;
                // labels is reassigned, not filled in place, so anything that still holds the old
                // list keeps the old tags.
                fragment.labels = resultData.getTags();
                fragment.labelAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(result.getResultMsg());
            }
        }
    }
}
