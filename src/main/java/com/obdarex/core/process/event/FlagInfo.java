/*
 * Response event holding an id, an enabled flag, and its own status and text behind the overridden
 * result code and message accessors.
 */
package com.obdarex.core.process.event;

//标志信息
public class FlagInfo extends ResponseEntity {
    private long id;
    private int status;
    private boolean enabled;
    private String text;

    public FlagInfo() {
        super(4107);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Never calls the superclass version, so it returns status, which is 0 until setResultCode
     * runs.
     */
    @Override
    public int getResultCode() {
        return status;
    }

    @Override
    public void setResultCode(int status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getResultMsg() {
        return text;
    }

    @Override
    public void setResultMsg(String text) {
        this.text = text;
    }
}
