/*
 * Transaction task that reads all comment notifications from t_commentnotify, newest time first,
 * decoding each row with CommentNotifyStore.readCommentNotify.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.NewsNotice;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class CommentNotifyQuery implements LockableDatabase.TransactionTask
{
	final CommentNotifyStore owner;

	CommentNotifyQuery(CommentNotifyStore store)
	{
		owner = store;
	}

	@Override
	public Object execute(SQLiteDatabase database)
	{
		return queryAll(database);
	}

	public List<NewsNotice> queryAll(SQLiteDatabase database)
	{
		List<NewsNotice> r;

		Cursor c = null;
		try
		{
			c = database.query("t_commentnotify", null, null, null, null, null,
			        "time DESC");
			if (null == c)
				return null;

			// An empty table returns null rather than an empty list; the finally block still
			// closes the cursor.
			if (!c.moveToFirst())
				return null;

			r = new ArrayList<>();
			do
			{
				r.add(owner.readCommentNotify(c));
			} while (c.moveToNext());
		} finally
		{
			if (c != null)
				c.close();
		}

		return r;
	}
}
