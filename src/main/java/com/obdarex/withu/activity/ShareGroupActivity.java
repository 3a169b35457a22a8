/*
 * Lets the user pick one group to share a feed into. It hosts a single-selection group list
 * fragment, and when a group is picked it asks for confirmation before ShareGroupConfirmListener
 * receives the chosen group. The group and feed ids come in as intent extras. Responses for
 * process type 61459 are handed to ShareGroupResultTask on the UI thread.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.GroupListSingleSelectionFragment;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.TitleLayout;
import com.obdarex.withu.util.AppUtils;

public class ShareGroupActivity extends QinJianBaseActivity implements GroupListSingleSelectionFragment.OnGroupSelectedListener {
    private TitleLayout titleLayout;
    private ViewGroup fragmentContainer;
    private Fragment groupListFragment;
    private long groupId;
    long feedId;

    /**
     * gid and fid travel as long extras; readIntentExtras reads them back with -1 as the fallback.
     */
    public static void start(Context context,long gid,long fid){
        Intent intent =new Intent(context,ShareGroupActivity.class);
        intent.putExtra("key_gid",gid);
        intent.putExtra("key_feedid",fid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitegroupmember);
        // Extras must be read before initViews, because the fragment created there is built from
        // groupId.
        readIntentExtras();
        initViews();
        loadData();

    }

    private void initViews() {

        initTitleBar();
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_layout);
        showGroupListFragment();
    }

    private void readIntentExtras() {
        groupId = getIntent().getLongExtra("key_gid", -1);
        feedId = getIntent().getLongExtra("key_feedid", -1);
    }

    private void loadData() {

    }

    @Override
    protected void initData() {
        // Adds the code to the inherited processTypes collection instead of registering with
        // ProcessManager directly, as SettingsActivity does.
        processTypes.add(61459);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new ShareGroupBackClickListener(this));
        titleLayout.setTitle(getResources().getString(R.string.othergroupmemberinvite_grouplist_title), 0, null);
    }

    private void showGroupListFragment() {
        // groupId and the true flag are passed straight to the fragment; without the extra,
        // groupId is -1.
        groupListFragment = GroupListSingleSelectionFragment.newInstance(groupId, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag reuses InviteGroupMemberActivity's simple name, so a lookup by tag must use that
        // name and not this class's name.
        transaction.replace(fragmentContainer.getId(), groupListFragment, InviteGroupMemberActivity.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the change not being restored with that state.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        runOnUiThread(new ShareGroupResultTask(this,responseEntity));
    }

    @Override
    public void onGroupSelected(long count, long gid, GroupInfo gi) {
        // The dialog message is the group's name. gid and gi go only to the confirm listener, so
        // nothing is shared until the right button is pressed.
        new ConfirmDialog.Builder(this).setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel),
                new ShareGroupCancelListener(this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm),
                new ShareGroupConfirmListener(this,gid,gi)).setMessage(gi.getName()).setTitle(AppUtils.getStringRes(R.string.feed_share_dialog_title)).create().show();


    }


}
