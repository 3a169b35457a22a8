package com.obdarex.withu.world;

import android.view.ViewGroup;

import com.obdarex.host.Server;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import stubserver.StubServer;

/**
 * What the world tests share besides {@link AppFlow}: the server's operator calls, and the main
 * screen opened on its home tab.
 */
final class World extends AppFlow {

    private World() {
    }

    static StubServer server() {
        Server.ensureStarted();
        return StubServer.start(Server.HTTP_PORT);
    }

    /** The user is signed in (as the sign-in screens leave it) and the app's main screen opens on its home tab. */
    public static QinJianMainActivity signIn(User user) throws Exception {
        return signIn(user, 0);
    }

    /** Opens the group tab of the main screen. */
    public static HomeMainGroupFragment groupTab(QinJianMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(1).performClick();
        return AppFlow.groupTab(main);
    }

    /** An open group (verifyType 4) of this user, made on the server. */
    static long openGroup(User owner, String name, String description) throws Exception {
        return post("/group/v2/create", owner.token, "name", name, "description", description, "verifyType", "4",
                "verify", "0").getAsJsonObject("d").get("gid").getAsLong();
    }

    /** A text post of this member in the group; returns its news id. */
    static long post(User member, long gid, String text) throws Exception {
        return postText(member, gid, text);
    }
}
