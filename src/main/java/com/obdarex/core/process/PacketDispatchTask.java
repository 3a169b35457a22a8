package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

/**
 * Routes one request bundle to the matching GroupManager method, keyed by getType2().
 */
class PacketDispatchTask implements Runnable {
    final GroupManager group;
    final RequestBundle packet;

    PacketDispatchTask(GroupManager group, RequestBundle packet) {
        this.group = group;
        this.packet = packet;
    }

    public void run() {
        // Only the listed type codes are acted on. Values without a case, such as 65542, 65545 or
        // 65547 to 65549, fall to default and are dropped with no reply or error. Adding a request
        // type means adding a case here as well as the GroupManager method.
        switch (this.packet.getType2()) {
            case 65537:
                this.group.createGroupRequest(this.packet);
                return;
            case 65538:
                this.group.inviteByMobileRequest(this.packet);
                return;
            case 65539:
                this.group.removeUserRequest(this.packet);
                return;
            case 65540:
                this.group.dropOutRequest(this.packet);
                return;
            case 65541:
                this.group.findGroupsRequest(this.packet);
                return;
            case 65543:
                this.group.getGroupInfoRequest(this.packet);
                return;
            case 65544:
                this.group.findGroupUsersRequest(this.packet);
                return;
            case 65546:
                this.group.inviteMobilesRequest(this.packet);
                return;
            case 65550:
                this.group.loadGroupList(this.packet);
                return;
            case 65551:
                this.group.loadGroupDetails(this.packet);
                return;
            case 65556:
                // This is the only case that ignores the packet entirely.
                this.group.sendGroupBrief();
                return;
            case 65557:
                this.group.confirmInviteRequest(this.packet);
                return;
            case 65560:
                // 65560 and 65561 are distinct codes that call different methods, rejectUser and
                // rejectUserRequest. Keep them apart when renumbering.
                this.group.rejectUser(this.packet);
                return;
            case 65561:
                this.group.rejectUserRequest(this.packet);
                return;
            case 65562:
                this.group.inviteUidsRequest(this.packet);
                return;
            case 65563:
                this.group.batchIgnoreRequest(this.packet);
                return;
            case 65564:
                this.group.appointMasterRequest(this.packet);
                return;
            case 65565:
                this.group.auditRequest(this.packet);
                return;
            case 65566:
                this.group.loadGroupsWithMembers(this.packet);
                return;
            case 65567:
                this.group.findUserInvitesRequest(this.packet);
                return;
            case 65568:
                this.group.applyPublicGroupRequest(this.packet);
                return;
            case 65573:
                this.group.generateInviteCodeRequest(this.packet);
                return;
            case 65574:
                this.group.exchangeInviteCode(this.packet);
                return;
            case 65575:
                this.group.confirmWeChatInvite(this.packet);
                return;
            case 65576:
                this.group.adminGrantRequest(this.packet);
                return;
            case 65577:
                this.group.adminRevokeRequest(this.packet);
                return;
            case 65578:
                this.group.loadGroupMembers(this.packet);
                return;
            default:
                return;
        }
    }
}
