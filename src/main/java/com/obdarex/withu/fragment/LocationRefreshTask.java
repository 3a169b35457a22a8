/*
 * Plays the fragment's shake animation when run.
 */
package com.obdarex.withu.fragment;

class LocationRefreshTask implements Runnable {
    final ChatModeLocationFragment fragment;

    LocationRefreshTask(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playShakeAnimation();
    }
}
