/*
 * Shows the member list of one group in GroupMemberListFragment, under a title bar with back and
 * invite buttons. onCreate reads the group id from the key_gid extra, builds the title bar and
 * fragment, and then subscribes to the GroupDataCache for that id. Group and member callbacks are
 * each handed to a task run through runOnUiThread. The subscription is removed in onDestroy under
 * the same group id.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.fragment.GroupMemberListFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

public class GroupMemberListActivity extends QinJianBaseActivity implements GroupDataCache.Listener {

    private Fragment fragment;

    GroupInfo group;
    String title;
    long groupId;
    private View invitePanel;
    private TitleLayout titleLayout;
    UserInfo currentMember;
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmemberlist);
        readIntent();
        initFragment();
        registerListener();
    }

    private void readIntent() {
        Intent intent = getIntent();
        groupId = intent.getLongExtra("key_gid", -1);
    }

    private void initFragment() {
        // Runs inside initFragment, before registerListener, so invitePanel is assigned before
        // this activity is registered with the cache.
        initTitleBar();
        fragment = GroupMemberListFragment.newInstance(groupId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment, InviteGroupMemberActivity.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new GroupMemberListFinishListener(this));
        titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.groupinfosetting_title), 0, null);
        titleLayout.setRightButton(AppUtils.getStringRes(R.string.invite_invitebtn), 0, new GroupMemberListInviteListener(this));

        // The right button view is kept so that updateInviteVisibility can switch its visibility.
        invitePanel = titleLayout.getRightView();
    }

    private void registerListener() {

        // Registers under the group id read from the intent; onDestroy removes it with that same
        // id, so groupId must not change in between.
        GroupDataCache.getInstance(groupId).addListener(this, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupDataCache.getInstance(groupId).removeListener(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Hides the soft keyboard each time the screen is paused.
        AppUtils.hideSoftInput(this);
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        runOnUiThread(new GroupMemberListInfoUpdateTask(this, group));

    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        runOnUiThread(new GroupMemberListMembersUpdateTask(this, photos));
    }

    @Override
    public boolean includeHidden() {
        return false;
    }

    /**
     * Hides the invite button only when GroupUtils reports a standard group and the member passes
     * isMember. INVISIBLE keeps the button's space. If either argument is null the button stays
     * visible, so it shows until both are known.
     */
    void updateInviteVisibility(GroupInfo group, UserInfo currentMember) {
        if (group == null || currentMember == null) {
            invitePanel.setVisibility(View.VISIBLE);
            return;
        }
        if (GroupUtils.isStandard(group) && GroupUtils.isMember(currentMember)) {
            invitePanel.setVisibility(View.INVISIBLE);
        } else {
            invitePanel.setVisibility(View.VISIBLE);
        }
    }

}
