/*
 * Shows one user's feed within a group through FeedUserFlowFragment, taking the group id, user id
 * and user name from the intent. start() sets CLEAR_TOP with SINGLE_TOP, so a relaunch over an
 * existing instance can arrive in onNewIntent. There all three extras are re-read and the current
 * fragment reloads from the new intent. Only a missing group id (-1) closes the screen; the user
 * id and name are passed on without checks.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.FeedUserFlowFragment;

public class FeedUserFlowActivity extends QinJianBaseActivity {

    public static void start(Context context, long gid, long uid, String userName) {
        Intent intent = new Intent(context, FeedUserFlowActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_uid", uid);
        intent.putExtra("key_name", userName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private FeedUserFlowFragment flowFragment;
    private long uid;
    private long groupId;
    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeduserflow);
        groupId = getIntent().getLongExtra("key_gid", -1);
        uid = getIntent().getLongExtra("key_uid", -1);
        userName = getIntent().getStringExtra("key_name");
        if (groupId == -1) {
            finish();
        } else {
            initFragment();
            loadData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that both the fields and the fragment's reload use the new
        // extras.
        setIntent(intent);
        groupId = getIntent().getLongExtra("key_gid", -1);
        uid = getIntent().getLongExtra("key_uid", -1);
        userName = getIntent().getStringExtra("key_name");
        // Unlike the moment screen, there is no comparison with the previous ids, so every valid
        // new intent triggers a reload.
        if (groupId == -1) {
            finish();
        } else {
            // The existing fragment is kept and told to reload instead of being replaced.
            if (flowFragment != null) {
                flowFragment.reloadFromIntent(getIntent());
            }
        }
    }

    private void initFragment() {
        // The fragment is built from the group id, user id and name as they stood in onCreate.
        flowFragment = FeedUserFlowFragment.newInstance(groupId, uid, userName);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedflow_content, flowFragment, flowFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void loadData() {

    }

}
