package com.obdarex.withu.feeds;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdarex.withu.AppFlow;

import java.util.concurrent.Callable;


/**
 * What the feed tests share besides {@link AppFlow}: the server's posts as the members' phones
 * see them, and the steps a user takes on the feed screens.
 */
final class FeedsFlow extends AppFlow {

    private FeedsFlow() {
    }

    /** The group's posts as this member's phone pulls them. */
    static JsonArray news(User user, long gid) throws Exception {
        return user.post("/feed/news/pull", "gid", "" + gid, "time", "0").getAsJsonObject("d").getAsJsonArray("res");
    }

    /** One post with its comments and praises, as this member sees it. */
    static JsonObject detail(User user, long newsId) throws Exception {
        return user.post("/feed/news/detail", "news_id", "" + newsId).getAsJsonObject("d");
    }

    /** Waits until what the server answers holds. */
    static void waitFor(String what, Callable<Boolean> serverSays) {
        waitUntil(what, () -> {
            try {
                return serverSays.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The nearest ancestor of the view (or the view) of this type. */
    static <T extends View> T up(View view, Class<T> type) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** True when one of the items of the post is of this type (1 text, 2 album...). */
    static int count(JsonObject newsItem, String key, JsonElement value) {
        int n = 0;
        for (JsonElement e : newsItem.getAsJsonArray("cont")) {
            if (value.equals(e.getAsJsonObject().get(key))) {
                n++;
            }
        }
        return n;
    }
}
