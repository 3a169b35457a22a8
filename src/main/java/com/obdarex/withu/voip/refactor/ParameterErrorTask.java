/*
 * Runnable that shows the call-parameter error text as a long toast on whichever thread runs it.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ParameterErrorTask implements Runnable {

    final MVoipManager manager;

    ParameterErrorTask(final MVoipManager manager) {
        this.manager = manager;
    }


    @Override
    public void run() {
        // 参数设置错误
        ToastUtils.showLongToast(R.string.voip_call_parameter_error);
    }
}
