/*
 * Merges a batch of invites into t_invitetable, then records latestTime under the key inviteLat in
 * PublicDataStore. Stored invites are read through owner.queryAllInvites and keyed by gid and
 * to_uid. Incoming invites whose key already exists are updated in place, and the rest are
 * inserted. The timestamp write comes last.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.GroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

class InviteSyncTask implements LockableDatabase.SqlOperation {
    final List entities;
    final long latestTime;
    final InviteDao owner;

    InviteSyncTask(InviteDao owner, List entities, long latestTime) {
        this.owner = owner;
        this.entities = entities;
        this.latestTime = latestTime;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return syncInvites(db);
    }

    public Void syncInvites(SQLiteDatabase db) {
        List<GroupItem> oldList = owner.queryAllInvites();
        Map<String, GroupItem> oldMap = new HashMap<>();
        if (oldList != null && oldList.size() > 0) {
            for (GroupItem entity : oldList) {
                StringBuilder builder = new StringBuilder();
                // The key is gid and to_uid joined by an underscore, so gid 12 and to_uid 7 give
                // 12_7. A later stored row with the same key replaces the earlier one in the map.
                builder.append(entity.getGid()).append("_").append(entity.getToUid());
                oldMap.put(builder.toString(), entity);
            }
        }
        List<GroupItem> toUpdate = new ArrayList<>(oldMap.size());
        List<GroupItem> toInsert;
        if (oldList == null) {
            toInsert = new ArrayList<>();
        } else {
            toInsert = new ArrayList<>(oldList.size());
        }
        for (GroupItem entity : (List<GroupItem>) entities) {
            StringBuilder builder = new StringBuilder();
            builder.append(entity.getGid()).append("_").append(entity.getToUid());
            // oldMap is not changed inside this loop, so two incoming invites that share a new key
            // are both inserted.
            if (oldMap.get(builder.toString()) == null) {
                toInsert.add(entity);
            } else {
                toUpdate.add(entity);
            }

        }
        if (toUpdate.size() > 0) {
            for (GroupItem entity : toUpdate) {
                final String[] whereArgs = new String[]{String.valueOf(entity.getGid()), String.valueOf(entity.getToUid())};
                // The update matches on to_uid rather than uid, so every stored row with this gid
                // and to_uid gets the same values.
                db.update("t_invitetable", owner.toUpdateValues(entity), "gid=? AND to_uid=?", whereArgs);
            }
        }

        if (toInsert.size() > 0) {
            for (GroupItem entity : toInsert) {
                db.insert("t_invitetable", null, owner.toContentValues(entity));
            }
        }

        // This line is reached only after every update and insert has returned without throwing.
        PublicDataStore.setLongValue(owner.helper, "inviteLat", latestTime);
        return null;
    }
}
