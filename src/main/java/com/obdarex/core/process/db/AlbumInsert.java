/*
 * Transaction task that adds one album row to t_album unless the mapper already finds a matching
 * album; it returns null in both cases.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.ChatEntity;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumInsert implements LockableDatabase.TransactionTask {
	final ChatEntity album;
	final AlbumsProcessCenter mapper;

	AlbumInsert(AlbumsProcessCenter s, ChatEntity entity) {
		this.mapper = s;
		this.album = entity;
	}

	@Override
	public Object execute(SQLiteDatabase database) {
		return insertAlbum(database);
	}

	/**
	 * The lookup is keyed on the entity's create time, type, send time and expire time. Any
	 * non-null match skips the insert, so once that lookup finds an album, no second row is
	 * written for it.
	 */
	public Void insertAlbum(SQLiteDatabase database) {
		if (null != mapper.getAlbumByImgSeq(album.getCreateTime(),
				album.getType(), album.getSendTime(), album.getExpireTime()))
			return null;

		database.insert("t_album", null,
				mapper.albumToValues(album));

		return null;
	}
}
