package com.obdarex.withu.activity.callback;

/**
 * The two outcomes of a confirmation prompt: reject or accept.
 */
public interface ConfirmCallback {

    void onReject();

    void onAccept();
}
