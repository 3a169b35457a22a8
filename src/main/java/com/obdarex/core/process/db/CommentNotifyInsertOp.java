/*
 * Transaction task that appends each NewsNotice in the given list to t_commentnotify, converting
 * each one with CommentNotifyStore.toContentValues.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.process.db.entity.NewsNotice;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class CommentNotifyInsertOp implements LockableDatabase.TransactionTask
{
	final List notifies;
	final CommentNotifyStore owner;

	CommentNotifyInsertOp(CommentNotifyStore s, List l)
	{
		owner = s;
		notifies = l;
	}

	@Override
	public Object execute(SQLiteDatabase database)
	{
		return insertRows(database);
	}

	public Void insertRows(SQLiteDatabase database)
	{
		// No duplicate check is made, so inserting the same notice twice stores two rows. Each
		// element must be a NewsNotice, or the cast throws.
		for (int i = 0; i < notifies.size(); ++i)
		{
			NewsNotice notice = (NewsNotice) notifies.get(i);
			ContentValues cv = owner.toContentValues(notice);
			database.insert("t_commentnotify", null, cv);
		}

		return null;
	}
}
