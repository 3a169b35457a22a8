/*
 * Single-method listener receiving ResponseEntity results from the process layer.
 */
package com.obdarex.core.process.listener;

import com.obdarex.core.process.event.ResponseEntity;

public interface ProcessListener {

    void onProcessEvent(ResponseEntity bundle);

}
