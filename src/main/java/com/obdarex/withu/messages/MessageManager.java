/*
 * Countdown and read-state operations on messages keyed by double ids; MessageLoader truncates
 * each id to long for its maps.
 */
package com.obdarex.withu.messages;

import com.obdarex.core.process.db.entity.JyMessage;

public interface MessageManager {
    public void scheduleTask(double msgId);

    public boolean isScheduled(double msgId);

    public int getRemaining(double msgId);

    public void registerCallback(double msgId, CountdownCallback callback);

    public void unregisterCallback(double msgId, CountdownCallback callback);

    public void updateMessage(JyMessage message);
}
