/*
 * Transaction task that reads all of t_audittable, in unspecified order, and turns each row into a
 * GroupApplyItem via AuditStore.readAudit.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupApplyItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AuditListQuery implements LockableDatabase.TransactionTask
{
	final AuditStore owner;
	AuditListQuery(AuditStore o)
	{
		owner = o;
	}
	
	@Override
	public Object execute(SQLiteDatabase database)
	{
		return queryAll(database);
	}
	
	public List<GroupApplyItem> queryAll(SQLiteDatabase database)
	{
		Cursor c = null;
		try
		{
			c = database.query("t_audittable", null, null, null, null, null, null);
			// Unlike the album queries, a missing cursor or an empty table yields a new empty
			// list, never null.
			if (null == c)
				return new ArrayList<GroupApplyItem>();
			
			if (!c.moveToFirst())
				return new ArrayList<GroupApplyItem>();
			
			List<GroupApplyItem> r = new ArrayList<GroupApplyItem>(c.getCount());
			do
			{
				r.add(owner.readAudit(c));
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
