/*
 * Shows a changed member selection on the invite screen. It stores the selection, sets the title
 * bar's right text with a count, sizes and scrolls the strip of selected members, and clears the
 * search box.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

class InviteGroupMemberSelectedCallback implements InviteGroupMemberListFragment.MemberSelectListener {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberSelectedCallback(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(List<UserInfo> contacts) {
        fragment.members = contacts;
        String rightText = "";
        // The label string is chosen by requestType 1 or 4, and any other type leaves it empty.
        if (fragment.requestType == 1) {
            rightText = AppUtils.getStringRes(R.string.othergroupmemberinvite_invite_right);
        } else if (fragment.requestType == 4) {
            rightText = AppUtils.getStringRes(R.string.othergroupmemberinvite_add_right);
        }

        // With a non-empty selection the count is appended, so 3 members give the label followed
        // by (3). A null or empty selection hides the strip and shows the bare label.
        if (fragment.members != null && !fragment.members.isEmpty()) {
            fragment.titleBar.getRightView().setText(rightText + "(" + fragment.members.size() + ")");
            fragment.selectedView.setVisibility(View.VISIBLE);

            fragment.selectedAdapter.setItems(contacts);

            ViewGroup.LayoutParams layoutParams = fragment.selectedView.getLayoutParams();

            // The strip widens by one item width per member up to five, then stays at five widths.
            // For example, 7 members give 5 widths.
            if (fragment.members.size() <= 5) {
                layoutParams.width = AppUtils.getDimensionOrZero(R.dimen.invate_group_member_select_width) * fragment.members.size();
            } else {
                layoutParams.width = AppUtils.getDimensionOrZero(R.dimen.invate_group_member_select_width) * 5;
            }
            fragment.selectedView.setLayoutParams(layoutParams);

            // Both calls scroll toward the end of the strip. The first passes the member count,
            // one past the last index, and the layout manager call targets the last index itself.
            fragment.selectedView.scrollToPosition(fragment.members.size());
            fragment.selectedView.getLayoutManager().scrollToPosition(fragment.members.size() - 1);

        } else {
            fragment.selectedView.setVisibility(View.GONE);
            fragment.titleBar.getRightView().setText(rightText);
        }

        // The search text is reset after every selection change, but only when it is not already
        // empty.
        if (!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
            fragment.searchEdit.setText("");
        }
    }
}
