/*
 * Covers a member watching a live of their group, plus the featured lives list, under Robolectric.
 * In the first test, the host starts a live over HTTP while the member's main screen runs. The
 * member opens the live from the banner, sends barrage and opens the red packet page. The member
 * then orders a packet through the local web pages, opens the share dialog and leaves. The host's
 * connection is read at each step to see the member's join, barrage and leave arrive. touchOff
 * reads whether the cover's dialog window is set not to take touches, which is how the test checks
 * that the layer ignores touches while the red packet page is open.
 */
package com.obdarex.withu.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.WorldFeatureLiveListActivity;
import com.obdarex.withu.adapter.WorldFeatureLiveListAdapter;
import com.obdarex.withu.fragment.LuckyDialogFragment;
import com.obdarex.withu.util.LiveShareDialog;
import com.obdarex.withu.live.fragment.LiveCoverPlayFragment;
import com.obdarex.withu.live.fragment.LivePlayFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 101, 104, 105 and 108: a member sees a live of their group, watches it, sends barrage, opens the red packet page (nothing is paid) and leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWatchTest {

    @Test
    public void memberSeesTheLiveJoinsSendsBarrageAndLeaves() throws Exception {
        Members.Member me = Members.signUp();
        Members.Member host = Members.signUp();
        long gid = Members.group(host, me);
        Members.signInApp(me);
        // The host comes online here because the test later reads the member's join, barrage and
        // leave from the host's connection.
        host.online();
        Members.onWifi();
        // The main screen is built and left to run before the live starts, so the banner can only
        // appear in response to the live starting while the app is open.
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        long liveId = host.post("/live/host/init", "gid", "" + gid).getJSONObject("d").getLong("liveId");
        host.post("/live/host/start", "liveId", "" + liveId, "title", "Garden party");

        // The live's banner shows on the main screen; tapping it opens the live.
        View[] banner = new View[1];
        Members.waitUntil("the live banner", () -> (banner[0] = main.findViewById(R.id.live_notification)) != null
                && banner[0].getVisibility() == View.VISIBLE);
        AppHost.show(main);
        // The banner names the host as "Member" followed by their uid, which is the same name the
        // layer shows later.
        assertTrue(Members.find(banner[0], "Member" + host.uid + " is live") != null);
        banner[0].performClick();
        // The started intent is first checked for its target and then used to build the player
        // under a controller, so the player can be destroyed at the end.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LivePlayerActivity> screen = Robolectric.buildActivity(LivePlayerActivity.class, open).setup();
        LivePlayerActivity player = screen.get();
        // Joining reaches the host as a message carrying the joiner's uid.
        JSONObject joined = host.next(49).getJSONObject("d");
        assertEquals(me.uid, joined.getLong("uid"));

        LivePlayFragment[] play = new LivePlayFragment[1];
        // The wait lasts until the play fragment, its cover fragment and that cover's view all
        // exist, because the layer's views are needed next.
        Members.waitUntil("the live's video", () -> (play[0] = (LivePlayFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.container_layout)) != null && play[0].getCoverFragment() != null
                && play[0].getCoverFragment().getView() != null);
        LiveCoverPlayFragment cover = (LiveCoverPlayFragment) play[0].getCoverFragment();
        View layer = cover.getView();
        assertEquals("Member" + host.uid, ((TextView) layer.findViewById(R.id.anchor_name_tv)).getText().toString());

        // A reply with nothing typed is not sent; "hi" is, and reaches the host.
        layer.findViewById(R.id.reply_btn).performClick();
        layer.findViewById(R.id.reply_close_btn).performClick();
        ShadowLooper.idleMainLooper();
        ListView chat = (ListView) layer.findViewById(R.id.chat_list_lv);
        assertEquals(0, chat.getAdapter().getCount());
        ((EditText) layer.findViewById(R.id.content_edit)).setText("hi");
        layer.findViewById(R.id.reply_close_btn).performClick();
        // The host receives the barrage as a list of messages, and the first one carries "hi" and
        // the member's uid.
        JSONObject barrage = host.next(47).getJSONObject("d").getJSONArray("msgs").getJSONObject(0);
        assertEquals("hi", barrage.getString("content"));
        assertEquals(me.uid, barrage.getLong("uid"));
        // The member's own line also appears locally as the first chat item.
        assertEquals("hi", ((JyLiveBrarrage) chat.getAdapter().getItem(0)).getContent());
        Members.show(cover.getDialog(), "LiveCoverPlay");

        // Job 104: a red packet is sent from the live's own page; the layer takes no touches meanwhile.
        layer.findViewById(R.id.send_red_packet_btn).performClick();
        ShadowLooper.idleMainLooper();
        LuckyDialogFragment lucky = null;
        // The dialog is found among the cover's fragment manager's fragments by its type; if there
        // are several, the last one is kept.
        for (Fragment f : cover.getFragmentManager().getFragments()) {
            if (f instanceof LuckyDialogFragment) {
                lucky = (LuckyDialogFragment) f;
            }
        }
        assertEquals(LuckyDialogFragment.LuckyDialogType.SEND_LIVE_PLAY.ordinal(), lucky.getArguments().getInt("key_type"));
        assertEquals(liveId, lucky.getArguments().getLong("key_live_id"));
        // While the red packet dialog is shown, the cover dialog's window has FLAG_NOT_TOUCHABLE
        // set.
        assertTrue(touchOff(cover));
        // Its page is the live's send page on this machine. Money put in there is only ordered: the
        // pay request goes to WeChat Pay, which answers unpaid, so the live's list shows it unpaid.
        WebView web = (WebView) lucky.getView().findViewById(R.id.browser_webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page URL must point at the local server's send page and carry the liveId, toType=2
        // and the member's token.
        assertTrue(page, page.startsWith("http://127.0.0.1:" + Server.HTTP_PORT + "/web/livemoney/liveSend.html?liveId="
                + liveId + "&toType=2&token=" + me.user.token));
        // form is the path and query from "/web/" onward; Members.raw fetches it so the order
        // action can be seen in the page.
        String form = page.substring(page.indexOf("/web/"));
        assertTrue(Members.raw(form).contains("action=\"/web/livemoney/order\""));
        // The order URL is the send URL with "liveSend.html" replaced by "order" and with
        // amount=100 and wishing=Hi added. For example, it becomes
        // /web/livemoney/order?liveId=…&toType=2&token=…&amount=100&wishing=Hi.
        String order = Members.raw(form.replace("liveSend.html", "order") + "&amount=100&wishing=Hi");
        String link = order.substring(order.indexOf("qinjianluckywx://"), order.indexOf("';"));
        // The page's WebView client must claim the link, returning true, instead of letting the
        // WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        ShadowLooper.idleMainLooper();
        // The packet list filtered to status 0 then shows the order as 100 fen in 1 packet, not
        // paid.
        assertTrue(Members.raw("/web/livemoney/liveList.html?liveId=" + liveId + "&status=0&token=" + me.user.token)
                .contains("Hi: 100 fen in 1 packet(s): not paid"));
        lucky.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the red packet dialog clears the flag, so the layer takes touches again.
        assertFalse(touchOff(cover));

        // Job 105: the live is shared from its layer.
        layer.findViewById(R.id.share_btn).performClick();
        // The share button opens a LiveShareDialog, which the test closes by its close button.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_close).performClick();

        // Leaving the live takes the member out of the room.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        screen.pause().stop().destroy();
        // After the player is destroyed, the host's connection reports the member's uid as
        // leaving.
        assertEquals(me.uid, host.next(50).getJSONObject("d").getLong("uid"));
    }

    /** Job 107: the featured lives list the live going on. */
    @Test
    public void featuredLivesListTheLiveGoingOn() throws Exception {
        // The signed-in member is not in the host's group, which has no other members.
        Members.signInApp(Members.signUp());
        Members.Member host = Members.signUp();
        long gid = Members.group(host);
        long liveId = host.post("/live/host/init", "gid", "" + gid).getJSONObject("d").getLong("liveId");
        host.post("/live/host/start", "liveId", "" + liveId, "title", "Picnic");

        // The list screen is opened straight from an intent, not from the home tab.
        Activity list = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WorldFeatureLiveListActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.worldfeature_livelist_recyclerview);
        // The adapter can be null until the list loads, so it is checked before its entries are
        // counted.
        Members.waitUntil("the live listed", () -> rows.getAdapter() != null
                && ((WorldFeatureLiveListAdapter) rows.getAdapter()).entryCount() > 0);
        AppHost.show(list);
    }

    /**
     * Returns true when the cover dialog's window flags include FLAG_NOT_TOUCHABLE.
     */
    private static boolean touchOff(LiveCoverPlayFragment cover) {
        return (cover.getDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }
}
