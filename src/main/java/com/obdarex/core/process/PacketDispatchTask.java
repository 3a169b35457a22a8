/*
 * Each request code maps to one GroupManager method that receives the whole bundle, except 65556,
 * which calls sendGroupBrief with no argument. The codes are not contiguous: 65542, 65545, 65547
 * to 65549, 65552 to 65555, 65558, 65559 and 65569 to 65572 have no case. They fall to default and
 * return without touching GroupManager.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

/**
 * Routes one request bundle to the matching GroupManager method, keyed by getRequestType().
 */
class PacketDispatchTask implements Runnable {
    /**
     * The single manager that receives every call made by this task.
     */
    final GroupManager group;
    /**
     * Read only through getRequestType() here; the whole bundle is otherwise forwarded untouched.
     */
    final RequestBundle packet;

    PacketDispatchTask(GroupManager group, RequestBundle packet) {
        this.group = group;
        this.packet = packet;
    }

    public void run() {
        // Each case value must equal the int the sender puts in getRequestType(). Adding a request
        // type needs both a case here and a GroupManager method to receive it.
        switch (this.packet.getRequestType()) {
            case 65537:
                this.group.createGroup(this.packet);
                return;
            case 65538:
                this.group.inviteByMobile(this.packet);
                return;
            case 65539:
                this.group.getGroupUserInfo(this.packet);
                return;
            case 65540:
                this.group.dropOutGroup(this.packet);
                return;
            case 65541:
                this.group.inviteUserById(this.packet);
                return;
            case 65543:
                this.group.requestGroupExtra(this.packet);
                return;
            case 65544:
                this.group.loadGroupUsers(this.packet);
                return;
            case 65546:
                this.group.inviteMobiles(this.packet);
                return;
            case 65550:
                this.group.loadAllGroups(this.packet);
                return;
            case 65551:
                this.group.sendGroupInfoUpdate(this.packet);
                return;
            case 65556:
                // sendGroupBrief takes no bundle, so the packet's contents are unused for this
                // code.
                this.group.sendGroupBrief();
                return;
            case 65557:
                this.group.confirmInvite(this.packet);
                return;
            case 65560:
                // 65560 and 65561 are distinct codes that call different methods, rejectUser and
                // configGroup. Keep them apart when renumbering.
                this.group.rejectUser(this.packet);
                return;
            case 65561:
                this.group.configGroup(this.packet);
                return;
            case 65562:
                this.group.inviteUsers(this.packet);
                return;
            case 65563:
                this.group.batchIgnoreGroups(this.packet);
                return;
            case 65564:
                this.group.appointMaster(this.packet);
                return;
            case 65565:
                this.group.auditGroupRequest(this.packet);
                return;
            case 65566:
                this.group.loadGroupsWithMembers(this.packet);
                return;
            case 65567:
                this.group.openGroupTags(this.packet);
                return;
            case 65568:
                this.group.applyPublicGroup(this.packet);
                return;
            // Codes jump from 65568 to 65573 here; 65569 to 65572 reach default.
            case 65573:
                this.group.generateInviteCode(this.packet);
                return;
            case 65574:
                this.group.exchangeInviteCode(this.packet);
                return;
            case 65575:
                this.group.confirmWeChatInvite(this.packet);
                return;
            case 65576:
                this.group.grantAdmin(this.packet);
                return;
            case 65577:
                this.group.revokeAdmin(this.packet);
                return;
            case 65578:
                this.group.loadGroupMembers(this.packet);
                return;
            // Unmatched codes return without calling GroupManager or reporting anything.
            default:
                return;
        }
    }
}
