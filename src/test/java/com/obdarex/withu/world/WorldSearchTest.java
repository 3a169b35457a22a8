/*
 * Tests the world search screen reached from the group tab. openSearch finds the search hint
 * inside the group list and taps its parent to open WorldSearchActicity. A word typed into the
 * title edit text and sent with the right-hand title button must bring up a result list naming the
 * matching group. An empty word, sent by the button or by the keyboard's search action, must add
 * no WorldSearchFragment. Fragments are looked up by tag, using each class's simple name.
 */
package com.obdarex.withu.world;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.WorldSearchActicity;
import com.obdarex.withu.fragment.WorldSearchFragment;
import com.obdarex.withu.fragment.WorldSearchRecodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 114: searching the world's groups by a word, from the search box atop the group list. */
@RunWith(RobolectricTestRunner.class)
public class WorldSearchTest {

    @Test
    public void aWordFindsTheOpenGroupThatHoldsIt() throws Exception {
        // Ann's group is created before Bob signs in, so it is already on the server when he
        // searches.
        openGroup(signUp("Ann"), "Hill Walkers", "Walks on the hills every Sunday");
        WorldSearchActicity search = openSearch(signIn(signUp("Bob")));

        // The word is lower case while the group name is capitalised, and it does not occur in the
        // description, so the test expects the match to ignore case.
        type((EditText) search.findViewById(R.id.title_middletop_text), "walkers");
        tap(search.findViewById(R.id.title_right_text));

        waitUntil("the group among the results", () -> {
            // The result list is null until the result fragment's view is in the layout, hence the
            // null check before find.
            ListView list = (ListView) search.findViewById(R.id.world_search_result_listview);
            return list != null && find(list, "Hill Walkers") != null;
        });
    }

    @Test
    public void anEmptyWordSearchesNothing() throws Exception {
        WorldSearchActicity search = openSearch(signIn(signUp("Cat")));

        tap(search.findViewById(R.id.title_right_text));

        // After an empty search, the record fragment must still be there and no result fragment
        // may have been added.
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag(WorldSearchRecodeFragment.class.getSimpleName()));
        assertNull(search.getSupportFragmentManager().findFragmentByTag(WorldSearchFragment.class.getSimpleName()));
    }

    @Test
    public void anEmptyWordFromTheKeyboardSearchesNothing() throws Exception {
        WorldSearchActicity search = openSearch(signIn(signUp("Dan")));

        ((EditText) search.findViewById(R.id.title_middletop_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs anything the editor action posted to the main looper before the fragment check.
        ShadowLooper.idleMainLooper();

        assertNull(search.getSupportFragmentManager().findFragmentByTag(WorldSearchFragment.class.getSimpleName()));
    }

    /** The group tab's list starts with a search box; a tap opens the search screen. */
    private static WorldSearchActicity openSearch(QinJianMainActivity main) throws Exception {
        // The hint text sits inside the group list; its parent view, not the text itself, is what
        // gets tapped.
        View hint = find(groupTab(main).getView().findViewById(R.id.grouplist_listview), string(R.string.views_group_search_hint));
        tap((View) hint.getParent());
        return next(WorldSearchActicity.class);
    }
}
