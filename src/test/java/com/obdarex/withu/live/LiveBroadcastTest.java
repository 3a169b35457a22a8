/*
 * Runs one broadcast from start to end under Robolectric and also checks the network check for a
 * device without Wi-Fi. The host starts a live from the group's feed. The viewer's connection
 * receives the start notice, and the host's screen shows the viewer and a barrage line the viewer
 * sends. The host then ends the live, and afterwards finds the recording in the group's chest,
 * plays it and deletes it. The steps must run in this order, because later steps reuse the feed
 * opened first and the liveId read from the start notice. The second test fakes the connectivity
 * state and checks what ConnectionChangeReceiver reports and shows.
 */
package com.obdarex.withu.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.host.AppHost;
import com.dortarix.vinnylive.ConnectionChangeReceiver;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedLiveChestActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.LiveRecordActivity;
import com.obdarex.withu.adapter.LiveChestAdapter;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.live.fragment.LivePlaybackFragment;
import com.obdarex.withu.views.feed.flow.FeedFlowNoticeBoardLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.obdarex.withu.live.fragment.LiveCoverPublishFragment;
import com.obdarex.withu.live.fragment.LiveCoverRecordFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 102, 103 and 106: a member broadcasts in their group; the live is kept, played and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveBroadcastTest {

    /**
     * The record and player screens are built under ActivityControllers so that the test can take
     * them through pause, stop and destroy before going back to the feed.
     */
    @Test
    public void memberGoesLiveSeesViewerAndBarrageAndEnds() throws Exception {
        // The group is there before the host opens the app (it loads its groups as it signs in).
        Members.Member host = Members.signUp();
        Members.Member viewer = Members.signUp();
        long gid = Members.group(host, viewer);
        Members.signInApp(host);
        // The viewer is online before the live starts, because the test later reads the start
        // notice from its connection.
        viewer.online();
        Members.onWifi();

        // From the group's feed, the live button opens the broadcast screen.
        FeedFlowActivity feed = Members.openGroup(Members.main(1), "Family " + host.uid);
        Members.waitUntil("the live button", () -> feed.findViewById(R.id.feedflow_bottom_zhibo).isShown());
        // The click only records the started intent, so the record screen is built from that
        // intent under a controller on the next line.
        feed.findViewById(R.id.feedflow_bottom_zhibo).performClick();
        ActivityController<LiveRecordActivity> recordScreen = Robolectric.buildActivity(LiveRecordActivity.class,
                Members.startedIntent(LiveRecordActivity.class)).setup();
        LiveRecordActivity record = recordScreen.get();
        // Lets posted work such as fragment commits run before the publish fragment is looked up
        // by its class name.
        ShadowLooper.idleMainLooper();
        LiveCoverPublishFragment publish = (LiveCoverPublishFragment) record.getSupportFragmentManager()
                .findFragmentByTag(LiveCoverPublishFragment.class.getSimpleName());
        assertNotNull(publish);
        // Publishing is done only once the record screen holds its init info, that is, once the
        // live has been readied.
        Members.waitUntil("the live readied", () -> record.getInitInfo() != null);

        ((EditText) publish.getView().findViewById(R.id.live_title)).setText("Sunday lunch");
        Members.show(publish.getDialog(), "LiveCoverPublish");
        publish.getView().findViewById(R.id.publish_btn).performClick();
        // The record layer is registered under the tag "LiveChatCoverFragment"; the cast below
        // depends on that tag holding a LiveCoverRecordFragment.
        Members.waitUntil("the record layer", () -> record.getSupportFragmentManager()
                .findFragmentByTag("LiveChatCoverFragment") != null);
        LiveCoverRecordFragment cover = (LiveCoverRecordFragment) record.getSupportFragmentManager()
                .findFragmentByTag("LiveChatCoverFragment");
        // The countdown runs, then the engine connects and the live is announced to the group.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The "data" field of the notice is itself JSON text, so it is parsed a second time to
        // read the title and the liveId that the later steps use.
        JSONObject started = viewer.next(4).getJSONObject("d").getJSONObject("msg");
        assertEquals(14001, started.getInt("ctype"));
        JSONObject live = new JSONObject(started.getString("data"));
        assertEquals("Sunday lunch", live.getString("title"));
        long liveId = live.getLong("liveId");

        // A viewer comes in and says hello; the host sees both.
        viewer.post("/live/watch/start", "liveId", "" + liveId);
        TextView watching = (TextView) cover.getView().findViewById(R.id.watch_count_tv);
        Members.waitUntil("the viewer counted", () -> "1".equals(watching.getText().toString()));
        // The barrage frame is written by hand on the viewer's connection, with the liveId taken
        // from the start notice.
        viewer.write("{\"t\":46,\"v\":1,\"rid\":7,\"d\":{\"live_id\":" + liveId + ",\"mtype\":1,\"content\":\"hello\"}}");
        ListView chat = (ListView) cover.getView().findViewById(R.id.chat_list_lv);
        // shows looks at the adapter's items rather than at laid-out rows, so it can succeed
        // before the list draws anything.
        Members.waitUntil("the barrage shown", () -> shows(chat, "hello"));
        Members.show(cover.getDialog(), "LiveCoverRecord");

        // The host ends the live and confirms; the viewer is told, the host sees the summary.
        cover.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cover.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_custompop_rightbutton).performClick();
        // Once the host confirms, the viewer's connection gets the end message, whose status is 5.
        assertEquals(5, viewer.next(51).getJSONObject("d").getInt("status"));
        Members.waitUntil("the summary", () -> record.findViewById(R.id.end_layout) != null);
        AppHost.show(record);
        record.findViewById(R.id.sure_btn).performClick();
        assertTrue(record.isFinishing());
        // The record screen is destroyed before the feed is used again, so only the feed's screen
        // is left for the next steps.
        recordScreen.pause().stop().destroy();

        // Job 106: the live is kept in the group's chest, opened from the group's notice board.
        FeedFlowNoticeBoardLayout[] board = new FeedFlowNoticeBoardLayout[1];
        // A one-element array carries the found board out of the lambda, because a lambda cannot
        // assign a local variable.
        Members.waitUntil("the notice board", () -> (board[0] = Members.first(feed.getWindow().getDecorView(),
                FeedFlowNoticeBoardLayout.class)) != null);
        board[0].findViewById(R.id.feedflow_noticeboard_live).performClick();
        FeedLiveChestActivity chest = (FeedLiveChestActivity) AppHost.open(Members.startedIntent(FeedLiveChestActivity.class));
        RecyclerView rows = (RecyclerView) chest.findViewById(R.id.feedroom_recyclerview);
        Members.waitUntil("the recording in the chest", () -> ((LiveChestAdapter) rows.getAdapter()).getDataCount() > 0);
        // The list is measured and laid out at a fixed 480 by 800 so that it creates row views;
        // until then getChildCount has no rows to search.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View recording = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows carry their LiveInfo as the view tag, and the row whose liveId matches the
            // ended live is kept. If several rows match, the last one wins.
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof LiveInfo && ((LiveInfo) tag).getLiveId() == liveId) {
                recording = rows.getChildAt(i);
            }
        }
        assertNotNull("the ended live is listed", recording);
        AppHost.show(chest);

        // Job 102: tapping it plays the recording with its layer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        recording.performClick();
        // getNextStartedActivity takes the player's intent from the chest, and the player screen
        // is then built from it.
        Intent watch = shadowOf(chest).getNextStartedActivity();
        ActivityController<LivePlayerActivity> screen = Robolectric.buildActivity(LivePlayerActivity.class, watch).setup();
        Members.waitUntil("the recording playing", () -> screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.container_layout) instanceof LivePlaybackFragment);
        screen.pause().stop().destroy();

        // The host deletes the recording from the chest, after confirming.
        recording.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custompop_rightbutton).performClick();
        String deleted = RuntimeEnvironment.getApplication().getString(R.string.live_delete_succ);
        Members.waitUntil("the recording deleted", () -> deleted.equals(ShadowToast.getTextOfLatestToast()));
        // The server's chest list for the group is checked too, so the deletion is known to have
        // reached the server and not only the screen.
        assertEquals(0, host.post("/live/chest/list", "gid", "" + gid).getJSONObject("d")
                .getJSONArray("playback").length());
    }

    @Test
    public void networkDetectedOnDeviceWithoutWifi() {
        // A device without Wi-Fi support is on a network while its mobile network is not connected.
        Context app = RuntimeEnvironment.getApplication();
        // The active network is an Ethernet connection, mobile is disconnected, and there is no
        // Wi-Fi network info at all.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With this state, ConnectionDetect reports NET_UNKNOWN and not one of the types it
        // detects.
        assertEquals(ConnectionChangeReceiver.NET_UNKNOWN, ConnectionChangeReceiver.ConnectionDetect(app));
        // Calling onReceive with a connectivity-change intent runs the same path as a system
        // broadcast; the test then expects this toast text.
        new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("您现在没有网络", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Casts each adapter item to JyLiveBrarrage and compares its content to the text. Calling
     * text.equals means an item with null content counts as no match.
     */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((com.obdarex.core.process.db.entity.JyLiveBrarrage) list.getAdapter().getItem(i)).getContent())) {
                return true;
            }
        }
        return false;
    }
}
