/*
 * Transaction task that loads every t_albumtag row for one gid, target type, target id and
 * img_seq, converting each row into a JyAlbumTag through AlbumsProcessCenter.cursorToAlbumTag.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumTagListQuery implements LockableDatabase.TransactionTask
{
	final long gid;
	final int toType;
	final long toId;
	final long imgSeq;
	final AlbumsProcessCenter mapper;
	
	AlbumTagListQuery(AlbumsProcessCenter store, long gid, int type, long to, long imgSeq)
	{
		this.mapper = store;
		this.gid = gid;
		this.toType = type;
		this.toId = to;
		this.imgSeq = imgSeq;
	}
	
	@Override
	public Object execute(SQLiteDatabase database)
	{
		return queryTags(database);
	}
	
	public List<JyAlbumTag> queryTags(SQLiteDatabase database)
	{
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("gid").append("=? AND ");
		sb.append("to_type").append("=? AND ");
		sb.append("to_id").append("=? AND ");
		sb.append("img_seq").append("=?");
		
		String[] q = new String[] { String.valueOf(gid), String.valueOf(toType), String.valueOf(toId), String.valueOf(imgSeq) };
		try
		{
			// No order or limit is passed, so all matching tags are returned in whatever order the
			// database yields them.
			c = database.query("t_albumtag", null, sb.toString(), q, null, null, null);
			if (null == c)
				return null;
			
			// An empty match returns null rather than an empty list; the cursor is still closed by
			// the finally block.
			if (!c.moveToFirst())
				return null;
			
			// Presizing the list with getCount avoids regrowing it while rows are copied.
			List<JyAlbumTag> r = new ArrayList<JyAlbumTag>(c.getCount());
			do
			{
				r.add(mapper.cursorToAlbumTag(c));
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
