/*
 * Ends the friend picker once a friend is chosen: the chosen MentionTag returns to the calling
 * activity as the "entity" extra with RESULT_OK, and AtUserFriendFragment's activity finishes.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.withu.activity.entity.MentionTag;
import com.obdarex.withu.adapter.AtSelecterListAdapter;

class UserPickCallback implements AtSelecterListAdapter.AtListSelectListener {
    final AtUserFriendFragment fragment;

    UserPickCallback(AtUserFriendFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onSelect(MentionTag user) {
        Intent data = new Intent();
        data.putExtra("entity", user);
        fragment.activity.setResult(Activity.RESULT_OK, data);
        fragment.activity.finish();
    }

}
