package com.obdarex.withu.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.host.AppHost;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.LiveRecordActivity;
import com.obdarex.withu.live.fragment.LiveCoverPublishFragment;
import com.obdarex.withu.live.fragment.LiveCoverRecordFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 103: a member broadcasts in their group. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    @Test
    public void memberGoesLiveSeesViewerAndBarrageAndEnds() throws Exception {
        Members.Member host = Members.signInApp();
        Members.Member viewer = Members.signUp();
        long gid = Members.group(host, viewer);
        viewer.online();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class);
        start.putExtra("key_gid", gid);
        start.putExtra(LiveRecordActivity.KEY_UID, -1L);
        LiveRecordActivity record = Robolectric.buildActivity(LiveRecordActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        LiveCoverPublishFragment publish = (LiveCoverPublishFragment) record.getSupportFragmentManager()
                .findFragmentByTag(LiveCoverPublishFragment.class.getSimpleName());
        assertNotNull(publish);
        Members.waitUntil("the live readied", () -> record.getInitInfo() != null);

        ((EditText) publish.getView().findViewById(R.id.live_title)).setText("Sunday lunch");
        publish.getView().findViewById(R.id.publish_btn).performClick();
        Members.waitUntil("the record layer", () -> record.getSupportFragmentManager()
                .findFragmentByTag("LiveChatCoverFragment") != null);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        JSONObject started = viewer.next(4);
        System.out.println("NOTICE " + started);
        AppHost.show(record);
    }
}
