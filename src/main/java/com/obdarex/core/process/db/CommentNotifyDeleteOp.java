/*
 * Transaction task that clears t_commentnotify; the null where clause matches every row, and the
 * task returns null.
 */
package com.obdarex.core.process.db;

import net.sqlcipher.database.SQLiteDatabase;

class CommentNotifyDeleteOp implements LockableDatabase.TransactionTask
{
	final CommentNotifyStore owner;

	CommentNotifyDeleteOp(CommentNotifyStore o)
	{
		owner = o;
	}

	@Override
	public Object execute(SQLiteDatabase database)
	{
		return deleteRows(database);
	}

	public Void deleteRows(SQLiteDatabase database)
	{
		database.delete("t_commentnotify", null, null);
		return null;
	}
}
