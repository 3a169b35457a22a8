package com.obdarex.core.process.event;

//手机号邀请结果
public class InviteByMobileResponse extends ResponseEntity {
    /**
     * mobile stays null until setMobile runs.
     */
    private String mobile;

    public InviteByMobileResponse() {
        super(4100);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
