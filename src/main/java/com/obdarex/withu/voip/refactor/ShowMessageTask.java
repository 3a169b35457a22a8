/*
 * Runnable that shows the message string it was built with as a toast.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.withu.util.ToastUtils;

class ShowMessageTask implements Runnable {


    final MVoipManager manager;
    final String message;

    ShowMessageTask(final MVoipManager manager, final String message) {
        this.manager = manager;
        this.message = message;
    }


    @Override
    public void run() {
        ToastUtils.showToast(message);
    }

}
