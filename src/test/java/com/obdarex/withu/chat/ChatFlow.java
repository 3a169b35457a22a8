package com.obdarex.withu.chat;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.LogoSloganActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.UserInfoChatListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;

/**
 * What the chat tests share besides {@link AppFlow}: the other member of a chat as a socket client
 * of the server, and the steps the app's user takes on the chat screens.
 */
final class ChatFlow extends AppFlow {

    private static final AtomicLong NEXT_CI = new AtomicLong(1);

    /** Another member on the chat socket, as a second phone would be: sends chat packets, reads pushes. */
    static final class Peer implements AutoCloseable {
        final User user;
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;

        Peer(User user) throws Exception {
            this.user = user;
            socket = new Socket("127.0.0.1", Server.HTTP_PORT + 1);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            write("{\"t\":0,\"d\":{\"token\":\"" + user.token + "\",\"deviceId\":\"dev2\",\"devtype\":\"MOBILE\"}}");
            assertEquals(0, read(5000).get("c").getAsInt());
        }

        /** Sends a chat message (t=1) with the given body fields to the group's chat. */
        void send(long gid, int type, String... fields) throws Exception {
            JsonObject d = new JsonObject();
            d.addProperty("type", type);
            d.addProperty("to_type", 1);
            d.addProperty("to_id", gid);
            d.addProperty("gid", gid);
            d.addProperty("ci", NEXT_CI.incrementAndGet());
            d.addProperty("btype", 0);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                d.addProperty(fields[i], fields[i + 1]);
            }
            JsonObject packet = new JsonObject();
            packet.addProperty("t", 1);
            packet.addProperty("v", 1);
            packet.addProperty("rid", NEXT_CI.incrementAndGet());
            packet.addProperty("uid", user.uid);
            packet.add("d", d);
            write(packet.toString());
        }

        /** The next chat message pushed to this member (t=2), or null when none comes in time. */
        JsonObject nextMessage(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                JsonObject frame = read(Math.max(1, end - System.currentTimeMillis()));
                if (frame == null) {
                    return null;
                }
                if (frame.get("t").getAsInt() == 2) {
                    return frame.getAsJsonObject("d").getAsJsonObject("msg");
                }
            }
            return null;
        }

        private void write(String json) throws Exception {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            }
        }

        private JsonObject read(long millis) throws Exception {
            socket.setSoTimeout((int) millis);
            try {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (SocketTimeoutException e) {
                return null;
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private ChatFlow() {
    }

    /** The user is signed in (as the sign-in screens leave it) and the app's main screen opens on its home tab. */
    public static QinJianMainActivity signIn(User user) throws Exception {
        return signIn(user, 0);
    }

    /** The app opened from the launcher with this user signed in; its main screen (closed by closeAll). */
    static QinJianMainActivity launch(User user) throws Exception {
        storeUser(user);
        ActivityController<LogoSloganActivity> splash = Robolectric.buildActivity(LogoSloganActivity.class);
        opened.add(splash);
        splash.setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return open(startedIntent(QinJianMainActivity.class));
    }

    /** The app's process ends (its screens close, it lets the user go) and the app is opened again. */
    static QinJianMainActivity restart(User user) throws Exception {
        closeAll();
        LoginUserDbWriter.clearUser();
        waitUntil("the app to let the user go", () -> !LoginUserManager.getInstance().isLoggedIn());
        return launch(user);
    }

    /** A group of this owner, with the members joined by the owner's invite. */
    static long group(String name, User owner, User... members) throws Exception {
        return group(owner, name, members);
    }

    /** Waits for the app to start a screen of this type, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return (T) AppHost.open(startedIntent(type));
    }

    /** The conversations tab of the main screen, once it lists a row showing this text. */
    static ListView conversations(QinJianMainActivity main, String text) {
        main.onTabSelected(2);
        UserInfoChatListFragment tab = fragment(main, UserInfoChatListFragment.class);
        ListView list = (ListView) tab.getView().findViewById(R.id.fragment_user_chat_listview);
        waitUntil("a conversation showing " + text, () -> find(list, text) != null);
        return list;
    }

    /** A tap on the conversation row showing this text (on its front, as a finger does); the chat opens. */
    static ChatListActivity openChat(QinJianMainActivity main, ListView list, String text) throws Exception {
        return openRow(main, list, text, ChatListActivity.class);
    }

    /** A tap on the conversation row showing this text (on its front, as a finger does); the screen it opens. */
    static <T extends Activity> T openRow(QinJianMainActivity main, ListView list, String text, Class<T> type) throws Exception {
        View row = find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return next(main, type);
    }

    /** Runs the main looper for a while, for what must not happen. */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The first view under root that shows this text, or null (visible within root; shown or not above it). */
    public static View find(View root, String text) {
        return find(root, text, view -> {
            for (View v = view; v != root; v = (View) v.getParent()) {
                if (v.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            return root.getVisibility() == View.VISIBLE;
        });
    }

    /** Lays the list out again, so rows for new items are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The chat's rows of this type, once laid out. */
    static <T extends View> java.util.List<T> rows(RecyclerView list, Class<T> type) {
        layout(list);
        java.util.List<T> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                found.add(type.cast(list.getChildAt(i)));
            }
        }
        return found;
    }
}
