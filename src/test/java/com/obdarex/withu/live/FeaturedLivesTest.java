package com.obdarex.withu.live;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.WorldFeatureLiveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static com.obdarex.withu.live.Members.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The home tab's live row opens the featured lives, which page on as the user pulls up and reload as they pull down. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturedLivesTest {

    @Test
    public void allLivesPageOnAndReload() throws Exception {
        User[] hosts = {signUp("Ann"), signUp("Bob"), signUp("Cal")};
        long[] gids = {group(hosts[0], "Bakers", 4), group(hosts[1], "Hikers", 4), group(hosts[2], "Singers", 4)};
        for (int i = 1; i <= 23; i++) {
            startLive(hosts[i % 3], gids[i % 3], String.format("Live %02d", i));
        }
        QinJianMainActivity main = signIn(signUp("Dee"), 0);
        View[] entry = new View[1];
        // The home list can first show what an earlier start kept of it: the user pulls it down
        // until the live row's entry shows.
        pull(main.findViewById(R.id.world_choice_recycler_swipe), 1, "the live row's entry",
                () -> (entry[0] = main.findViewById(R.id.worldfeature_live_main)) != null && entry[0].isShown());
        touch(entry[0], 0);

        WorldFeatureLiveListActivity list = next(WorldFeatureLiveListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.worldfeature_livelist_recyclerview);
        View swipe = list.findViewById(R.id.worldfeature_livelist_recycler_swipe);
        waitUntil("the newest live first", () -> find(rows, "Live 23") != null);
        pull(swipe, -1, "the 20th live", () -> find(rows, "Live 04") != null);
        assertNull(find(rows, "Live 03"));
        pull(swipe, -1, "the oldest live", () -> find(rows, "Live 01") != null);
        pull(swipe, -1, "the no more message", () -> string(R.string.feedflow_nomore).equals(lastToast()));

        startLive(hosts[0], gids[0], "Live 24");
        pull(swipe, 1, "the new live", () -> find(rows, "Live 24") != null);
    }

    private static void startLive(User host, long gid, String title) throws Exception {
        long liveId = host.post("/live/host/init", "gid", "" + gid).getAsJsonObject("d").get("liveId").getAsLong();
        pause(2);
        host.post("/live/host/start", "liveId", "" + liveId, "title", title);
    }

    /** The user drags the list (up: -1, down: 1) again and again until the condition holds. */
    private static void pull(View swipe, int direction, String what, BooleanSupplier until) {
        for (int i = 0; i < 60 && !until.getAsBoolean(); i++) {
            touch(swipe, direction * swipe.getHeight() * 2 / 3);
            pause(20);
        }
        waitUntil(what, until);
    }

    /** A finger on the view's middle, moved by dy and lifted (dy 0: a tap), from the window as a screen's touches come. */
    private static void touch(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f - dy / 2f;
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            fail("no finger can touch a view of no size");
        }
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }
}
