/*
 * Hosts a FeedFriendMomentFragment for one user id given as key_uid. It finishes at once when the
 * id is missing or not positive. A new intent with a different uid reloads the existing fragment
 * instead of creating another one.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.FeedFriendMomentFragment;
import com.obdarex.withu.util.AsyncTaskExecutor;

public class FeedFriendMomentActivity extends QinJianBaseActivity {
	
	private FeedFriendMomentFragment fragment;
	public static void start(Context context, long uid) {
		Intent intent = new Intent(context, FeedFriendMomentActivity.class);
		intent.putExtra("key_uid", uid);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	private long userId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedflow);
		userId = getIntent().getLongExtra("key_uid", -1);
		// Zero and negative ids, the -1 default included, close the screen.
		if (userId <= 0) {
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
		long oldId = userId;
		userId = getIntent().getLongExtra("key_uid", -1);
		// For the same uid the new intent is stored by setIntent, but the fragment is not
		// reloaded.
		if (oldId != userId) {
			userId = getIntent().getLongExtra("key_uid", -1);
			if (userId <= 0) {
				finish();
				return;
			}
			if (fragment != null) {
				getIntent().putExtra("key_uid", userId);
				fragment.reloadFromIntent(getIntent());
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void addFragment() {
    	fragment = FeedFriendMomentFragment.newInstance(userId);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.feedflow_content, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}
	
	private void loadResources() {
        // The resource runnable is handed to AsyncTaskExecutor, so it does not run inline in
        // onCreate.
        AsyncTaskExecutor.execute(new FeedFriendMomentResourceRunnable(this), true);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
