/*
 * Upserts a list of Contacts into t_user one at a time, inserting unseen uids and updating stored
 * ones, and returns the same Contact objects in input order.
 */
package com.obdarex.core.process.db;

import java.util.ArrayList;
import java.util.List;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class SaveUsersAction implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final List users;

    SaveUsersAction(UserDao dao, List userInfos) {
        this.dao = dao;
        this.users = userInfos;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return saveUsers(db);
    }

    public List<Contact> saveUsers(SQLiteDatabase db) {
        List<Contact> result = new ArrayList<>(this.users.size());
        for (Contact user : (List<Contact>) this.users) {
            Contact oldUser = this.dao.getUserInfo(user.getUid());
            if (oldUser == null) {
                // Only inserted contacts get their id set, from the row id that insert returns;
                // updated ones keep whatever id they already carried.
                user.setId(db.insert("t_user", null, this.dao.toInsertValues(user)));
                result.add(user);
            } else {
                db.update("t_user", this.dao.toUpdateValues(user), "uid=?", new String[]{String.valueOf(user.getUid())});
                result.add(user);
            }
        }
        return result;
    }
}
