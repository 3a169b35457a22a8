package com.obdarex.core.process.event;

public class ChatMessageRequest extends RequestBundle {
    private long id;
    private String title;
    private String nickname;
    private String avatar;

    public ChatMessageRequest() {
        super(131076);
    }

    /**
     * getDeviceId and getSmsCode return the values given to setDeviceId and setSmsCode.
     */
    public String getDeviceId() {
        return nickname;
    }

    public void setDeviceId(String deviceId) {
        this.nickname = deviceId;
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
        return avatar;
    }

    public void setSmsCode(String smsCode) {
        this.avatar = smsCode;
    }

    @Override
    public long getUid() {
        return super.getUid();
    }
}
