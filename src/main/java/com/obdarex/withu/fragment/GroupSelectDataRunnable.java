/*
 * Installs a freshly loaded group list in the select fragment: it stores the list, sorts it with
 * MessageTextUtils.sortConversations, then hands the result to the adapter.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.GroupList;
import com.obdarex.withu.album.MessageTextUtils;

class GroupSelectDataRunnable implements Runnable {
    final ZhuanfaGroupSelectFragment fragment;
    final GroupList albumList;
    
    GroupSelectDataRunnable(ZhuanfaGroupSelectFragment fragment, GroupList albumList) {
        this.fragment = fragment;
        this.albumList = albumList;
    }
    
    @Override
    public void run() {
        fragment.groups = albumList.getGroups();
        MessageTextUtils.sortConversations(fragment.groups);
        fragment.adapter.setGroups(fragment.groups);
    }
}
