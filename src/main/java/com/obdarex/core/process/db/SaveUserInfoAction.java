/*
 * Upserts one Contact into t_user, keyed by uid. The dao's getUserInfo decides between inserting a
 * full row that includes uid and updating the other columns of the existing row.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class SaveUserInfoAction implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final Contact userInfo;

    SaveUserInfoAction(UserDao dao, Contact userInfo) {
        this.dao = dao;
        this.userInfo = userInfo;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return saveUserInfo(db);
    }

    public Void saveUserInfo(SQLiteDatabase db) {
        // If getUserInfo fails, it logs the error and returns null, which sends this path to the
        // insert.
        Contact oldUser = this.dao.getUserInfo(this.userInfo.getUid());
        if (oldUser == null) {
            db.insert("t_user", null, this.dao.toInsertValues(this.userInfo));
        } else {
            db.update("t_user", this.dao.toUpdateValues(this.userInfo), "uid=?", new String[]{String.valueOf(this.userInfo.getUid())});
        }
        return null;
    }
}
