/*
 * Transaction task that merges a freshly received list of group applications into t_audittable. It
 * loads the stored rows through AuditStore.getGroupAuditList and indexes them by request id. It
 * then decides for each incoming item whether to insert, replace or drop its row. All deletes are
 * applied before all inserts, and finally the given timestamp is recorded under the auditLat key.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupApplyItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AuditRefreshOp implements LockableDatabase.TransactionTask
{
	final List audits;
	final long timestamp;
	final AuditStore owner;
	
	AuditRefreshOp(AuditStore a, List lst, long lat)
	{
		owner = a;
		audits = lst;
		timestamp = lat;
	}
	
	@Override
	public Object execute(SQLiteDatabase database)
	{
		return refresh(database);
	}
	
	public Void refresh(SQLiteDatabase database)
	{
		List<GroupApplyItem> l1 = owner.getGroupAuditList();
		// Stored items are keyed by request id. If the read returned null, the map stays empty and
		// every incoming item is treated as new.
		LongSparseArray<GroupApplyItem> map = new LongSparseArray<GroupApplyItem>();
		if (l1 != null && l1.size() > 0)
		{
			for (GroupApplyItem item : l1)
			{
				map.put(item.getRequestId(), item);
			}
		}

		List<GroupApplyItem> toDelete = new ArrayList<GroupApplyItem>(map.size());
		List<GroupApplyItem> toInsert = new ArrayList<GroupApplyItem>(audits.size());
		for (int j = 0; j < audits.size(); j++)
		{
			GroupApplyItem item = (GroupApplyItem)audits.get(j);
			GroupApplyItem olditem = map.get(item.getRequestId());
			// An item not yet stored is added only when its status is 0; items with any other
			// status are skipped and nothing is written for them.
			if (null == olditem)
			{
				if (item.getStatus() == 0)
					toInsert.add(item);
				continue;
			}
			
			// For a stored item, status 0 replaces the row (delete, then insert) and any other
			// status removes it. Example: with stored ids 7 and 9, incoming 7 with status 0 and 9
			// with status 2 give deletes for 7 and 9 and an insert for 7.
			if (item.getStatus() == 0)
			{
				toDelete.add(item);
				toInsert.add(item);
			}
			else
			{
				toDelete.add(item);
			}
		}
		
		// Deletes run before inserts, so a replaced row's old copy is gone before its new one is
		// written.
		if (toDelete.size() > 0)
		{
			for (GroupApplyItem item : toDelete)
			{
				String id = String.valueOf(item.getRequestId());
				String[] q = new String[] { id };
				database.delete("t_audittable", "pid=?", q);
			}
		}
		
		if (toInsert.size() > 0)
		{
			for (GroupApplyItem item : toInsert)
			{
				ContentValues cv = owner.toContentValues(item);
				database.insert("t_audittable", null, cv);
			}
		}
		
		// The timestamp is saved even when no row changed.
		PublicDataStore.setLongValue(owner.helper, "auditLat", timestamp);
		return null;
	}
}
