/*
 * Carries one group setting change: the group id, a numeric type saying which setting changed, and
 * a value field for every kind of change, of which only those matching the type are meaningful.
 * The two static apply methods copy the fields chosen by type onto a GroupInfo for group-wide
 * settings, or onto a UserInfo for the member's own settings in the group, and leave the entity
 * untouched for any other code. ServerHttpRequestGroupSettingEntity.buildParams switches on the
 * same codes to send the change, so type and its value fields must be filled before either path
 * runs. Unset ints read as 0 and unset strings as null.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;

public class GroupSettingItem {
    /**
     * Only sent to the server as gid; neither apply method reads it.
     */
    private long groupId; // 更改设置的群组ID
    /**
     * Codes 1, 2, 3, 5, 7, 8, 15, 16, 18, 19 and 20 are handled by applyToGroupDbEntity, and 4, 9,
     * 10, 11, 12, 13, 21 and 22 by applyToGroupExtraDbEntity, so a code handled by one is ignored
     * by the other.
     */
    private int type; // 更改设置的类型
    private int avatarType; // 头像类型
    private String name; // 群名)
    private String avatar; // 群头像)
    private int max; // 最大成员数)
    private String nickname; // 用户的群昵称)
    private int displayNickname; // 是否显示群成员昵称)
    private int noDisturb; // 免打扰)
    private int verify; // 群验证类型
    private int publicBirthday; // 是否公开生日)

    /**
     * Copies the value fields chosen by settingItem.type onto groupInfo with no null or range
     * checks, so a null name for type 7 is passed to setName as is. Codes handled only by
     * applyToGroupExtraDbEntity, and any unknown code, match no case and leave groupInfo
     * unchanged; for example, type 4 (nickname) changes nothing here.
     */
    public static void applyToGroupDbEntity(GroupInfo groupInfo, GroupSettingItem settingItem) {
        switch (settingItem.type) {
            case 7: {
                groupInfo.setName(settingItem.getName());
                break;
            }
            // Type 2 moves three values together: avatarType, avatar and avatarPath, the last
            // going into the alias field.
            case 2: {
                groupInfo.setAvatarType(settingItem.getAvatarType());
                groupInfo.setAvatar(settingItem.getAvatar());
                groupInfo.setAlias(settingItem.getAvatarPath());
                break;
            }
            case 3: {
                groupInfo.setMaxMembers(settingItem.getMax());
                break;
            }
            case 5: {
                groupInfo.setNoDisturb(settingItem.getNoDisturb());
                break;
            }
            case 1: {
                groupInfo.setDisplayNickname(settingItem.getDisplayNickname());
                break;
            }
            case 8: {
                groupInfo.setVerify(settingItem.getVerify());
                break;
            }

            // Type 18 stores the cover and puts coverThumb into the big avatar field; only cover
            // is sent in the request.
            case 18: {
                groupInfo.setCover(settingItem.getCover());
                groupInfo.setBigAvatar(settingItem.getCoverThumb());
                break;
            }
            case 19: {
                groupInfo.setApplyStatus(settingItem.getIsApply());
                break;
            }

            case 16: {
                groupInfo.setPublicDiscuss(settingItem.getPublicDiscuss());
                break;
            }
            // Type 20 always sets latitude, longitude and location together; unset coordinates
            // arrive as 0.0, not as absent.
            case 20: {
                groupInfo.setLatitude(settingItem.getLatitude());
                groupInfo.setLongitude(settingItem.getLongitude());
                groupInfo.setLocation(settingItem.getLocation());
                break;
            }
            case 15: {
                groupInfo.setDescription(settingItem.getDescription());
                break;
            }

        }
    }

    /**
     * Same pattern as applyToGroupDbEntity, for the member's own settings stored on userInfo;
     * group-wide codes such as 7 fall through with no change.
     */
    public static void applyToGroupExtraDbEntity(UserInfo userInfo, GroupSettingItem settingItem) {
        switch (settingItem.type) {
            case 4: {
                userInfo.setNickname(settingItem.getNickname());
                break;
            }
            case 9: {
                userInfo.setPublicBirthday(settingItem.getPublicBirthday());
                break;
            }
            case 10: {
                userInfo.setPublicMobile(settingItem.getPublicMobile());
                break;
            }
            case 11: {
                userInfo.setFeedNotify(settingItem.getFeedNotify());
                break;
            }
            case 12: {
                userInfo.setChatNotify(settingItem.getChatNotify());
                break;
            }
            // Types 13 and 21 write the same three avatar values, and userAvatarLocal goes into
            // the remark name field.
            case 13: {
                userInfo.setAvatarType(settingItem.getUserAvatarType());
                userInfo.setAvatar(settingItem.getUserAvatar());
                userInfo.setRemarkName(settingItem.getUserAvatarLocal());
                break;
            }
            // Type 21 does type 13 and type 4 in one change: the avatar fields plus the nickname.
            case 21: {
                userInfo.setAvatarType(settingItem.getUserAvatarType());
                userInfo.setAvatar(settingItem.getUserAvatar());
                userInfo.setRemarkName(settingItem.getUserAvatarLocal());
                userInfo.setNickname(settingItem.getNickname());
                break;
            }
            case 22: {
                userInfo.setCommentNotify(settingItem.getCommentNotify());
                break;
            }

        }
    }

    /**
     * Used by types 13 and 21, together with userAvatarType and userAvatarLocal.
     */
    private String userAvatar; // 用户自定义的群头像路径
    private String avatarPath; // 普通群的群头像路径
    /**
     * Copied to UserInfo by types 13 and 21 but not sent in the request params.
     */
    private String userAvatarLocal;
    private int publicMobile; // 是否公开手机号码)
    private int feedNotify; // 是否接收新留言推送)
    private int chatNotify; // 接收聊天消息推送)
    /**
     * Latitude and longitude are used only by type 20 and default to 0.0 when not set.
     */
    private double latitude; // 纬度)
    private double longitude; // 经度)
    private String location; // 地址)
    private int userAvatarType; // 是否由用户自定义了群头像)
    private int publicDiscuss; // 是否公开评论)
    private String description; // 群描述)
    private int commentNotify; // 接收评论推送)
    /**
     * cover and coverThumb belong to type 18.
     */
    private String cover; // 群封面
    private String coverThumb; // 群封面缩略图
    /**
     * Type 19 value; stored through setApplyStatus and sent as isApply.
     */
    private int isApply; // 是否申请了群

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Read by both apply methods and by buildParams to pick which fields matter.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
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

    /**
     * Read for type 3, both as the new max member count and as the max request param.
     */
    public int getMax() {
        return max;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDisplayNickname() {
        return displayNickname;
    }

    public void setDisplayNickname(int displayNickname) {
        this.displayNickname = displayNickname;
    }

    /**
     * Read for type 5 by applyToGroupDbEntity and by buildParams.
     */
    public int getNoDisturb() {
        return noDisturb;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getPublicBirthday() {
        return publicBirthday;
    }

    public void setPublicBirthday(int publicBirthday) {
        this.publicBirthday = publicBirthday;
    }

    public int getPublicMobile() {
        return publicMobile;
    }

    public void setPublicMobile(int publicMobile) {
        this.publicMobile = publicMobile;
    }

    public int getFeedNotify() {
        return feedNotify;
    }

    public void setFeedNotify(int feedNotify) {
        this.feedNotify = feedNotify;
    }

    public int getChatNotify() {
        return chatNotify;
    }

    public void setChatNotify(int chatNotify) {
        this.chatNotify = chatNotify;
    }

    public int getUserAvatarType() {
        return userAvatarType;
    }

    public void setUserAvatarType(int userAvatarType) {
        this.userAvatarType = userAvatarType;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserAvatarLocal() {
        return userAvatarLocal;
    }

    public void setUserAvatarLocal(String userAvatarLocal) {
        this.userAvatarLocal = userAvatarLocal;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverThumb() {
        return coverThumb;
    }

    public void setCoverThumb(String coverThumb) {
        this.coverThumb = coverThumb;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCommentNotify() {
        return commentNotify;
    }

    public void setCommentNotify(int commentNotify) {
        this.commentNotify = commentNotify;
    }
}
