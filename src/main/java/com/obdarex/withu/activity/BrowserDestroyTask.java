/*
 * Destroys BrowserActivity's WebView and then nulls the field, so no later code can reach the
 * destroyed view.
 */
package com.obdarex.withu.activity;

class BrowserDestroyTask implements Runnable {

    final BrowserActivity activity;

    BrowserDestroyTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.destroy();
        activity.webView = null;
    }
}
