/*
 * Builds and owns every store for one user id's database. The constructor opens one
 * LockableDatabase and passes that same helper to each store. getInstance replaces the cached
 * manager when the user id changes. Several getters are extra names for the same store, and the
 * long-value methods read and write keyed settings through PublicDataStore on that helper.
 */
package com.obdarex.core.process.db;

import android.content.Context;

/**
 * Holds one database per user, in a file named from the user id, such as "42.sqlite". All stores
 * share that database's LockableDatabase. getInstance keeps a single manager alive at a time.
 */
public class UserDbManager {
    private static UserDbManager instance;
    private static final String TAG = UserDbManager.class.getSimpleName();
    private LockableDatabase dbHelper;
    private GroupDao groupDao;
    private UserDao userDao;
    private MessageStore messageStore;

    private InviteDao inviteDao;
    private AuditStore auditStore;
    private UnReadStore unReadStore;


    private AlbumsProcessCenter albumStore;
    private RecordStore recordStore;
    private CommentNotifyStore commentNotifyStore;

    /**
     * getInstance compares this value to decide whether the cached manager can be reused.
     */
    private long userId;

    public UserDbManager(Context context, long userId) {
        this.userId = userId;
        this.dbHelper = new LockableDatabase(context, String.valueOf(userId) + ".sqlite");
        // The helper is opened before any store is created, so every store receives an already
        // open helper.
        this.dbHelper.open();
        this.messageStore = new MessageStore(this.dbHelper);
        this.groupDao = new GroupDao(this.dbHelper);
        this.userDao = new UserDao(this.dbHelper);

        this.inviteDao = new InviteDao(this.dbHelper);
        this.auditStore = new AuditStore(this.dbHelper);
        this.unReadStore = new UnReadStore(this.dbHelper);

        this.albumStore = new AlbumsProcessCenter(this.dbHelper);
        this.recordStore = new RecordStore(this.dbHelper);
        this.commentNotifyStore = new CommentNotifyStore(this.dbHelper);
    }

    /**
     * Locking on the class stops two threads asking for different users from both replacing the
     * instance. A call with the current user id returns the existing manager and ignores the
     * context.
     */
    public static UserDbManager getInstance(Context context, long userId) {
        synchronized (UserDbManager.class) {
                // a different user gets its own database, so the previous one is closed first
                if (!(instance == null || instance.userId == userId)) {
                        // The old user's database is closed before the new manager opens its own
                        // file.
                        instance.closeHelper();
                        instance = null;

                }
                if (instance == null) {
                    // The new manager is given the application context, not the caller's context.
                    instance = new UserDbManager(context.getApplicationContext(), userId);
                }
                return instance;
        }
    }

    private void closeHelper() {
        if (this.dbHelper != null) {
            this.dbHelper.close();
            // Setting the field to null makes a second call do nothing.
            this.dbHelper = null;
        }
    }

    public MessageStore getMessageStore() {
        return this.messageStore;
    }

    public GroupDao getGroupDao() {
        return this.groupDao;
    }

    public UserDao getUserDao() {
        return this.userDao;
    }

    public InviteDao getInviteDao() {
        return this.inviteDao;
    }

    public AuditStore getAuditStore() {
        return this.auditStore;
    }

    public UnReadStore getUnReadStore() {
        return this.unReadStore;
    }

    public AlbumsProcessCenter getAlbumStore(){
        return albumStore;
    }

    public RecordStore getRecordStore() {
        return this.recordStore;
    }

    public CommentNotifyStore getCommentNotifyStore(){
        return commentNotifyStore;
    }

    /**
     * Returns the same MessageStore as getMessageStore.
     */
    public MessageStore getBcStore() {
        return this.messageStore;
    }

    /**
     * The album store, which takes the album and tag messages (types 9, 11, 102, 103).
     */
    public AlbumsProcessCenter getNewBcStore() {
        return albumStore;
    }

    public AlbumsProcessCenter getAlbumDao() {
        return albumStore;
    }

    /**
     * Feeds and comments waiting to be sent.
     */
    public RecordStore getPendingDao() {
        return this.recordStore;
    }

    public AuditStore getAuditDao() {
        return this.auditStore;
    }

    public UserDao getContactDao() {
        return this.userDao;
    }

    public UserDao getContactStore() {
        return this.userDao;
    }

    public GroupDao getGroupStore() {
        return this.groupDao;
    }

    /**
     * getLong, getAccessTime and getSetting all read the same keys through getLongValue.
     */
    public long getLong(String key) {
        return getLongValue(key);
    }

    public long getAccessTime(String key) {
        return getLongValue(key);
    }

    public long getSetting(String key) {
        return getLongValue(key);
    }

    public void put(String key, long value) {
        setLongValue(key, value);
    }

    /**
     * Reads a long setting stored in this user's database; RefreshFriendsAction writes
     * "accesstime_friend" through the same PublicDataStore.
     */
    public long getLongValue(String key){
        return PublicDataStore.getLongValue(dbHelper, key);
    }

    /**
     * The Long is unboxed, so value must not be null.
     */
    public void setLongValue(String key, Long value){
        PublicDataStore.setLongValue(dbHelper, key, value.longValue());
    }
}
