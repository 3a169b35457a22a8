package com.obdarex.voip.sdk.interfaces;

import com.obdarex.voip.sdk.model.WeaverRequest;

/**
 * Told when a request handed to WeaverService.dispatchRequest has been carried out.
 */
public interface WeaverRequestListener {
    void onRequestFinshed(WeaverRequest weaverRequest);
}
