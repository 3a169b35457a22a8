package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.ChatEntity;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Inserts each album of the list that t_album does not hold yet, the same check AlbumInsert makes
 * for one album.
 */
class InsertMissingAlbumsOp implements LockableDatabase.TransactionTask {
    final AlbumsProcessCenter store;
    final List<ChatEntity> albums;

    InsertMissingAlbumsOp(AlbumsProcessCenter store, List<ChatEntity> albums) {
        this.store = store;
        this.albums = albums;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return insertMissing(db);
    }

    public Void insertMissing(SQLiteDatabase db) {
        for (ChatEntity album : albums) {
            new AlbumInsert(store, album).insertAlbum(db);
        }
        return null;
    }
}
