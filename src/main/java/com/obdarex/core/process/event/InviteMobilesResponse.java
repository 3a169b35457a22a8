/*
 * Response event holding a group id and two separate lists of mobile number strings, requested and
 * invitable. Only setters are defined here, and each stores the reference it is given.
 */
package com.obdarex.core.process.event;

import java.util.List;

//手机号邀请列表结果
public class InviteMobilesResponse extends ResponseEntity {
    private long groupId;
    private List<String> requestedMobiles;
    private List<String> invitableMobiles;

    public InviteMobilesResponse() {
        super(4109);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setRequestedMobiles(List<String> requestedMobiles) {
        this.requestedMobiles = requestedMobiles;
    }

    public void setInvitableMobiles(List<String> invitableMobiles) {
        this.invitableMobiles = invitableMobiles;
    }
}
