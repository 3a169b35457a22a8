/*
 * Holds the SQL schema for the local database. Each static nested class creates one table, or two
 * for albums, and some also create indexes or have an upgrade hook. createTable runs a plain
 * CREATE TABLE with no IF NOT EXISTS, so calling it when the table already exists makes SQLite
 * fail. An index method has to run after its table exists. Every upgrade method shown has an empty
 * body, so calling it leaves the schema unchanged.
 */
package com.obdarex.core.process.db;

import net.sqlcipher.database.SQLiteDatabase;

public class TableSchemas {
    public static final class CommentNotifyTable {
        /**
         * Builds t_commentnotify, which has only a time and a text content column besides its
         * generated _id.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE t_commentnotify (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "time INTEGER," +
                    "content TEXT" + ");");
        }

        /**
         * Empty body, so an upgrade changes nothing in t_commentnotify.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class FeedSendTable {
        public static void createTable(SQLiteDatabase db) {
            // gid is declared TEXT here, unlike the INTEGER gid of other tables, so numbers stored
            // in it get text affinity and compare as text.
            db.execSQL("CREATE TABLE t_feedsend (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "gid TEXT," +
                    "type INTEGER," +
                    "identifyid INTEGER," +
                    "retry INTEGER," +
                    "content TEXT" + ");");
        }
    }

    public static final class UnreadTable {
        /**
         * Builds t_unread. The two msgseq columns are DOUBLE, which SQLite stores with REAL
         * affinity, so fractional sequence values are kept as they are.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE t_unread (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "totype INTEGER," +
                    "toid INTEGER," +
                    "gid INTEGER," +
                    "unread_count INTEGER," +
                    "lastread_msgseq DOUBLE," +
                    "newest_msgseq DOUBLE," +
                    "not_see INTEGER," +
                    "placed_top_order INTEGER," +
                    "time INTEGER," +
                    "unread_type INTEGER," +
                    "extra TEXT" + ");");
        }

        /**
         * Empty body, so an upgrade changes nothing in t_unread.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class PublicDataTable {
        public static void createTable(SQLiteDatabase db) {
            // value_data defaults to 0 when an insert leaves it out. key_data carries no UNIQUE
            // constraint, so the table itself does not stop two rows with the same key.
            db.execSQL("CREATE TABLE t_publicdata (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "key_data TEXT," +
                    "value_data INTEGER DEFAULT 0);");
        }

        /**
         * Empty body, so an upgrade changes nothing in t_publicdata.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class AuditTable {
        public static void createTable(SQLiteDatabase db) {
            // pid is INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it the rowid. An
            // insert without pid gets one more than the current largest, so a deleted largest pid
            // can be reused.
            db.execSQL("CREATE TABLE t_audittable (pid INTEGER PRIMARY KEY, " +
                    "gid INTEGER, " +
                    "uid INTEGER, " +
                    "to_uid INTEGER, " +
                    "verify_type INTEGER, " +
                    "group_name TEXT, " +
                    "avatarType INTEGER," +
                    "avatar TEXT," +
                    "username TEXT, " +
                    "content TEXT, " +
                    "status INTEGER, " +
                    "createDt INTEGER, " +
                    "updateDt INTEGER);");
        }
        /**
         * Empty body, so an upgrade changes nothing in t_audittable.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class InviteTable {
        public static void createTable(SQLiteDatabase db) {
            // Holds both uid and to_uid. The invite tasks match on gid with uid for status and
            // delete flags, and on gid with to_uid for sync. No index is created for this table
            // here.
            db.execSQL("CREATE TABLE t_invitetable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "gid INTEGER," +
                    "uid INTEGER," +
                    "to_uid INTEGER," +
                    "verify INTEGER, " +
                    "verify_type INTEGER, " +
                    "status INTEGER," +
                    "group_name TEXT," +
                    "group_size INTEGER," +
                    "invite_username TEXT," +
                    "avatarType INTEGER," +
                    "avatar TEXT," +
                    "is_del INTEGER," +
                    "createDt INTEGER," +
                    "updateDt INTEGER," +
                    "news_count INTEGER," +
                    "cover TEXT," +
                    "description TEXT);");
        }
        /**
         * Empty body, so an upgrade changes nothing in t_invitetable.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class AlbumTable {
        /**
         * Creates t_album and then t_albumtag, so both tables must be absent or this method fails
         * at the first one that exists.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE t_album (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "to_type INTEGER," +
                    "to_id INTEGER," +
                    "gid INTEGER," +
                    "uid INTEGER," +
                    "msg_seq INTEGER," +
                    "image_url TEXT," +
                    "image_local_url TEXT," +
                    "image_addr TEXT," +
                    "image_size TEXT," +
                    "sound_url TEXT," +
                    "sound_local_url TEXT," +
                    "sound_len INTEGER," +
                    "longitude INTEGER," +
                    "latitude INTEGER," +
                    "insert_time INTEGER," +
                    "content TEXT," +
                    "msg_type INTEGER);");
            // No UNIQUE constraint covers gid, to_type, to_id and tag_seq, so only the lookup in
            // AlbumTagWriteTask keeps a type 9 or 11 insert from duplicating a tag.
            db.execSQL("CREATE TABLE t_albumtag (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "to_type INTEGER," +
                    "to_id INTEGER," +
                    "gid INTEGER," +
                    "tag_id INTEGER," +
                    "img_seq INTEGER," +
                    "tag_seq INTEGER," +
                    "uid INTEGER," +
                    "x DOUBLE," +
                    "y DOUBLE," +
                    "tag TEXT," +
                    "cont TEXT," +
                    "angle INTEGER," +
                    "time INTEGER" + ");");
        }

        /**
         * Needs both album tables to exist first. SQLite can use a composite index only from its
         * leftmost columns, so a lookup must filter on to_type before the index helps.
         */
        public static void createIndexes(SQLiteDatabase db) {
            db.execSQL("CREATE INDEX " + "album_index" + " ON " +
                    "t_album(to_type,to_id,gid,msg_seq);");
            // The prefix to_type, to_id and gid also narrows the tag deletes in AlbumTagWriteTask,
            // which match on those columns plus tag_seq.
            db.execSQL("CREATE INDEX " + "albumtag_index" + " ON " +
                    "t_albumtag(to_type,to_id," +
                    "gid,img_seq);");
        }
    }

