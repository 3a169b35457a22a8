/*
 * Creates the fragment's ListPresenter on the first run only, from its gid and uid, and registers
 * the fragment as its listener. Later runs find the loader already set and do nothing.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.album.ListPresenter;

class FeedLoaderStarter implements Runnable {

    final FeedUserFlowUserCallback owner;


    FeedLoaderStarter(FeedUserFlowUserCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.loader == null) {
            owner.fragment.loader = new ListPresenter(owner.fragment.gid,
                    owner.fragment.uid);
            owner.fragment.loader.setListener(owner.fragment);
        }
    }
}
