/*
 * Runnable that shows the VoIP network toast from a string resource; it reads nothing from the
 * activity it holds.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class VoipNetworkToastTask implements Runnable {
    final VoipBaseActivity activity;

    VoipNetworkToastTask(final VoipBaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        ToastUtils.showToastRes(R.string.voip_call_network);
    }
}
