package com.obdarex.withu.signin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.GroupDao;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.JoinActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.SendSmsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The local database across two starts of the app: what the first start wrote (the signed-in
 * user, its group, how far its feed was read, a comment not yet sent) is what the next start shows
 * and sends, with the server out of reach at first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondStartTest {

    @After
    public void closeScreens() {
        Flow.closeAll();
    }

    @Test
    public void nextStartShowsWhatTheDatabaseHolds() throws Exception {
        Server.ensureStarted();
        String mobile = Flow.newMobile();
        String token = Flow.signInElsewhere(mobile, "old-phone").getString("token");
        Flow.call("/user/drawing?name=Dora&type=2&gender=0", token);
        long gid = new JSONObject(Flow.call("/group/v2/create?name=Hikers&verifyType=1&verify=0", token))
                .getJSONObject("d").getLong("gid");
        String post = new JSONObject().put("cont", new JSONArray().put(new JSONObject().put("type", 1)
                .put("cont", "Up the hill"))).toString();
        JSONObject added = new JSONObject(Flow.call("/feed/news/add?gid=" + gid + "&news_json="
                + URLEncoder.encode(post, "UTF-8"), token)).getJSONObject("d");
        long postId = added.getLong("news_id");
        long postTime = added.getLong("insert_time");

        // First start: signed in on the code screens, the app fetches the user, the group and the
        // group's feed, and keeps the user, the group and how far the feed was read in its database.
        JoinActivity join = Flow.requestCode(Flow.start(SendSmsActivity.class), mobile);
        Flow.enterCode(join, Flow.smsCode(mobile));
        QinJianMainActivity main = Flow.next(QinJianMainActivity.class);
        showsUserAndGroup(main);
        FeedFlowActivity feed = openGroup(main);
        Flow.waitUntil("the post", () -> Flow.find(feed.getWindow().getDecorView(), "Up the hill") != null);
        long uid = LoginUserManager.getInstance().getUid();
        GroupDao groups = UserDbManager.getInstance(feed, uid).getGroupDao();
        Flow.waitUntil("the feed read up to the post", () -> groups.getGroup(gid).getUnreadCount() == postTime);

        // With the server out of reach, a comment on the post waits in the database to be sent.
        server("pause");
        try {
            Flow.waitUntil("the post's comment button", () -> {
                View button = feed.findViewById(R.id.follow_comment_layout);
                if (button == null || !button.isShown()) {
                    feed.findViewById(R.id.feedflow_recyclerview).scrollBy(0, 100);
                    return false;
                }
                return true;
            });
            feed.findViewById(R.id.follow_comment_layout).performClick();
            FeedDetailActivity detail = Flow.next(FeedDetailActivity.class);
            EditText input = (EditText) detail.findViewById(R.id.feeddetail_edittext);
            Flow.waitUntil("the comment box", input::isShown);
            Flow.type(input, "Count me in");
            Flow.later();
            detail.findViewById(R.id.feeddetail_send_button).performClick();
            Flow.waitUntil("the comment waiting",
                    () -> UserDbManager.getInstance(detail, uid).getPendingDao().queryAll() != null);

            // The process ends: the app lets go of what it holds in memory, as when it signs the
            // user out; the phone keeps the app's files, which still hold the signed-in user.
            LoginUserInfo user = LoginUserManager.getInstance().getUser();
            Flow.closeAll();
            LoginUserDbWriter.clearUser();
            Flow.waitUntil("the app to let the user go", () -> !LoginUserManager.getInstance().isLoggedIn());
            LoginUserDbWriter.writeUser(user.uid, user.token, user.deviceId, true, false, user.accessExpiresIn,
                    user.refreshExpiresIn, user.refreshToken, user.userType);

            // Next start, with the server out of reach: what the app shows comes from its files.
            // Of the feed it keeps how far the user has read (what it asks unread counts by).
            showsUserAndGroup(Flow.launch(QinJianMainActivity.class));
            assertEquals(postTime, groups.getGroup(gid).getUnreadCount());
        } finally {
            server("resume");
        }
        // Back in reach, the waiting comment goes out, as a comment, on the app's next try (a
        // minute later on the 2G connection the phone has here).
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        String appToken = LoginUserManager.getInstance().getUser().token;
        Flow.waitUntil("the comment on the server", () -> comments(postId, appToken).contains("Count me in"));
    }

    /** The comments of the post, as the server holds them. */
    private static String comments(long postId, String token) {
        try {
            return new JSONObject(Flow.call("/feed/news/detail?news_id=" + postId, token)).getJSONObject("d")
                    .getJSONArray("comments").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The profile tab shows the user's name, and the group tab the group. */
    private static void showsUserAndGroup(QinJianMainActivity main) {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout);
        menu.getChildAt(3).performClick();
        Flow.waitUntil("the user's name", () -> Flow.find(main.getWindow().getDecorView(), "Dora") != null);
        menu.getChildAt(1).performClick();
        Flow.waitUntil("the group", () -> Flow.find(main.getWindow().getDecorView(), "Hikers") != null);
    }

    private static FeedFlowActivity openGroup(QinJianMainActivity main) throws Exception {
        Flow.tapText(main.getWindow().getDecorView(), "Hikers");
        return Flow.next(FeedFlowActivity.class);
    }

    /** Pauses or resumes the replacement server's HTTP (the one instance of the test JVM). */
    private static void server(String action) throws Exception {
        Class<?> type = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
        Object server = type.getMethod("start", int.class).invoke(null, Server.HTTP_PORT);
        type.getMethod(action).invoke(server);
    }
}
