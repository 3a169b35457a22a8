/*
 * Hosts a new WorldFollowFragment, launched by start with no extras. initFragment replaces the
 * feedflow_content container, tagging the fragment with its class simple name, and commits with
 * commitAllowingStateLoss so the commit does not throw after state has been saved.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.WorldFollowFragment;

public class FlowGroupFeedActivity extends QinJianBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FlowGroupFeedActivity.class);
        context.startActivity(intent);
    }

    private WorldFollowFragment followFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedflow);
        initFragment();
    }

    private void initFragment() {
        followFragment = WorldFollowFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedflow_content, followFragment, followFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
