/*
 * Transaction task that pages through t_album rows for one gid, target type and target id,
 * starting just past a given msg_seq. The direction flag sets both the comparison and the sort
 * order. A descending page reads lower sequences, highest first, and an ascending page reads
 * higher ones, lowest first. The shared AlbumsProcessCenter turns each row into a ChatEntity.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumPageQuery implements LockableDatabase.TransactionTask
{
	final long gid;
	final int toType;
	final long toId;
	final long msgSeq;
	final boolean descending;
	final int limit;
	final AlbumsProcessCenter mapper;
	
	AlbumPageQuery(AlbumsProcessCenter store, boolean descending, long gid, int type, long to, long msgSeq, int count)
	{
		this.mapper = store;
		this.descending = descending;
		this.gid = gid;
		this.toType = type;
		this.toId = to;
		this.msgSeq = msgSeq;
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
		String order;
		StringBuilder sb = new StringBuilder();
		sb.append("gid").append("=? AND ");
		sb.append("to_type").append("=? AND ");
		sb.append("to_id").append("=? AND ");
		sb.append("msg_seq");
		// The comparison is strict, so the anchor row itself is excluded. Example: with msgSeq 50,
		// limit 20 and descending, up to 20 rows with msg_seq below 50 come back, starting at 49
		// if it exists; ascending starts above 50.
		if (descending)
		{
			sb.append("<?");
			order = "msg_seq DESC";
		} else
		{
			sb.append(">?");
			order = "msg_seq ASC";
		}
		
		String[] q = new String[] { String.valueOf(gid), String.valueOf(toType), String.valueOf(toId),
		        String.valueOf(msgSeq) };
		try
		{
			c = database.query("t_album", null, sb.toString(), q, null, null, order,
			        String.valueOf(limit));
			if (null == c)
				return null;
			
			// An empty result is reported as null, not as an empty list.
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
			// Closing the cursor in finally releases it on every exit, including the early null
			// returns and any exception thrown while mapping.
			if (c != null)
				c.close();
		}
	}
}
