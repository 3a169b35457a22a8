package com.obdarex.core.process.event;

public class ChatMessageRequest extends RequestBundle {
    private long id;
    private String title;
    private String deviceId;
    private String smsCode;

    public ChatMessageRequest() {
        super(131076);
    }

    /**
     * getDeviceId and getSmsCode return the values given to setDeviceId and setSmsCode.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Overridden so that getMobile reports the title set through setTitle.
     */
    @Override
    public String getMobile() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public long getUid() {
        return super.getUid();
    }
}
