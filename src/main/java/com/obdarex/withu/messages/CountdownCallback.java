/*
 * Told the message id and the ticks left at each countdown step.
 */
package com.obdarex.withu.messages;

public interface CountdownCallback {
    public void onTick(long msgId, int remaining);
}