    public static final class GroupTable {
        public static void createTable(SQLiteDatabase db) {
            // groupuser_lastaccesstime defaults to 0 when an insert omits it; every other column
            // is NULL unless given.
            db.execSQL("CREATE TABLE t_group (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "gid INTEGER," +
                    "type INTEGER," +
                    "name TEXT," +
                    "avatar TEXT," +
                    "avatar_type INTEGER," +
                    "size INTEGER," +
                    "max INTEGER," +
                    "display_nickname INTEGER," +
                    "no_disturb INTEGER," +
                    "verify INTEGER," +
                    "local_avatar TEXT," +
                    "description TEXT," +
                    "verify_type INTEGER," +
                    "groupuser_lastaccesstime INTEGER DEFAULT 0," +
                    "agree_comment INTEGER," +
                    "cover TEXT," +
                    "local_cover TEXT," +
                    "isapplay INTEGER," +
                    "location TEXT," +
                    "longitude DOUBLE," +
                    "latitude DOUBLE," +
                    "group_code INTEGER," +
                    "feed_accesstime INTEGER," +
                    "create_time INTEGER," +
                    "update_time INTEGER," +
                    "temp_feedaccesstime INTEGER," +
                    "zhuanfa_count INTEGER," +
                    "status INTEGER);"
            );
        }

