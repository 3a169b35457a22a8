/*
 * Shared dispatcher that forwards an int event to every registered listener. Listeners are the
 * keys of a WeakHashMap, so the dispatcher alone does not keep them alive, and one that is garbage
 * collected stops receiving events without being removed. clear empties the map and drops the
 * instance, so the next getInstance creates a fresh one.
 */
package com.obdarex.withu.album;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakEventDispatcher {

    private Map<EventListener, Integer> listeners = new WeakHashMap<>();
    private static WeakEventDispatcher instance;

    public static WeakEventDispatcher getInstance() {
        if (instance == null) {
            instance = new WeakEventDispatcher();
        }
        return instance;
    }

    public void notifyListeners(int want) {
        dispatch(want);
    }

    public synchronized void addListener(EventListener listener) {
        if (listener != null) {
            // The value is a placeholder; adding the same listener twice leaves one entry.
            listeners.put(listener, 0);
        }
    }

    public void clear() {
        if (listeners != null) {
            listeners.clear();
        }
        instance = null;
    }

    /**
     * 在副本上遍历，监听器回调中修改集合不影响本次分发
     */
    private synchronized void dispatch(int want) {
        EventListener listener;
        Set<EventListener> listenerSet = new HashSet<>(listeners.keySet());
        for (Iterator<EventListener> it = listenerSet.iterator(); it.hasNext();) {
            listener = it.next();
            if (listener != null) {
                listener.onEvent(want);
            }
        }
    }

    public interface EventListener {
        void onEvent(int want);
    }
}
