/*
 * Applies a batch of album tag messages to t_albumtag as one SqlOperation, so that
 * LockableDatabase.runInTransaction can run it on the database it holds. Each message is turned
 * into a tag by MessageConverter. Its type then decides whether the tag row is added, removed or
 * replaced, matched on gid, to_type, to_id and tag_seq. Messages of any other type, and those in
 * state 3, change nothing. An addition also updates the album through the helper, so album and tag
 * rows change in the same pass.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.command.MessageConverter;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumTagWriteTask implements LockableDatabase.SqlOperation {
    /**
     * Raw list: each element is cast to JyMessage as it is iterated, so an element of any other
     * type throws ClassCastException partway through the batch.
     */
    final List messages;
    final AlbumsProcessCenter helper;

    AlbumTagWriteTask(AlbumsProcessCenter helper, List messages) {
        this.helper = helper;
        this.messages = messages;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return writeAlbumTags(db);
    }

    /**
     * Always returns null, because the work is only the side effects on db. Messages are handled
     * in list order, so a later delete or replace for the same tag sequence acts on what an
     * earlier message wrote.
     */
    public Void writeAlbumTags(SQLiteDatabase db) {
        for (JyMessage message : (List<JyMessage>) messages) {
            // State 3 is checked before conversion, so no tag is built for such messages.
            if (message.getState() == 3) continue;
            JyAlbumTag tag = MessageConverter.toAlbumTag(message);
            if (message.getType() == 9 || message.getType() == 11) {
                // Inserts only when no tag exists yet for this tag sequence, so replaying the
                // same message adds no duplicate. The album row is updated in the same step.
                if (helper.getAlbumTagByTagSeq(tag.getGid(), tag.getToType(), tag.getToId(), tag.getTagSeq()) == null) {
                    helper.updateAlbum(MessageConverter.toImageMessage(message));
                    db.insert("t_albumtag", null, helper.albumTagToValues(tag));
                }
            } else if (message.getType() == 102) {
                StringBuilder builder = new StringBuilder();
                builder.append("gid").append("=? AND ")
                        .append("to_type").append("=? AND ")
                        .append("to_id").append("=? AND ")
                        .append("tag_seq").append("=?");
                String[] whereargs = new String[]{String.valueOf(tag.getGid()),
                        String.valueOf(tag.getToType()),
                        String.valueOf(tag.getToId()),
                        String.valueOf(tag.getTagSeq())};
                // Deletes every row that matches all four keys; when none match, zero rows are
                // affected and nothing else happens.
                db.delete("t_albumtag", builder.toString(), whereargs);
            } else if (message.getType() == 103) {
                StringBuilder builder = new StringBuilder();
                builder.append("gid").append("=? AND ")
                        .append("to_type").append("=? AND ")
                        .append("to_id").append("=? AND ")
                        .append("tag_seq").append("=?");
                String[] whereargs = new String[]{String.valueOf(tag.getGid()),
                        String.valueOf(tag.getToType()),
                        String.valueOf(tag.getToId()),
                        String.valueOf(tag.getTagSeq())};
                // Delete then insert leaves exactly one row for these keys, whether zero, one or
                // several matched before.
                db.delete("t_albumtag", builder.toString(), whereargs);
                db.insert("t_albumtag", null, helper.albumTagToValues(tag));
            }
        }
        return null;
    }
}
