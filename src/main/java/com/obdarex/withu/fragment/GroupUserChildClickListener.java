/*
 * Opens the group user info screen for the tapped member. The UserInfo is looked up through the
 * adapter by group and child position, and its uid and gid are passed on.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.GroupUserInfoActivity;

class GroupUserChildClickListener implements ExpandableListView.OnChildClickListener {
    final ContactGroupUserFragment fragment;

    GroupUserChildClickListener(ContactGroupUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        UserInfo userInfo = fragment.adapter.getChildInfo(groupPosition, childPosition);
        GroupUserInfoActivity.showUserInfo(this.fragment.activity, userInfo.getUid(), userInfo.getGid());
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
