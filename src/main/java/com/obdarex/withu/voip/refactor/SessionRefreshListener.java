package com.obdarex.withu.voip.refactor;

import com.obdarex.withu.voip.common.SystemDialogMonitor;

/**
 * When a system dialog closes, only a session fragment is told the call screen was left, and only
 * while the manager is still in a session.
 */
class SessionRefreshListener implements SystemDialogMonitor.SystemDialogListener {

    final MVoipActicity activity;
    SessionRefreshListener(MVoipActicity acticity) {
        activity = acticity;
    }

    @Override
    public void onDialogClosed() {
        if (MVoipManager.getInstance().isInSession() && activity.fragment != null) {
            if (activity.fragment instanceof MVoipSessionFragment) {
                MVoipSessionFragment currentSessionFra = (MVoipSessionFragment) activity.fragment;
                currentSessionFra.onCallScreenLeft();
            }
        }
    }

}
