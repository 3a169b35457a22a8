/*
 * Transaction task that returns the newest t_album rows for one gid, target type and target id,
 * mapped to ChatEntity objects through the shared AlbumsProcessCenter. Unlike the paged query it
 * has no sequence anchor, so it starts from the highest msg_seq.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumQueryByTarget implements LockableDatabase.TransactionTask
{
	final long gid;
	final int toType;
	final long toId;
	final int limit;
	final AlbumsProcessCenter mapper;
	
	AlbumQueryByTarget(AlbumsProcessCenter store, long gid, int type, long to, int count)
	{
		this.mapper = store;
		this.gid = gid;
		this.toType = type;
		this.toId = to;
		this.limit = count;
	}
	
	@Override
	public Object execute(SQLiteDatabase database)
	{
		return queryAlbums(database);
	}
	
	public List<ChatEntity> queryAlbums(SQLiteDatabase database)
	{
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("gid").append("=? AND ");
		sb.append("to_type").append("=? AND ");
		sb.append("to_id").append("=?");
		String[] q = new String[] {String.valueOf(gid), String.valueOf(toType), String.valueOf(toId)};
		try
		{
			// Sorting by msg_seq descending and then applying the limit keeps the highest
			// sequences. Example: with limit 20 and 100 matching rows, the 20 largest msg_seq
			// values come back, largest first.
			c = database.query("t_album", null, sb.toString(), q, null, null,
			        "msg_seq DESC", String.valueOf(limit));
			if (null == c)
				return null;
			
			// When nothing matches, null is returned instead of an empty list; the finally block
			// still closes the cursor.
			if (!c.moveToFirst())
				return null;
			
			List<ChatEntity> r = new ArrayList<ChatEntity>(c.getCount());
			do
			{
				r.add(mapper.cursorToAlbum(c));
			} while (c.moveToNext());
			
			return r;
			
		}
		finally
		{
			if (c != null)
				c.close();
		}
	}
	
}
