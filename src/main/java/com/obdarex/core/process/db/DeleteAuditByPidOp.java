/*
 * Transaction task that deletes the t_audittable rows whose pid equals the given id and logs how
 * many rows were removed.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class DeleteAuditByPidOp implements LockableDatabase.TransactionTask
{
	final long pid;
	final AuditStore owner;
	
	DeleteAuditByPidOp(AuditStore a, long p)
	{
		owner = a;
		pid = p;
	}
	
	@Override
	public Object execute(SQLiteDatabase database)
	{
		return deleteByPid(database);
	}
	
	public Void deleteByPid(SQLiteDatabase database)
	{
		String[] q = new String[] { String.valueOf(pid) };
		// A pid with no row deletes nothing and logs a count of 0; if several rows share the pid,
		// all of them are removed.
		int delCount = database.delete("t_audittable", "pid=?", q);
		Logger.log(AuditStore.TAG, "deleteAuditByPid delCount : " + delCount);
		return null;
	}
}
