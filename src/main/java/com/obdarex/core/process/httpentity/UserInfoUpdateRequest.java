package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Request to change one field of the user's profile. The low 16 bits of the update flag name the
 * field: 1 name, 2 avatar, 4 gender, 8 birthday, 16 area, 18 mobile, 22 world avatar.
 */
public class UserInfoUpdateRequest extends ServerHttpRequestBaseEntity {
    private int updateFlag;
    private UserProfileEntity userInfo;

    public UserInfoUpdateRequest(int httpRequestType) {
        super(httpRequestType);
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public UserProfileEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfileEntity userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * setUserInfo must come first. Only the field the flag names is sent; the avatar goes with its
     * type.
     */
    public Map<String, Object> toRequestParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        switch (updateFlag & 0xFFFF) {
            case 1:
                params.put("name", userInfo.getName());
                break;
            case 2:
                params.put("avatar", userInfo.getAvatar());
                params.put("type", userInfo.getType());
                break;
            case 4:
                params.put("gender", userInfo.getGender());
                break;
            case 8:
                params.put("birthday", userInfo.getBirthday());
                break;
            case 16:
                params.put("area", userInfo.getArea());
                break;
            case 18:
                params.put("mobile", userInfo.getMobile());
                break;
            case 22:
                params.put("worldAvatar", userInfo.getWorldAvatar());
                break;
            default:
                break;
        }
        return params;
    }
}
