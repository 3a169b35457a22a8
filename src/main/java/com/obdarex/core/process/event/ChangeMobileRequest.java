package com.obdarex.core.process.event;

public class ChangeMobileRequest extends RequestBundle {
    private long id;
    private String mobile;
    private String deviceId;
    private String smsCode;

    public ChangeMobileRequest() {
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
     * Overridden so that getMobile reports the number set through setMobile.
     */
    @Override
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
