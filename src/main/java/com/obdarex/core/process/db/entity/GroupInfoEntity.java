package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

/**
 * Invite-link settings of a group, from the invite-code exchange reply and checked by the scanner:
 * the owner, whether invite links are allowed, whether only admins may use them, and whether the
 * user is an admin.
 */
public class GroupInfoEntity {
    public long owner;
    public boolean allow_invite_link;
    public boolean allow_invite_link_by_admin;
    private boolean admin;

    public GroupInfoEntity(JSONObject json) {
        owner = json.optLong("owner");
        allow_invite_link = json.optBoolean("allow_invite_link");
        allow_invite_link_by_admin = json.optBoolean("allow_invite_link_by_admin");
        admin = json.optBoolean("admin");
    }

    public boolean isAdmin() {
        return admin;
    }
}
