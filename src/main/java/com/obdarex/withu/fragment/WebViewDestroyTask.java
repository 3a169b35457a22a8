package com.obdarex.withu.fragment;

/**
 * Destroys the fragment's WebView and clears the reference.
 */
class WebViewDestroyTask implements Runnable {
    final MyWalletWebViewFragment fragment;

    WebViewDestroyTask(MyWalletWebViewFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        // The reference is cleared after destroy so the fragment no longer holds the destroyed
        // view.
        fragment.webView.destroy();
        fragment.webView = null;
    }
}
