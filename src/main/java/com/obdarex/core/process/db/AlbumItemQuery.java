/*
 * Looks up one t_album row that matches all four of gid, to_type, to_id and msg_seq. The first
 * matching row becomes a ChatEntity through the AlbumsProcessCenter passed in. It runs as a
 * SqlOperation, so the LockableDatabase that executes it supplies the SQLiteDatabase.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.ChatEntity;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumItemQuery implements LockableDatabase.SqlOperation {
    final AlbumsProcessCenter cursorConverter;
    final long gid;
    final long msgSeq;
    final int toType;
    final long toId;

    AlbumItemQuery(AlbumsProcessCenter converter, long gid, int toType, long toId, long msgSeq) {
        this.cursorConverter = converter;
        this.gid = gid;
        this.toType = toType;
        this.toId = toId;
        this.msgSeq = msgSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAlbumItem(db);
    }

    public ChatEntity queryAlbumItem(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            where.append("gid").append("=? AND ").append("to_type").append("=? AND ").append("to_id").append("=? AND ").append("msg_seq").append("=?");
            // The arguments are bound in the same order as the four placeholders. For gid 7,
            // toType 1, toId 20 and msgSeq 5, a row must have gid '7', to_type '1', to_id '20' and
            // msg_seq '5'.
            String[] whereArgs = new String[]{String.valueOf(this.gid), String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.msgSeq)};
            cursor = db.query("t_album", null, where.toString(), whereArgs, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Only the first match is converted, and no match gives null; the finally block closes
            // the cursor on every path.
            if (cursor.moveToFirst()) {
                return this.cursorConverter.cursorToAlbum(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
