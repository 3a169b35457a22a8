/*
 * Mutable record of one login user's id, tokens, flags and expiry times, passed between storage,
 * the provider and the manager. copy builds a new instance field by field, clone returns that
 * copy, and reset sets every field back to zero or null.
 */
package com.obdarex.core.login.provider;

public class LoginUserInfo {
    /**
     * Package-private, so only code in this package can read or set it; copy and reset handle it
     * like the other fields.
     */
    int       version;
    public long      uid;
    public String    token;
    public String    deviceId;
    public int       logined;
    public int       newUser;
    /**
     * LoginUserManager subtracts System.currentTimeMillis() from this value, so it holds a point
     * in time in milliseconds, not a duration.
     */
    public long      accessExpiresIn;
    public long      refreshExpiresIn;
    public String    refreshToken;
    public int       userType;

    /**
     * Does not call super.clone(), so it works without implementing Cloneable and never actually
     * throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void reset() {
        version = 0;
        uid = 0;
        logined = 0;
        token = null;
        this.deviceId = null;
        newUser = 0;
        accessExpiresIn = 0;
        refreshExpiresIn = 0;
        refreshToken = null;
        userType = 0;
    }

    public LoginUserInfo copy() {
        LoginUserInfo user = new LoginUserInfo();
        user.deviceId = this.deviceId;
        user.token = this.token;
        user.uid = this.uid;
        user.logined = this.logined;
        user.newUser = this.newUser;
        user.version = this.version;
        user.accessExpiresIn = this.accessExpiresIn;
        user.refreshExpiresIn = this.refreshExpiresIn;
        user.refreshToken = this.refreshToken;
        user.userType = this.userType;
        return user;
    }

    @Override
    public String toString() {
        StringBuilder    logInfo = new StringBuilder();
        logInfo.append("version = ").append(version).append("\n");
        logInfo.append("uid = ").append(uid).append("\n");
        // tokens are masked so they never end up in logs
        logInfo.append("token = ").append(token == null ? null : "***").append("\n");
        // deviceId is printed as is; only the two tokens are masked.
        logInfo.append("devid = ").append(deviceId).append("\n");
        logInfo.append("logined = ").append(logined).append("\n");
        logInfo.append("newuser = ").append(newUser).append("\n");
        logInfo.append("accessexpiresin = ").append(accessExpiresIn).append("\n");
        logInfo.append("refreshexpiresin = ").append(refreshExpiresIn).append("\n");
        logInfo.append("refreshtoken = ").append(refreshToken == null ? null : "***").append("\n");
        logInfo.append("userType = ").append(userType).append("\n");
        return logInfo.toString();
    }
}
