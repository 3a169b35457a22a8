/*
 * Holds one EventBus, built once at class load and shared process-wide.
 */
package com.obdarex.core.process;

import de.greenrobot.event.EventBus;

public class ProcessBus {
    private static EventBus bus = EventBus.builder().build();

    public static EventBus getBus() {
        return bus;
    }
}
