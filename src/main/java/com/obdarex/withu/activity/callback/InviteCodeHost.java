package com.obdarex.withu.activity.callback;

/**
 * Lets a caller ask the implementer to show the group invite code dialog.
 */
public interface InviteCodeHost {

    void showInviteCodeDialog();
}
