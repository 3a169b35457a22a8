/*
 * Shows the feed flow of one topic that is passed in as a serializable extra. It hosts
 * TopicFlowFragment and starts TopicFlowLoadTask in the background. Because of CLEAR_TOP and
 * SINGLE_TOP, reopening the activity while it is on top delivers the new topic through onNewIntent
 * instead of creating a second instance.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.TopicFlowFragment;
import com.obdarex.withu.util.AsyncTaskExecutor;

public class TopicFlowActivity extends QinJianBaseActivity {

    private TopicInfo topic;
    private TopicFlowFragment flowFragment;

    public static void start(Context context, TopicInfo topic) {
        Intent intent = new Intent(context, TopicFlowActivity.class);
        intent.putExtra("key_content", topic);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedflow);
        topic = (TopicInfo) getIntent().getSerializableExtra("key_content");
        if (topic == null) {
            // Without a topic there is nothing to show, so the activity closes before any fragment
            // or task is created.
            finish();
        } else {
            showFlowFragment();
            startLoadTask();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it, the next line would read
        // the old topic.
        setIntent(intent);
        TopicInfo topicNew = (TopicInfo) getIntent().getSerializableExtra("key_content");
        // Only a different topic id reloads the fragment; the same topic keeps the fragment's
        // current state.
        if (topic.getTopicId() != topicNew.getTopicId()) {
            topic = topicNew;
            if (flowFragment != null) {
                flowFragment.reloadTopic(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showFlowFragment() {
        flowFragment = TopicFlowFragment.newInstance(topic);
        getSupportFragmentManager().beginTransaction().replace(R.id
                .feedflow_content, flowFragment, flowFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    private void startLoadTask() {
        boolean background = true;
        // Passes true for the executor's background flag.
        AsyncTaskExecutor.execute(new TopicFlowLoadTask(this), background);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
