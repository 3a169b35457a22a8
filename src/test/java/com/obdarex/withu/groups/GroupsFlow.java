package com.obdarex.withu.groups;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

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

    /** The group's feed, opened from the group tab of the main screen. */
    static FeedFlowActivity openGroup(QinJianMainActivity main, String name) throws Exception {
        HomeMainGroupFragment tab = groupTab(main);
        waitUntil("the group in the list", () -> find(tab.getView(), name) != null);
        AppFlow.tapText(tab.getView(), name);
        return next(FeedFlowActivity.class);
    }

    /** The group's settings, opened from the title bar of its feed. */
    static GroupSettingActivity openSettings(QinJianMainActivity main, String name) throws Exception {
        FeedFlowActivity feed = openGroup(main, name);
        waitUntil("the settings button", () -> feed.findViewById(R.id.feedflow_title_setting).isShown());
        tap(feed.findViewById(R.id.feedflow_title_setting));
        GroupSettingActivity settings = next(GroupSettingActivity.class);
        waitUntil("the member rows", () -> settings.findViewById(R.id.groupsetting_geren_layout).isShown());
        return settings;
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
