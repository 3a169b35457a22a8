/*
 * Response event under message type 4115 whose only payload is an int status, written by setStatus
 * and read by getStatus.
 */
package com.obdarex.core.process.event;

//邀请确认结果
public class InviteConfirmResponse extends ResponseEntity {
    /**
     * status starts at 0 until setStatus runs.
     */
    private int status;

    public InviteConfirmResponse() {
        super(4115);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
