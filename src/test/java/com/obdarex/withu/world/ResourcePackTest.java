/*
 * Gives the server one sticker pack, empties the resource cache and opens the feed screen of the
 * user's group. The test then waits until the cache's private isEmpty reports false, calling it by
 * reflection.
 */
package com.obdarex.withu.world;

import com.obdarex.core.resource.ResourceCache;
import com.obdarex.withu.activity.FeedFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static com.obdarex.withu.world.World.*;

/** Job 125: a group's feed screen loads the sticker packs the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackTest {

    @Test
    public void theFeedScreenLoadsTheServersPacks() throws Exception {
        server().addResourcePack("Cats", 1, "zip bytes of the cat stickers".getBytes("UTF-8"));
        User ann = signUp("Ann");
        long gid = openGroup(ann, "Cat lovers", "Cats");
        // Clearing after sign-up means only a load started from here on can fill the cache.
        ResourceCache.clear();

        FeedFlowActivity.startWithType(signIn(ann), gid, 0);
        next(FeedFlowActivity.class);

        // getDeclaredMethod finds the non-public method and setAccessible lets it be called.
        // invoke(null) works because the method is static.
        Method isEmpty = ResourceCache.class.getDeclaredMethod("isEmpty");
        isEmpty.setAccessible(true);
        waitUntil("the packs in the cache", () -> {
            try {
                return !(Boolean) isEmpty.invoke(null);
            } catch (ReflectiveOperationException e) {
                // The checked reflection error is rethrown unchecked, so the wait ends at once
                // instead of polling on.
                throw new IllegalStateException(e);
            }
        });
    }
}
