package com.obdarex.withu.feeds;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldRecommendGroupActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;

/** The recommend page of the group tab and a category's recommended groups (jobs 47, 48). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendTest {

    /** An open group's category shows on the recommend page; it opens the category's groups. */
    @Test
    public void openGroupsAreRecommendedByCategory() throws Exception {
        User ann = signUp("Ann");
        ann.post("/group/v2/create", "name", "Hill walkers", "verifyType", "4", "verify", "0", "c1", "5");
        HomeMainGroupFragment tab = groupTab(signIn(signUp("Bob")));
        tapText(tab.getView(), string(R.string.homemain_group_tab_hot));
        waitUntil("the open group's category recommended", () -> find(tab.getView(), "兴趣") != null);
        tapText(tab.getView(), "兴趣");
        WorldRecommendGroupActivity groups = next(WorldRecommendGroupActivity.class);
        waitUntil("the category's group", () -> find(groups.getWindow().getDecorView(), "Hill walkers") != null);
    }
}
