/*
 * Click handler for a WorldIdentityAdapter row; it opens the user group data screen for that row's
 * user gid, using the adapter's context.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.UserGroupDataActivity;

class IdentityClickListener implements View.OnClickListener {
    final WorldIdentityAdapter adapter;
    final UserInfo item;

    IdentityClickListener(WorldIdentityAdapter ref, UserInfo userInfo) {
        adapter = ref;
        item = userInfo;
    }

    @Override
    public void onClick(View v) {
        UserGroupDataActivity.start(adapter.context, item.getGid(), null);
    }
}
