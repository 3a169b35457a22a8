/*
 * Destroys the fragment's WebView, then clears the field so the fragment no longer holds the
 * destroyed view.
 */
package com.obdarex.withu.fragment;

class LuckyDialogDestroyRunnable implements Runnable {
    final LuckyDialogFragment fragment;

    LuckyDialogDestroyRunnable(LuckyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.webView.destroy();
        fragment.webView = null;
    }
}
