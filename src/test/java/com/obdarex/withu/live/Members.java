package com.obdarex.withu.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.QinJianMainActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members of a live test: the one the app is signed in as, and others who use the server
 * directly (HTTP and the socket), as their own phones would.
 */
final class Members extends AppFlow {

    /** A member on the server: its user, and a socket once logged in. */
    static final class Member {
        final User user;
        final long uid;
        Socket socket;

        Member(User user) {
            this.user = user;
            this.uid = user.uid;
        }

        JSONObject post(String path, String... params) throws Exception {
            return new JSONObject(user.post(path, params).toString());
        }

        /** Logs in on the socket, as the app's socket client does. */
        Member online() throws Exception {
            socket = new Socket("127.0.0.1", Server.HTTP_PORT + 1);
            socket.setSoTimeout(200);
            write("{\"t\":0,\"d\":{\"token\":\"" + user.token + "\",\"deviceId\":\"dev1\",\"devtype\":\"MOBILE\"}}");
            assertEquals(0, next(0).getInt("c"));
            return this;
        }

        void write(String json) throws Exception {
            byte[] bytes = json.getBytes("UTF-8");
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        /** The next packet of type t pushed to this member, waiting while the app runs. */
        JSONObject next(int t) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    JSONObject packet = new JSONObject(new String(bytes, "UTF-8"));
                    if (packet.optInt("t") == t) {
                        return packet;
                    }
                } catch (SocketTimeoutException e) {
                    ShadowLooper.idleMainLooper();
                }
            }
            fail("no packet of type " + t);
            return null;
        }
    }

    private Members() {
    }

    /** A new member signed up on the server by SMS code, named "Member" and its uid. */
    static Member signUp() throws Exception {
        return new Member(signUpMember());
    }

    /** The app signs in as this member, as its sign-in screens store the user. */
    static Member signInApp(Member member) {
        fetchConfig();
        storeUser(member.user);
        return member;
    }

    /** On the main screen's group tab, opens the group of this name: its feed screen. */
    static FeedFlowActivity openGroup(QinJianMainActivity main, String name) throws Exception {
        waitUntil("the group " + name, () -> find(main.getWindow().getDecorView(), name) != null);
        tapText(main.getWindow().getDecorView(), name);
        return (FeedFlowActivity) AppHost.open(startedIntent(FeedFlowActivity.class));
    }

    /** The first view of this type under root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves what a dialog window (a live's layer) shows as target/screen-NAME.png. */
    static void show(android.app.Dialog dialog, String name) throws Exception {
        android.view.View root = dialog.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The phone is on Wi-Fi. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A group of the owner with the others in it. */
    static long group(Member owner, Member... others) throws Exception {
        User[] users = new User[others.length];
        for (int i = 0; i < others.length; i++) {
            users[i] = others[i].user;
        }
        return group(owner.user, "Family " + owner.uid, users);
    }
}
