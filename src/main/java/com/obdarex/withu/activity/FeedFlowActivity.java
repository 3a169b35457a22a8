/*
 * Hosts a FeedFlowFragment for one group. Three starters set the group id and type, plus a uid or
 * a notification flag. onCreate finishes at once when no group id arrives; otherwise it adds the
 * fragment and runs a background resource task. onNewIntent reloads the existing fragment when the
 * group changes or a notification launch arrives. onResume cancels that group's chat notification,
 * and onBackPressed may open the main activity for notification launches.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.FeedFlowFragment;
import com.obdarex.withu.notification.ChatNotificationManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.withu.voip.refactor.MVoipManager;

public class FeedFlowActivity extends QinJianBaseActivity {

    private FeedFlowFragment fragment;
    private boolean fromNotification = false;

    /**
     * Always sends key_type 8 together with the uid.
     */
    public static void startWithUid(Context context, long groupId, long wbaUid) {
        Intent intent = new Intent(context, FeedFlowActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_uid", wbaUid);
        intent.putExtra("key_type", 8);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, long groupId, int type) {
        Intent intent = new Intent(context, FeedFlowActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startWithNotification(Context context, long groupId, int type, boolean fromNotification) {
        Intent intent = new Intent(context, FeedFlowActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_type", type);
        intent.putExtra("key_notification", fromNotification);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private long groupId, userId;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_feedflow);
    	groupId = getIntent().getLongExtra("key_gid", -1);
    	userId = getIntent().getLongExtra("key_uid", -1);
    	type = getIntent().getIntExtra("key_type", 0);
    	fromNotification = getIntent().getBooleanExtra("key_notification", false);
    	// Only the exact -1 default for a missing key_gid aborts; other values, 0 included, go
    	// ahead.
    	if(groupId == -1){
    		finish();
    		return;
    	}
    	addFragment();
        loadResources();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // userId and type are not read again. A repeat intent for the same group without the
        // notification flag changes nothing but the stored intent.
        long oldId = groupId;
        groupId = getIntent().getLongExtra("key_gid", -1);
        fromNotification = getIntent().getBooleanExtra("key_notification", false);

        if (oldId != groupId || fromNotification) {
            groupId = getIntent().getLongExtra("key_gid", -1);
            if(groupId == -1) {
                finish();
                return;
            }
            if (fragment != null) {
				// Writes back the id just read, so the intent passed to the fragment carries it.
				getIntent().putExtra("key_gid", groupId);
				fragment.reloadFromIntent(getIntent());
			}
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Uses the current groupId, so after onNewIntent switches groups the new group's
		// notification is the one cancelled.
		ChatNotificationManager.getInstance().cancelChatNotification(groupId);
	}

    private void addFragment() {
        fragment = FeedFlowFragment.newInstance(groupId, userId, type, fromNotification);
        // commitAllowingStateLoss lets the commit happen even after state is saved, at the cost
        // that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction()
    		.replace(R.id.feedflow_content, fragment, fragment.getClass().getSimpleName())
    		.commitAllowingStateLoss();
    }

    private void loadResources() {
        AsyncTaskExecutor.execute(new FeedFlowResourceRunnable(this), true);
    }

    @Override
    public void onBackPressed() {
    	// Like FeedDetailActivity, a notification launch alone in its task opens the main activity
    	// unless call info exists, and only once.
    	if(fromNotification) {
			fromNotification = false;
				if (AppUtils.isSingleActivityTask(this)) {
					if (MVoipManager.getInstance().getCallInfo() == null) {
						QinJianMainActivity.start(this);
					}
					overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
				}
		}
    	finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
