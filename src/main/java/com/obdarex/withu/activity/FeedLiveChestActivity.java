/*
 * Hosts one FeedLiveChestFragment for a group id that arrives in the launching intent. start()
 * stores the id under "key_gid", and onCreate reads it back with -1 as the missing marker. A
 * missing id closes the screen at once; otherwise the fragment is installed into feedflow_content.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.FeedLiveChestFragment;

public class FeedLiveChestActivity extends QinJianBaseActivity {

    public static void start(Context context, long gid) {
        Intent intent = new Intent(context, FeedLiveChestActivity.class);
        intent.putExtra("key_gid", gid);
        context.startActivity(intent);
    }

    private FeedLiveChestFragment chestFragment;
    private long gid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedflow);
        gid = getIntent().getLongExtra("key_gid", -1);
        // Only exactly -1 is rejected, so zero or other negative ids still reach the fragment.
        if (gid == -1) {
            finish();
        } else {
            initFragment();
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {
        chestFragment = FeedLiveChestFragment.newInstance(gid);
        // Replacing into the container with the class name as tag swaps out any fragment already
        // there, and commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedflow_content, chestFragment, chestFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void loadData() {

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
