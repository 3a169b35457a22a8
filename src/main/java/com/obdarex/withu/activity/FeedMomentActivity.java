/*
 * Shows one user's moment feed through a FeedMomentFragment keyed by a user id from the intent.
 * start() sets CLEAR_TOP with SINGLE_TOP, so launching again over an existing instance can arrive
 * in onNewIntent instead of building a second screen. onNewIntent then either closes on an invalid
 * id or has the existing fragment reload from the updated intent. loadData queues a background
 * runnable after the fragment transaction is submitted.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.FeedMomentFragment;
import com.obdarex.withu.util.AsyncTaskExecutor;

public class FeedMomentActivity extends QinJianBaseActivity {

    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, FeedMomentActivity.class);
        intent.putExtra("key_uid", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private FeedMomentFragment momentFragment;
    private long uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedflow);
        uid = getIntent().getLongExtra("key_uid", -1);
        // Rejects zero and negative ids, not just the -1 default.
        if (uid <= 0) {
            finish();
        } else {
            initFragment();
            loadData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls, including the fragment reload, see the
        // new extras rather than those from creation.
        setIntent(intent);
        long newUid = getIntent().getLongExtra("key_uid", -1);
        // When the same user is requested again, nothing is reloaded.
        if (uid != newUid) {
            uid = newUid;
            if (uid <= 0) {
                finish();
            } else {
                if (momentFragment != null) {
                    // Writes the id just read back into the same intent, so the extra the fragment
                    // reads equals uid.
                    getIntent().putExtra("key_uid", uid);
                    momentFragment.reloadFromIntent(getIntent());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {
        momentFragment = FeedMomentFragment.newInstance(uid);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedflow_content, momentFragment, momentFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void loadData() {
        // Hands a FeedMomentResourceRunnable built with this activity to AsyncTaskExecutor.
        AsyncTaskExecutor.execute(new FeedMomentResourceRunnable(this), true);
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
