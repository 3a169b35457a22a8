/*
 * Lazily created, process-wide holder of the signed-in user's uid, name, avatar, token and an int
 * state. getDeviceId and getDeviceType have no fields of their own and read uid and token, so
 * setting uid or token also changes what they return.
 */
package com.obdarex.core;

/**
 * 用户Session信息
 */
public class UserSession {

    private static UserSession instance = null;

    private String uid;

    private String name;

    private String avatar;

    private String token;

    private int state;

    private UserSession() {
    }

    /**
     * The object is made on the first call and the same one is returned afterwards; fields stay
     * null or 0 until set.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The device id is kept as the session's uid (DeviceInfo.reportDeviceInfo).
     */
    public String getDeviceId() {
        return uid;
    }

    /**
     * The device type is kept as the session's token (DeviceInfo.reportDeviceInfo).
     */
    public String getDeviceType() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Also changes getDeviceId, which returns this same field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    /**
     * Also changes getDeviceType, which returns this same field.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
