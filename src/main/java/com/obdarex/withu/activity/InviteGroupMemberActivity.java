/*
 * Hosts a two-step invite flow in one fragment container: first a single-selection group list,
 * then the member list of the chosen group. The launch type is read once in onCreate: 1 comes with
 * a group id, 4 comes without one. The type decides the last flag given to the member list
 * fragment. Selecting a group swaps in the member list and hides the title bar. The back key or a
 * finished invite swaps the group list back and shows the title again. currentFragment tracks
 * which step is showing, and onKeyDown relies on it.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.GroupListSingleSelectionFragment;
import com.obdarex.withu.fragment.InviteGroupMemberListFragment;
import com.obdarex.withu.views.TitleLayout;

public class InviteGroupMemberActivity extends QinJianBaseActivity implements
        GroupListSingleSelectionFragment.OnGroupSelectedListener, InviteGroupMemberListFragment.InviteFinishListener {
    private TitleLayout titleLayout;
    private ViewGroup fragmentContainer;
    private Fragment currentFragment;

    private static final String KEY_TYPE = "key_type";
    private long groupId;
    /**
     * Defaults to 1 when the intent has no KEY_TYPE extra.
     */
    private int type = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, InviteGroupMemberActivity.class);
        // Type 4 carries no group id, so groupId keeps its default of 0.
        intent.putExtra(KEY_TYPE, 4);
        context.startActivity(intent);
    }

    public static void launchForGroup(Context context, long gid) {
        Intent intent = new Intent(context, InviteGroupMemberActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra(KEY_TYPE, 1);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitegroupmember);
        readIntentExtras();
        initViews();
        setupListeners();
    }

    private void initViews() {
        initTitle();
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_layout);
        showGroupListFragment();
    }

    private void readIntentExtras() {
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        if (type == 1) {
            // Only type 1 reads the group id; a missing extra gives -1.
            groupId = getIntent().getLongExtra("key_gid", -1);
        }
    }

    private void setupListeners() {

    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new InviteGroupMemberBackListener(this));
        titleLayout.setCenterTitle(getResources().getString(R.string.othergroupmemberinvite_grouplist_title), 0, null);
    }

    private void showGroupListFragment() {
        if (type == 1) {
            currentFragment = GroupListSingleSelectionFragment.newInstance(Long.valueOf(groupId), false);
        } else if (type == 4) {
            currentFragment = GroupListSingleSelectionFragment.newInstance(Long.valueOf(groupId), false);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both steps use the same container and tag, so each replace swaps out whichever step was
        // showing.
        ft.replace(fragmentContainer.getId(), currentFragment, InviteGroupMemberActivity.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, but then the change is not kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    private void showMemberListFragment(long gid, long gid2) {
        if (type == 1) {
            currentFragment = InviteGroupMemberListFragment.newInstance(gid, gid2, false);
        } else if (type == 4) {
            // Type 4 passes true as the third argument; type 1 passes false.
            currentFragment = InviteGroupMemberListFragment.newInstance(gid, gid2, true);
        }

        if (null != currentFragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(fragmentContainer.getId(), currentFragment, InviteGroupMemberActivity.class.getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back while the member list is showing returns to the group list instead of leaving. Any
        // other key, or back on the group list, gets the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && null != currentFragment
                && currentFragment instanceof InviteGroupMemberListFragment) {
            titleLayout.setVisibility(View.VISIBLE);
            showGroupListFragment();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onGroupSelected(long gid, long gid2, GroupInfo group) {
        if (!isFinishing()) {
            // The ids reach showMemberListFragment in the reverse order of this callback's
            // parameters: gid2 first, then gid.
            showMemberListFragment(gid2, gid);
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInviteFinished() {
        // isFinishing guards against starting a fragment transaction while the activity is going
        // away.
        if (!isFinishing()) {
            showGroupListFragment();
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
}
