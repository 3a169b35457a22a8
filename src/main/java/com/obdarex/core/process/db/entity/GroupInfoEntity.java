package com.obdarex.core.process.db.entity;

/**
 * Invite-link settings of a group, checked when a scanned invite is confirmed: the owner, whether
 * invite links are allowed, whether only admins may use them, and whether the user is an admin.
 */
public class GroupInfoEntity {
    public long owner;
    public boolean allow_invite_link;
    public boolean allow_invite_link_by_admin;
    private boolean admin;

    public boolean isAdmin() {
        return admin;
    }
}