        /**
         * Empty body, so an upgrade changes nothing in t_group.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class GroupUserTable {
        public static void createTable(SQLiteDatabase db) {
            // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so as the rowid it may reuse the
            // largest value once that row is deleted.
            db.execSQL("CREATE TABLE t_group_user (_id INTEGER PRIMARY KEY," +
                    "uid INTEGER," +
                    "gid INTEGER," +
                    "master INTEGER," +
                    "nickname TEXT," +
                    "avatar_type INTEGER," +
                    "avatar TEXT," +
                    "local_avatar TEXT," +
                    "public_birthday INTEGER," +
                    "public_mobile INTEGER," +
                    "feed_noitfy INTEGER," +
                    "chat_noitfy INTEGER," +
                    "comment_noitfy INTEGER," +
                    "status INTEGER," +
                    "createtime INTEGER," +
                    "updatetime INTEGER);");
        }

        /**
         * Indexes gid before uid, so lookups by gid alone or by gid and uid can use it, but
         * lookups by uid alone cannot.
         */
        public static void createIndex(SQLiteDatabase db) {
            db.execSQL("CREATE INDEX " + "groupuser_index" + " ON " +
                    "t_group_user(gid,uid);");
        }
    }

    public static final class MessageTable {
        public static void createTable(SQLiteDatabase db) {
            // Both msgseq columns default to -1 and the flag columns default to 0, so a row
            // inserted without them reads -1 for each sequence and 0 for each flag.
            db.execSQL("CREATE TABLE t_message (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "msgseq_server DOUBLE DEFAULT -1," +
                    "msgseq_local INTEGER DEFAULT -1," +
                    "creator_uid INTEGER," +
                    "to_type INTEGER," +
                    "to_id INTEGER," +
                    "type INTEGER," +
                    "createtime INTEGER," +
                    "updatetime INTEGER," +
                    "gid INTEGER," +
                    "text TEXT," +
                    "file_local_url TEXT," +
                    "image_url TEXT," +
                    "image_local_url TEXT," +
                    "image_size TEXT," +
                    "image_addr TEXT," +
                    "at_uids TEXT," +
                    "btype INTEGER," +
                    "sound_url TEXT," +
                    "sound_local_url TEXT," +
                    "sound_len INTEGER," +
                    "longitude DOUBLE," +
                    "latitude DOUBLE," +
                    "image_uploadid TEXT," +
                    "sound_uploadid TEXT," +
                    "file_uploadid TEXT," +
                    "is_msgdel INTEGER DEFAULT 0," +
                    "is_read INTEGER DEFAULT 0," +
                    "forward INTEGER DEFAULT 0," +
                    "burn_time INTEGER DEFAULT 0," +
                    "server_isread INTEGER DEFAULT 0," +
                    "msg_state INTEGER" + ");");
        }

        /**
         * Leftmost-prefix rule applies: to_type and to_id lead, so a lookup that skips them cannot
         * use this index to sort or filter by createtime.
         */
        public static void createIndex(SQLiteDatabase db) {
            db.execSQL("CREATE INDEX " + "msg_index" + " ON " +
                    "t_message(to_type,to_id" +
                    ",gid,createtime" + ");");
        }
    }

    public static final class RelationshipTable {
        public static void createTable(SQLiteDatabase db) {
            // Keeps only a uid per row besides the generated _id.
            db.execSQL("CREATE TABLE t_relationship (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "uid INTEGER);");
        }
        /**
         * Empty body, so an upgrade changes nothing in t_relationship.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }

    public static final class UserTable {
        public static void createTable(SQLiteDatabase db) {
            // birthday and mobile are stored as TEXT, while the times are INTEGER.
            db.execSQL("CREATE TABLE t_user (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "uid INTEGER," +
                    "name TEXT," +
                    "avatar TEXT," +
                    "localavatar TEXT," +
                    "avatar_type INTEGER," +
                    "gender INTEGER," +
                    "mobile TEXT," +
                    "birthday TEXT," +
                    "worldavatar TEXT," +
                    "worldname TEXT," +
                    "area TEXT," +
                    "type INTEGER," +
                    "relationship INTEGER," +
                    "updatetime INTEGER);");
        }
        /**
         * Empty body, so an upgrade changes nothing in t_user.
         */
        public static void upgrade(SQLiteDatabase db) {}
    }
}
