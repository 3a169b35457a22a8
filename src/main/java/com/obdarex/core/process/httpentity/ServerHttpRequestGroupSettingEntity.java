/*
 * Turns a GroupSettingItem into the form parameters of a group setting request. It always sends
 * gid and type, then only the value fields that the type selects. It uses the same type codes as
 * GroupSettingItem's apply methods, so the server and the local entities receive the same change.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ServerHttpRequestGroupSettingEntity extends ServerHttpRequestBaseEntity {

    /**
     * Must be set through setSettingItem before buildParams, which dereferences it without a null
     * check.
     */
    private GroupSettingItem settingItem;

    public ServerHttpRequestGroupSettingEntity(int httpRequestType) {
        super(httpRequestType);
    }

    /**
     * Returns a new map on each call. For example, type 3 with max 50 yields gid, type "3" and max
     * "50"; an unknown type yields only gid and type.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", String.valueOf(settingItem.getGroupId()));
        params.put("type", String.valueOf(settingItem.getType()));

        // Some values are converted with String.valueOf and others are put as boxed Integer or
        // Double (verify, publicBirthday, userAvatarType, longitude and more), so the map holds
        // mixed value types.
        switch (settingItem.getType()) {
            case 7: {
                params.put("name", settingItem.getName());
                break;
            }
            // Type 2 sends avatarType and avatar but not avatarPath, which applyToGroupDbEntity
            // stores as the alias.
            case 2: {
                params.put("avatarType", String.valueOf(settingItem.getAvatarType()));
                params.put("avatar", settingItem.getAvatar());
                break;
            }
            case 3: {
                params.put("max", String.valueOf(settingItem.getMax()));
                break;
            }
            case 4: {
                params.put("nickname", settingItem.getNickname());
                break;
            }
            case 5: {
                params.put("noDisturb", String.valueOf(settingItem.getNoDisturb()));
                break;
            }
            case 8: {
                params.put("verify", settingItem.getVerify());
                break;
            }
            case 9: {
                params.put("publicBirthday", settingItem.getPublicBirthday());
                break;
            }
            case 10: {
                params.put("publicMobile", settingItem.getPublicMobile());
                break;
            }
            case 11: {
                params.put("feedNotify", settingItem.getFeedNotify());
                break;
            }
            case 12: {
                params.put("chatNotify", settingItem.getChatNotify());
                break;
            }
            case 1: {
                params.put("displayNickname", String.valueOf(settingItem.getDisplayNickname()));
                break;
            }
            case 13: {
                params.put("userAvatar", settingItem.getUserAvatar());
                params.put("userAvatarType", settingItem.getUserAvatarType());
                break;
            }
            // Type 21 sends the type 13 avatar pair plus the nickname in one request.
            case 21: {
                params.put("userAvatar", settingItem.getUserAvatar());
                params.put("userAvatarType", settingItem.getUserAvatarType());
                params.put("nickname", settingItem.getNickname());
                break;
            }
            case 16: {
                params.put("publicDiscuss", settingItem.getPublicDiscuss());
                break;
            }
            case 15: {
                params.put("description", settingItem.getDescription());
                break;
            }
            case 22: {
                params.put("commentNotify", settingItem.getCommentNotify());
                break;
            }
            case 18: {
                params.put("cover", settingItem.getCover());
                break;
            }
            case 19: {
                params.put("isApply", settingItem.getIsApply());
                break;
            }
            // Type 20 sends both coordinates and the location text; unset coordinates go out as
            // 0.0.
            case 20: {
                params.put("longitude", settingItem.getLongitude());
                params.put("latitude", settingItem.getLatitude());
                params.put("location", settingItem.getLocation());
                break;
            }
            default:
                break;
        }
        return params;
    }

    public GroupSettingItem getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(GroupSettingItem settingItem) {
        this.settingItem = settingItem;
    }
}
