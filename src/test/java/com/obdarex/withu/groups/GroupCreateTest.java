/*
 * Checks the group tab and creating a group through the tab's plus menu. One helper signs the user
 * in, opens the plus dialog, picks new group and the private type; another opens the name screen
 * for a result. The tests then either set a photo and name and create the group, or try a blank
 * name. A created group is confirmed by the toast, the feed screen that follows and a findGroups
 * call made straight to the server.
 */
package com.obdarex.withu.groups;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.UpdateNameActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;
import com.obdarex.withu.views.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.groups.GroupsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The group tab, its "+" menu and creating a group (jobs 20-22). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupCreateTest {

    /** Job 20: the group tab lists the groups the user is in. */
    @Test
    public void groupTabListsMyGroups() throws Exception {
        User ann = signUp("Ann");
        // The group is made on the server before sign-in, so the tab should list it once its data
        // arrives.
        createGroup(ann, "Family");
        HomeMainGroupFragment tab = groupTab(signIn(ann));
        waitUntil("the group in the list", () -> find(tab.getView(), "Family") != null);
    }

    /** Jobs 21-22: "+", new group, private type, photo and name; the group is made and opened. */
    @Test
    public void createAGroupFromThePlusMenu() throws Exception {
        User ann = signUp("Ann");
        CreateGroupActivity create = newPrivateGroup(ann);

        tap(create.findViewById(R.id.creategroup_touxiang));
        pickPhoto(create);
        UpdateNameActivity name = editName(create);
        type((EditText) name.findViewById(R.id.updatename_input), "Family");
        tap(((TitleLayout) name.findViewById(R.id.titlebar)).getRightButton());
        // Hands the name screen's result back to the create screen; the create button is checked
        // only after that.
        answer(create, name);
        TitleLayout title = (TitleLayout) create.findViewById(R.id.titlebar);
        // Create is expected to be on now that a name has come back.
        assertTrue(title.getRightButton().isEnabled());
        tap(title.getRightButton());

        // Creating opens the new group's feed screen.
        next(FeedFlowActivity.class);
        assertEquals(string(R.string.creategroup_success), lastToast());
        // Asks the server for the user's groups with lastAccessTime 0 and reads the d object of
        // the answer.
        JsonObject mine = post("/group/findGroups", ann.token, "lastAccessTime", "0").getAsJsonObject("d");
        boolean found = false;
        for (JsonElement g : mine.getAsJsonArray("groups")) {
            // The flag is ORed over every group, so one group named Family is enough and later
            // rows cannot clear it.
            found |= "Family".equals(g.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(found);
    }

    /** An empty group name is refused with the name screen's own message; create stays off. */
    @Test
    public void emptyGroupNameIsRefused() throws Exception {
        CreateGroupActivity create = newPrivateGroup(signUp("Ann"));

        UpdateNameActivity name = editName(create);
        // A name made only of spaces counts as empty.
        type((EditText) name.findViewById(R.id.updatename_input), "   ");
        tap(((TitleLayout) name.findViewById(R.id.titlebar)).getRightButton());
        assertEquals(string(R.string.user_set_name_error_tips), lastToast());
        // The name screen stays open after the refusal rather than handing back a result.
        assertFalse(name.isFinishing());
        // No name was accepted, so the create button stays off.
        assertFalse(((TitleLayout) create.findViewById(R.id.titlebar)).getRightButton().isEnabled());
    }

    /** The user signed in; "+", new group, private type: the create screen. */
    private static CreateGroupActivity newPrivateGroup(User user) throws Exception {
        QinJianMainActivity main = signIn(user);
        tap(groupTab(main).getView().findViewById(R.id.homemain_group_tabbar_add));
        tap(lastDialog().findViewById(R.id.grouplist_add_opt_new_layout));
        CreateGroupActivity create = next(CreateGroupActivity.class);
        // Choosing the private type is the last step; the create screen comes back with nothing
        // else filled in.
        tap(create.findViewById(R.id.creategroup_type_pri_layout));
        return create;
    }

    private static UpdateNameActivity editName(CreateGroupActivity create) throws Exception {
        // The name row starts its screen for a result, so that screen is picked up through
        // nextForResult and cast.
        tap(create.findViewById(R.id.creategroup_name_layout));
        return (UpdateNameActivity) nextForResult(create);
    }
}
