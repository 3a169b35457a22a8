package com.obdarex.core.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.ListQueryResponse;
import com.obdarex.core.process.event.GroupMemberList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.AppFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A request sent the way the screens send it goes through ProcessManager to its processor, to the
 * replacement server, and comes back as the event the screen listens for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class ProcessFlowTest extends AppFlow {
    private User user;

    /** A new user signs in by SMS code, as the login screens store it, with the config fetched. */
    @Before
    public void signIn() throws Exception {
        user = signUp("Ann");
        fetchConfig();
        storeUser(user);
    }

    @Test
    public void groupListRequestComesBackWithTheUsersGroups() throws Exception {
        long gid = group(user, "Home");
        BlockingQueue<ResponseEntity> events = listen(4097);

        // The group list cache asks for the list this way.
        GroupCommands.requestAllGroups();

        GroupList list = (GroupList) events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no group list event", list);
        assertEquals(0, list.getResultCode());
        GroupInfo group = list.getGroups().get(0);
        assertEquals(gid, group.getId());
        assertEquals("Home", group.getName());
    }

    @Test
    public void memberRequestOfTheGroupCacheComesBackWithTheMembers() throws Exception {
        long gid = group(user, "Club");
        BlockingQueue<ResponseEntity> events = listen(4098);

        // The group's member cache asks for the members this way.
        GroupCommands.requestGroupUsers(gid);

        GroupMemberList members = (GroupMemberList) events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no member list event", members);
        assertEquals(gid, members.getGroupId());
        assertEquals(1, members.getMembers().size());
        assertEquals(user.uid, members.getMembers().get(0).getUid());
    }

    @Test
    public void feedListRequestComesBackWithTheGroupsPosts() throws Exception {
        long gid = group(user, "Trip");
        postText(user, gid, "hello");
        BlockingQueue<ResponseEntity> events = listen(61442);

        // The group feed screen asks for the newest posts this way.
        FeedCommands.requestFeedList(gid, 20, 0);

        ListQueryResponse list = (ListQueryResponse) events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no feed list event", list);
        assertEquals(0, list.getResultCode());
        assertEquals(1, list.getItems().size());
        Moment moment = list.getItems().get(0);
        assertEquals(gid, moment.getGid());
        assertTrue(moment.getNewsId() > 0);
    }

    private static BlockingQueue<ResponseEntity> listen(int eventId) {
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(10);
        ProcessListener listener = new ProcessListener() {
            @Override
            public void onProcessEvent(ResponseEntity event) {
                events.offer(event);
            }
        };
        LISTENERS[0] = listener;
        ProcessManager.getInstance().addListener(eventId, listener);
        return events;
    }

    /** ProcessManager holds listeners weakly; this keeps the current one alive. */
    private static final ProcessListener[] LISTENERS = new ProcessListener[1];
}
