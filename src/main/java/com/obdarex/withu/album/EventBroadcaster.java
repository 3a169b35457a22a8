/*
 * Process-wide singleton that hands an int event to every registered listener, synchronously on
 * the caller's thread. Listeners are held as WeakHashMap keys, so a listener that nothing else
 * references can be collected without being unregistered.
 */
package com.obdarex.withu.album;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class EventBroadcaster {
    public interface EventListener {
        void onEvent(int event);
    }

    private Map<EventListener, Integer> listeners = new WeakHashMap<>();

    public static synchronized EventBroadcaster getInstance() {
        if (instance == null) instance = new EventBroadcaster();
        return instance;
    }

    public void dispatch(int event) {
        notifyListeners(event);
    }

    public synchronized void register(EventListener l) {
        if (l != null) {
            listeners.put(l, 0);
        }
    }

    public synchronized void clear() {
        if (listeners != null) listeners.clear();
        // Also drops the singleton, so the next getInstance builds a fresh, empty broadcaster.
        instance = null;
    }

    private synchronized void notifyListeners(int event) {
        // Iterates a copy of the keys, so a listener that registers from inside onEvent does not
        // change the map being iterated.
        Set<EventListener> categories = new HashSet<>(listeners.keySet());
        for (EventListener listener : categories) {
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    private static volatile EventBroadcaster instance;
}
