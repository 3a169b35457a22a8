package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.EngineSdkEngineState;
import com.obdarex.voip.sdk.interfaces.WeaverEngineListener;

/**
 * Logs in once the VoIP engine reports that it has been initialized.
 */
class EngineInitListener implements WeaverEngineListener {

    final MVoipManager manager;

    EngineInitListener(final MVoipManager manager) {
        this.manager = manager;
    }

    /**
     * Every other engine state is ignored; login runs on each initialized report, so a repeated
     * report logs in again.
     */
    @Override
    public void onEngineStateChange(final EngineSdkEngineState state) {
        if (state == EngineSdkEngineState.ES_STATE_ON_ENGINE_INITIALIZED) {
            manager.login();
        }
    }

}
