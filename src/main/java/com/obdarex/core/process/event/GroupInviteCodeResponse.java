package com.obdarex.core.process.event;

//群邀请码
public class GroupInviteCodeResponse extends ResponseEntity {
    /**
     * code stays null until setCode runs.
     */
    private String code;

    public GroupInviteCodeResponse() {
        super(4102);
    }

    public void setCode(String code) {
        this.code = code;
    }
}
