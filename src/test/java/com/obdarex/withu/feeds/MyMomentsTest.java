/*
 * Checks the user's own moments screen, reached from the me tab. In the first case the only moment
 * is deleted on the server after the screen has shown it, and a refresh must then show the
 * empty-list text. In the second case a posted moment simply shows. openMyMoments holds the shared
 * path of sign-in, tab switch, tap and wait, and the after hook closes the opened screens between
 * tests.
 */
package com.obdarex.withu.feeds;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedMomentActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.UserInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static com.obdarex.withu.feeds.FeedsFlow.*;

/** My own moments list (job 72). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMomentsTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    /** A pull to refresh after my only moment was deleted shows it no more. */
    @Test
    public void aRefreshAfterMyOnlyMomentWasDeletedShowsNone() throws Exception {
        User ann = signUp("Ann");
        // The add call's reply carries the new moment's id under d.news_id; it is kept for the
        // delete below.
        long id = ann.post("/feed/moment/add", "cont", "{\"cont\":[{\"type\":1,\"cont\":\"Ann at home\"}]}")
                .getAsJsonObject("d").get("news_id").getAsLong();

        FeedMomentActivity moments = openMyMoments(ann);
        // The delete comes only after the screen has shown the moment, so only a refresh can make
        // the moment disappear from it.
        ann.post("/feed/moment/delete", "momentId", "" + id);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) moments.findViewById(R.id.feedmoment_recycler_swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitUntil("the empty list", () -> find(moments.getWindow().getDecorView(), string(R.string.feed_list_empty)) != null);
    }

    /** The me tab's moments row opens my moments. */
    @Test
    public void theMeTabsMomentsRowShowsMyMoments() throws Exception {
        User ann = signUp("Ann");
        ann.post("/feed/moment/add", "cont", "{\"cont\":[{\"type\":1,\"cont\":\"Ann at home\"}]}");

        // The test's only checks are the waits inside openMyMoments; it fails if the moment never
        // shows.
        openMyMoments(ann);
    }

    /** Signs in, opens my moments from the me tab and waits for my moment. */
    private static FeedMomentActivity openMyMoments(User ann) throws Exception {
        QinJianMainActivity main = signIn(ann);
        ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(3).performClick();
        UserInfoFragment me = fragment(main, UserInfoFragment.class);
        tap(me.getView().findViewById(R.id.userinfo_feedmoment_layout));
        FeedMomentActivity moments = next(FeedMomentActivity.class);
        waitUntil("my moment", () -> {
            // Each check scrolls the recycler view down by 100 pixels, so rows not yet laid out
            // can come into view for find.
            moments.findViewById(R.id.feedmoment_recyclerview).scrollBy(0, 100);
            return find(moments.getWindow().getDecorView(), "Ann at home") != null;
        });
        return moments;
    }
}
