package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

/**
 * Request to change the user's mobile number. The number is also kept here, so the response
 * handler can store it once the server has accepted it.
 */
public class UpdateMobileRequest extends ServerHttpRequestBaseEntity {
    private String mobile;

    public UpdateMobileRequest(int httpRequestType) {
        super(httpRequestType);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
