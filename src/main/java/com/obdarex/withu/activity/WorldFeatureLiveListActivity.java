/*
 * Hosts WorldFeatureLiveListFragment in the feedflow layout, then starts
 * WorldFeatureLiveListInitTask through AsyncTaskExecutor to load data. A back press finishes the
 * activity.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.WorldFeatureLiveListFragment;
import com.obdarex.withu.util.AsyncTaskExecutor;

public class WorldFeatureLiveListActivity extends QinJianBaseActivity {

    private WorldFeatureLiveListFragment liveListFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WorldFeatureLiveListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedflow);

        initFragment();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {

        liveListFragment = WorldFeatureLiveListFragment.newInstance();
        // Tagged with its simple class name. commitAllowingStateLoss tolerates a commit after the
        // state has been saved, and the commit runs asynchronously, so it may complete after
        // loadData has started.
        getSupportFragmentManager().beginTransaction().replace(R.id.feedflow_content, liveListFragment, liveListFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    private void loadData() {
        // Runs right after the fragment transaction is scheduled in onCreate, not on each resume.
        AsyncTaskExecutor.execute(new WorldFeatureLiveListInitTask(this), true);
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
