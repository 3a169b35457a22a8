/*
 * Creates and migrates the SQLCipher database used by the stores in this package. On a fresh
 * install, onCreate builds every table by delegating each table's DDL to TableSchemas, then seeds
 * two public-data values. A database at an older schema version instead runs the cumulative steps
 * in onUpgrade. The schema version passed to the superclass is 4, and onUpgrade must bring each
 * older version up to it.
 */
package com.obdarex.core.process.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String dbName) {
		// The open helper compares this version number, 4, with the stored version to choose
		// between onCreate and onUpgrade. Raising it needs a matching oldVersion branch in
		// onUpgrade.
		super(context, dbName, null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserTable(db);
		createGroupTable(db);
		createMessageTable(db);
		createGroupUserTable(db);
		createAlbumTable(db);
		createPublicDataTable(db);
		createInviteTable(db);
		createAuditTable(db);
		createUnreadTable(db);
		createFeedSendTable(db);
		createRelationshipTable(db);
		createCommentNotifyTable(db);
		// Seeds accesstime_findgroups with 1 and time_firstinstall with the current time in
		// milliseconds. These calls come after createPublicDataTable, so their table already
		// exists.
		PublicDataStore.upsertPublicData(db,
				"accesstime_findgroups", 1L);
		PublicDataStore.upsertPublicData(db,
				"time_firstinstall",
				System.currentTimeMillis());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branches are not exclusive: a version 1 database runs all three blocks in order, a
		// version 2 database runs only the version 3 and 4 blocks, and a version 3 database runs
		// only the last one.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE t_unread ADD unread_type INTEGER");
			db.execSQL("ALTER TABLE t_unread ADD extra TEXT");
			// The unread summary update runs after the two ALTER statements, once t_unread has its
			// new columns.
			UnreadSummaryWriter.updateUnreadSummary(db);
			createCommentNotifyTable(db);
			// Emptying t_group first means the new group_code column starts with no existing rows.
			db.execSQL("DELETE FROM t_group;");
			db.execSQL("ALTER TABLE t_group ADD group_code INTEGER;");
			db.execSQL("ALTER TABLE t_group_user ADD comment_noitfy INTEGER;");
			// For a version 1 database, this 0 is later overwritten with 1 by the version 4 block,
			// so the final value is 1.
			PublicDataStore.upsertPublicData(db,
					"accesstime_findgroups", 0L);
			db.execSQL("DROP TABLE t_feednotify");
			db.execSQL("ALTER TABLE t_invitetable ADD news_count INTEGER");
			db.execSQL("ALTER TABLE t_invitetable ADD cover TEXT");
			db.execSQL("ALTER TABLE t_invitetable ADD description TEXT");
		}
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE t_group ADD temp_feedaccesstime INTEGER");
			db.execSQL("ALTER TABLE t_group ADD zhuanfa_count INTEGER");
			// The status column defaults to 1, so rows present before this step read as 1.
			db.execSQL("ALTER TABLE t_group ADD status INTEGER DEFAULT 1");
		}

		if (oldVersion < 4)
		{
			// Clears t_group again and resets accesstime_findgroups to 1, the same value onCreate
			// seeds.
			db.execSQL("DELETE FROM t_group;");
			PublicDataStore.upsertPublicData(db,
					"accesstime_findgroups", 1L);
		}
	}

	/**
	 * Each create helper builds one table via TableSchemas and then runs that table's follow-up
	 * step (createIndex, createIndexes or upgrade) on the same database before onCreate moves on.
	 */
	private void createUserTable(SQLiteDatabase database) {
		TableSchemas.UserTable.createTable(database);
		TableSchemas.UserTable.upgrade(database);
	}

	private void createMessageTable(SQLiteDatabase database) {
		TableSchemas.MessageTable.createTable(database);
		TableSchemas.MessageTable.createIndex(database);
	}

	private void createGroupUserTable(SQLiteDatabase database) {
		TableSchemas.GroupUserTable.createTable(database);
		TableSchemas.GroupUserTable.createIndex(database);
	}

	private void createGroupTable(SQLiteDatabase database) {
		TableSchemas.GroupTable.createTable(database);
		TableSchemas.GroupTable.upgrade(database);
	}

	private void createAlbumTable(SQLiteDatabase database) {
		TableSchemas.AlbumTable.createTable(database);
		TableSchemas.AlbumTable.createIndexes(database);
	}

	private void createPublicDataTable(SQLiteDatabase database) {
		TableSchemas.PublicDataTable.createTable(database);
		TableSchemas.PublicDataTable.upgrade(database);
	}

	private void createInviteTable(SQLiteDatabase database) {
		TableSchemas.InviteTable.createTable(database);
		TableSchemas.InviteTable.upgrade(database);
	}

	private void createAuditTable(SQLiteDatabase database) {
		TableSchemas.AuditTable.createTable(database);
		TableSchemas.AuditTable.upgrade(database);
	}

	private void createUnreadTable(SQLiteDatabase database) {
		TableSchemas.UnreadTable.createTable(database);
		TableSchemas.UnreadTable.upgrade(database);
	}

	private void createFeedSendTable(SQLiteDatabase database) {
		TableSchemas.FeedSendTable.createTable(database);
	}

	private void createRelationshipTable(SQLiteDatabase database) {
		TableSchemas.RelationshipTable.createTable(database);
		TableSchemas.RelationshipTable.upgrade(database);
	}

	private void createCommentNotifyTable(SQLiteDatabase database) {
		TableSchemas.CommentNotifyTable.createTable(database);
		TableSchemas.CommentNotifyTable.upgrade(database);
	}
}
