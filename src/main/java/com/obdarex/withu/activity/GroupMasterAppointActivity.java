/*
 * Hosts GroupMasterAppointFragment for one group. start passes the group id as the key_gid extra,
 * and onCreate reads it before placing the fragment built from it into fragment_layout.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.GroupMasterAppointFragment;

public class GroupMasterAppointActivity extends QinJianBaseActivity {

    private long groupId;

    private Fragment fragment;

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupMasterAppointActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmasterappoint);
        // Must run before initFragment, which builds the fragment from groupId; a missing extra
        // leaves it at -1.
        readIntent();
        initFragment();
    }

    private void readIntent() {
        Intent intent = getIntent();
        groupId = intent.getLongExtra("key_gid", -1);
    }

    private void initFragment() {
        fragment = GroupMasterAppointFragment.newInstance(groupId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment, InviteGroupMemberActivity.class.getSimpleName());
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

}
