/*
 * Delivers one ResponseEntity on the manager's executor thread. It goes first to the
 * ProcessListeners registered for its event id, then to every processor that has that id enabled.
 * It reads the manager's listenersByType and processors fields directly and takes each one's own
 * lock in turn.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ProcessEventTask implements Runnable {

    ProcessEventTask(ProcessManager manager, ResponseEntity event) {
        this.manager = manager;
        this.event = event;
    }

    final ProcessManager manager;
    final ResponseEntity event;

    @Override
    public void run() {
        // The listeners are copied into a HashSet while the lock is held. Callbacks then run
        // without the lock and may add or remove listeners without disturbing this loop.
        Set<ProcessListener> listeners = null;
        synchronized (this.manager.listenersByType) {
            Map<ProcessListener, Integer> nest =
                    (Map) this.manager.listenersByType.get(this.event.getEventId());
            if (nest != null) {
                listeners = new HashSet(nest.keySet());
            }
        }

        if (listeners != null) {
            for (ProcessListener listener : listeners) {
                if (listener != null) {
                    listener.onProcessEvent(event);
                }
            }
        }

        // The processors lock is held during onServiceMessage, so routing and login changes wait
        // until delivery finishes.
        synchronized (this.manager.processors) {
            if (this.manager.processors != null && this.manager.processors.size() > 0) {
                for (BaseProcessor processor : this.manager.processors) {
                    if (processor.isCodeEnabled(this.event.getEventId())) {
                        processor.onServiceMessage(this.event);
                    }
                }
            }
        }
    }
}
