/*
 * Opens per-user database files through LockableDatabase, writes rows through the group, message,
 * album and record stores, and reads them back. Most tests close and reopen the file in between,
 * so the checked values come from the stored file and not from the open connection. Each test uses
 * its own file name (42, 44, 45, 46, 47), so rows written by one test are not read by another.
 * Every test opens the database before it builds a store on it and closes it when done.
 */
package com.obdarex.core.process.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obdarex.core.process.db.entity.Feed;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.UserInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A user's database file ("42.sqlite") opened as UserDbManager opens it: LockableDatabase and
 * DatabaseHelper on the SQLCipher stand-in, with the stores on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDatabaseTest {

    @Test
    public void groupsAndMembersAreReadBackAfterReopen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockableDatabase db = new LockableDatabase(app, "42.sqlite");
        db.open();
        GroupDao groupDao = new GroupDao(db);
        // Two groups that differ in status: gid 7 has status 1 and gid 8 has status 2. The
        // assertions below expect getGroups to list only the first, while getGroup(8) still finds
        // the second.
        GroupInfo hikers = new GroupInfo(new JSONObject("{\"gid\":7,\"name\":\"Hikers\",\"size\":2,\"status\":1}"));
        GroupInfo dropped = new GroupInfo(new JSONObject("{\"gid\":8,\"name\":\"Gone\",\"status\":2}"));
        // The first argument is the access time for the group list. It is read back below from
        // PublicDataStore under the key "accesstime_findgroups" as 1000.
        groupDao.saveGroups(1000L, Arrays.asList(hikers, dropped));
        UserInfo ann = new UserInfo(new JSONObject("{\"uid\":5,\"gid\":7,\"nickname\":\"Ann\",\"master\":1}"));
        // Members are saved per group with their own access time, here 2000, which
        // getGroupUsersAccessTime(7) returns after the reopen.
        groupDao.saveGroupUsers(7, 2000L, Collections.singletonList(ann));
        db.close();

        // A second LockableDatabase on the same file name, so every read below goes through a
        // fresh open of what was written.
        LockableDatabase reopened = new LockableDatabase(app, "42.sqlite");
        reopened.open();
        GroupDao again = new GroupDao(reopened);
        List<GroupInfo> groups = again.getGroups();
        // Only "Hikers" is listed. The status 2 group is left out of the list but is not deleted,
        // as the getGroup(8) lookup shows.
        assertEquals(1, groups.size());
        assertEquals("Hikers", groups.get(0).getName());
        assertEquals("Gone", again.getGroup(8).getName());
        assertEquals("Ann", again.getGroupMember(7, 5).getNickname());
        // uid 6 was never saved in group 7, so the lookup is expected to return null rather than
        // throw.
        assertNull(again.getGroupMember(7, 6));
        assertEquals(1000L, PublicDataStore.getLongValue(reopened, "accesstime_findgroups"));
        assertEquals(2000L, again.getGroupUsersAccessTime(7));
        reopened.close();
    }

    @Test
    public void aMemberWhoLeftIsRemovedOnTheNextRefresh() throws Exception {
        LockableDatabase db = new LockableDatabase(RuntimeEnvironment.getApplication(), "46.sqlite");
        db.open();
        GroupDao groupDao = new GroupDao(db);
        groupDao.saveGroups(1000L, Collections.singletonList(new GroupInfo(new JSONObject("{\"gid\":7,\"name\":\"Hikers\",\"status\":1}"))));
        groupDao.saveGroupUsers(7, 2000L, Collections.singletonList(new UserInfo(new JSONObject("{\"uid\":5,\"gid\":7,\"nickname\":\"Ann\"}"))));
        // The second refresh reports the same uid 5 with status 2 and a later access time of 3000.
        // The member is expected to be dropped, so the lookup after it returns null.
        groupDao.saveGroupUsers(7, 3000L, Collections.singletonList(new UserInfo(new JSONObject("{\"uid\":5,\"gid\":7,\"nickname\":\"Ann\",\"status\":2}"))));
        assertNull(groupDao.getGroupMember(7, 5));
        db.close();
    }

    @Test
    public void savingAMessageAgainUpdatesItsRow() {
        LockableDatabase db = new LockableDatabase(RuntimeEnvironment.getApplication(), "44.sqlite");
        db.open();
        MessageStore store = new MessageStore(db);
        JyMessage message = new JyMessage();
        // Local sequence 99 is the key that queryByLocalSeq uses below to find the row again.
        message.setMsgSeqLocal(99);
        message.setToType(2);
        message.setToId(3);
        message.setMsgSeqServer(1.001);
        message.setMsgContent("hi");
        message.setMsgState(1);
        store.saveMessage(message);
        // Only the state changes between the two saves. The assertions expect the second save to
        // update the same row, keeping the content and id and holding state 0.
        message.setMsgState(0);
        store.saveMessage(message);

        JyMessage stored = store.queryByLocalSeq(99);
        assertNotNull(stored);
        assertEquals(0, stored.getMsgState());
        assertEquals("hi", stored.getMsgContent());
        assertEquals(message.getMsgId(), stored.getMsgId());
        // Paging by target type 2 and target id 3, from offset 0 with 20 per page, finds exactly
        // one message, so the second save added no row.
        assertEquals(1, store.queryPage(2, 3, 0, 20, 0, true).size());
        db.close();
    }

    @Test
    public void aTagMessageSavedTwiceLeavesOneTag() {
        LockableDatabase db = new LockableDatabase(RuntimeEnvironment.getApplication(), "47.sqlite");
        db.open();
        AlbumsProcessCenter albums = new AlbumsProcessCenter(db);
        JyMessage tag = new JyMessage();
        tag.setMsgType(9);
        tag.setGid(5);
        tag.setToType(2);
        tag.setToId(5);
        // The content carries message sequence 11 and tag sequence 31. queryTags below filters on
        // gid 5, target type 2, target id 5 and message sequence 11.
        tag.setMsgContent("{\"msgseq\":11,\"tagseq\":31,\"cont\":\"Grandma\"}");
        albums.insertMessages(Collections.singletonList(tag));
        // The same message is inserted a second time, and the assertion expects its tag to be
        // stored only once.
        albums.insertMessages(Collections.singletonList(tag));
        assertEquals(1, albums.queryTags(5, 2, 5, 11).size());
        db.close();
    }

    /**
     * A comment waiting to be sent keeps its kind (1 post comment, 2 moment comment) in the
     * database, so the next start sends it as a comment and finds the moment comments by kind.
     */
    @Test
    public void aWaitingCommentIsReadBackAsAComment() {
        Application app = RuntimeEnvironment.getApplication();
        LockableDatabase db = new LockableDatabase(app, "45.sqlite");
        db.open();
        MomentComment comment = new MomentComment();
        comment.setNewsId(9);
        comment.setSequenceNo(77);
        // The Feed is given only a comment and a praise count. The assertions show that the store
        // files it under kind 2 and that both values survive the reopen.
        Feed waiting = new Feed();
        waiting.setNewsComment(comment);
        waiting.setPraiseCount(2);
        new RecordStore(db).insert(waiting);
        db.close();

        LockableDatabase reopened = new LockableDatabase(app, "45.sqlite");
        reopened.open();
        List<Feed> momentComments = new RecordStore(reopened).queryByType(2);
        assertNotNull(momentComments);
        assertEquals(2, momentComments.get(0).getPraiseCount());
        assertEquals(9, momentComments.get(0).getNewsComment().getNewsId());
        reopened.close();
    }
}
