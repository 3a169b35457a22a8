/*
 * Transaction task that looks up a single album tag in t_albumtag by gid, target type, target id
 * and tag_seq, returning the first matching row as a JyAlbumTag, or null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumTagQuery implements LockableDatabase.TransactionTask
{
	final long gid;
	final int toType;
	final long toId;
	final long tagSeq;
	final AlbumsProcessCenter mapper;
	
	AlbumTagQuery(AlbumsProcessCenter store, long gid, int type, long to, long tagSeq)
	{
		this.mapper = store;
		this.gid = gid;
		this.toType = type;
		this.toId = to;
		this.tagSeq = tagSeq;
	}
	
	@Override
	public Object execute(SQLiteDatabase database)
	{
		return queryTag(database);
	}
	
	/**
	 * This is keyed on tag_seq rather than img_seq, so it finds one tag, where AlbumTagListQuery
	 * finds all the tags of an image.
	 */
	public JyAlbumTag queryTag(SQLiteDatabase database)
	{
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("gid").append("=? AND ");
		sb.append("to_type").append("=? AND ");
		sb.append("to_id").append("=? AND ");
		sb.append("tag_seq").append("=?");
		
		String[] q = new String[] { String.valueOf(gid), String.valueOf(toType), String.valueOf(toId),
		        String.valueOf(tagSeq) };
		try
		{
			c = database.query("t_albumtag", null, sb.toString(), q, null, null,
			        String.valueOf(1));
			if (null == c)
				return null;
			
			// Only the first row is mapped, so if several rows share the same four keys the rest
			// are ignored; no match gives null.
			if (!c.moveToFirst())
				return null;
			
			return mapper.cursorToAlbumTag(c);
		}
		finally
		{
			if (c != null)
				c.close();
		}
	}
	
}
