/*
 * Satisfies the SDK's request-listener interface for the manager's requests while discarding every
 * completion callback, so no request result is acted on here.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.model.WeaverRequest;

class EmptyRequestListener implements WeaverRequestListener {
    final MVoipManager owner;

    EmptyRequestListener(MVoipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFinshed(WeaverRequest weaverRequest) {
    }
}
