/*
 * Click listener attached to every avatar in the user list; it holds the adapter that created it.
 */
package com.obdarex.withu.live.chat;

import android.view.View;

class UserClickListener implements View.OnClickListener {
    final UserListManager.UserAdapter adapter;

    UserClickListener(UserListManager.UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
