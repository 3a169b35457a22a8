package com.obdarex.withu.groups;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdarex.withu.AppFlow;

import static org.junit.Assert.fail;

/**
 * What the group tests share besides {@link AppFlow}: the groups as the server holds them, and
 * taps spaced as a user's are.
 */
final class GroupsFlow extends AppFlow {

    private GroupsFlow() {
    }

    /** A group of this user made on the server. */
    static long createGroup(User owner, String name) throws Exception {
        return group(owner, name);
    }

    /** The group as the server holds it for this user. */
    static JsonObject group(User user, long gid) throws Exception {
        return post("/group/getGroupInfo", user.token, "gid", "" + gid).getAsJsonObject("d");
    }

    /** The present member of the group with this uid, or null. */
    static JsonObject member(User user, long gid, long uid) throws Exception {
        JsonObject d = post("/group/findGroupUsers", user.token, "gid", "" + gid, "lastAccessTime", "0")
                .getAsJsonObject("d");
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsLong() == uid && m.get("status").getAsInt() == 1) {
                return m;
            }
        }
        return null;
    }

    /** The picture screen hands back one photo, as after the user took or chose it. */
    static void pickPhoto(Activity from) throws Exception {
        pickPhotos(from, 1);
    }

    /** Taps as a user does, more than half a second after the last tap (screens drop quicker repeats). */
    public static void tap(View view) {
        pause(550);
        AppFlow.tap(view);
    }

    /** Taps the first shown text view under root that reads this text. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing reads \"" + text + "\"");
        }
        tap(view);
    }

    /** The row of the list that shows this text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
