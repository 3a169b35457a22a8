/*
 * Posted to the UI thread by HandwriteSaveTask when every drawn item is blank. It warns with a
 * toast and hides the loading indicator.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class HandwriteEmptyNotifier implements Runnable {
    final HandwriteSaveTask task;

    HandwriteEmptyNotifier(HandwriteSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.handwrite_input_empty);
        task.fragment.dismissLoading();
    }
}
