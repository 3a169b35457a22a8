/*
 * Runs on the UI thread to store a fresh GroupInfo on AtGroupUserFragment and pass the same object
 * to the member adapter through setChat, keeping the two in step.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;

class SingleUserUpdateTask implements Runnable {
        final GroupUserDataListener parent;
        final GroupInfo user;

        SingleUserUpdateTask(GroupUserDataListener parent, GroupInfo user) {
            this.parent = parent;
            this.user = user;
        }

        @Override
        public void run() {
            parent.fragment.groupInfo = user;
            parent.fragment.adapter.setChat(user);
        }
    }
