/*
 * Holds one group's settings and counters, filled either from a server JSON object or field by
 * field through setters, and duplicated with copy. The JSON constructor accepts alternative key
 * names for the id and description and turns the numeric status into the active flag. Fields such
 * as localId, alias, unreadCount, memberCount, role and the owner id are never read from JSON and
 * must be set separately. Many getters and setters are alternate names for the same underlying
 * field, so two accessors can change one value. Two shared comparators sort groups by creation
 * time or by remark.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

import java.util.Comparator;

import org.json.JSONObject;

public class GroupInfo  {

    /**
     * Newest-created first; one stateless instance is shared by all callers.
     */
    public static Comparator<GroupInfo> createTimeOrder = new GroupCreateTimeComparator();
    /**
     * Sorts by the getRemark string. Groups without a remark come first, "@" sorts before other
     * remarks and "#" after them.
     */
    public static Comparator<GroupInfo> initialOrder = new GroupInitialComparator();

    /**
     * Local row id. copy keeps it, but the JSON constructor leaves it at 0.
     */
    private long localId;//本地id
    private long id;
    private int type;
    private String name;//群名称
    private String avatar;//群头像
    private int avatarType;
    private int size; //群人数
    private int maxMembers;//允许的最大人数
    private int displayNickname;
    private int noDisturb;
    private int verify;//群验证方式
    private int verifyType;
    private long createTime;//群创建时间
    private long updateTime;//群更新时间
    private boolean active;//是否生效
    /**
     * 群内别名
     */
    private String alias;
    /**
     * 是否公共讨论组
     */
    private int publicDiscuss;
    /**
     * 群描述
     */
    private String description;

    /**
     * Public as well as settable through setUnreadCount, so callers may write it directly. copy
     * carries it over.
     */
    public long unreadCount;

    /**
     * 群标签名
     */
    private String tagName;
    /**
     * 群封面
     */
    private String cover;
    /**
     * 群大头像
     */
    private String bigAvatar;
    /**
     * 加群申请状态
     */
    private int applyStatus;
    /**
     * 群地理位置
     */
    private String location;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 群成员数量
     */
    private long memberCount;
    /**
     * Text read and written through getRemark and setRemark; it is the key GroupInitialComparator
     * sorts on.
     */
    private String remark2;
    /**
     * Long value read and written only through getOwnerId and setOwnerId.
     */
    private long remark;
    /**
     * 群成员角色
     **/
    private int role;
    /**
     * 加群方式
     */
    private int joinMode = 1;
    /**
     * 是否允许普通成员邀请好友
     */
    private int inviteMode = 1;
    /**
     * 群号
     */
    private long groupCode;
    /**
     * Extra text of the group feed header; for an invite feed, the inviter's name.
     */
    private String extra;

    /**
     * Leaves every field at its default, with joinMode and inviteMode at 1. Callers fill the rest
     * through setters.
     */
    public GroupInfo(){

    }

    /**
     * Prefers "gid" whenever that key is present, even if its value is 0, and otherwise falls back
     * to "id". The description likewise prefers "description" over "desc". Fields without a key
     * here keep their defaults, so joinMode and inviteMode stay 1.
     */
    public GroupInfo(JSONObject source){
        if(source.has("gid")) {
            long gid = source.optLong("gid");
            setId(gid);
        }else{
            setId(source.optLong("id"));
        }
        setName(JsonUtils.getString(source, "name"));
        setAvatar(JsonUtils.getString(source, "avatar"));
        setAvatarType(source.optInt("avatarType"));
        setSize(source.optInt("size"));
        // The member limit comes from the "max" key.
        setMaxMembers(source.optInt("max"));
        setType(source.optInt("type"));
        setVerify(source.optInt("verify"));
        setVerifyType(source.optInt("verifyType"));
        setDisplayNickname(source.optInt("displayNickname"));
        setNoDisturb(source.optInt("noDisturb"));
        // Creation and update times come from "createDt" and "updateDt"; createTimeOrder sorts on
        // the creation time.
        setCreateTime(source.optLong("createDt"));
        setUpdateTime(source.optLong("updateDt"));
        if (source.has("description")) {
            setDescription(JsonUtils.getString(source, "description"));
        } else {
            setDescription(JsonUtils.getString(source, "desc"));
        }
        setPublicDiscuss(source.optInt("publicDiscuss"));
        // Only status 2 sets active. Any other value, or a missing key, gives false.
        setActive(source.optInt("status") == 2);
        setTagName(JsonUtils.getString(source, "tagName"));
        setCover(JsonUtils.getString(source, "cover"));
        // The apply status is read from the "isApply" key.
        setApplyStatus(source.optInt("isApply"));
        setLocation(JsonUtils.getString(source, "location"));
        // org.json optDouble returns NaN for a missing or non-numeric key, so an absent position
        // yields NaN coordinates, not 0.
        setLongitude(source.optDouble("longitude"));
        setLatitude(source.optDouble("latitude"));
        setGroupCode(source.optLong("groupCode"));
    }

    /**
     * Builds a new GroupInfo and copies every field through its setter. All fields are primitives
     * or immutable Strings, so later changes to the copy never reach the original. The long remark
     * goes to setOwnerId and remark2 to setRemark, matching the getters.
     */
    public GroupInfo copy(){
        GroupInfo ret = new GroupInfo();
        ret.setLocalId(this.localId);
        ret.setId(this.id);
        ret.setType(this.type);
        ret.setName(name);
        ret.setAvatar(avatar);
        ret.setAlias(alias);
        ret.setAvatarType(avatarType);
        ret.setSize(size);
        ret.setMaxMembers(maxMembers);
        ret.setDisplayNickname(displayNickname);
        ret.setNoDisturb(noDisturb);
        ret.setVerify(verify);
        ret.setVerifyType(verifyType);
        ret.setCreateTime(createTime);
        ret.setUpdateTime(updateTime);
        ret.setPublicDiscuss(publicDiscuss);
        ret.setDescription(description);
        ret.setUnreadCount(unreadCount);
        ret.setActive(active);
        ret.setMemberCount(memberCount);
        ret.setTagName(tagName);
        ret.setCover(cover);
        ret.setBigAvatar(bigAvatar);
        ret.setApplyStatus(applyStatus);
        ret.setLocation(location);
        ret.setLongitude(longitude);
        ret.setLatitude(latitude);
        ret.setJoinMode(joinMode);
        ret.setGroupCode(groupCode);
        ret.setOwnerId(remark);
        ret.setRemark(remark2);
        ret.setRole(role);
        ret.setInviteMode(inviteMode);
        ret.setExtra(extra);
        return ret;
    }

    public long getLocalId(){
        return localId;
    }

    public void setLocalId(long localId){
        this.localId = localId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the alias only when it is non-empty and FileUtils.isValid accepts it; otherwise it
     * returns the value of the avatar field.
     */
    public String getShownName() {
        if(TextUtils.isEmpty(getAlias()) || !FileUtils.isValid(getAlias())){
            return getAvatar();
        }else{
            return getAlias();
        }
    }

    /**
     * Prefers bigAvatar, which setCoverThumb also writes, when it is non-empty and
     * FileUtils.isValid accepts it. Otherwise it returns cover.
     */
    public String getShownImage(){
        if(TextUtils.isEmpty(getBigAvatar()) || !FileUtils.isValid(getBigAvatar())){
            return getCover();
        }else{
            return getBigAvatar();
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAvatarType(){
        return avatarType;
    }

    public void setAvatarType(int avatarType){
        this.avatarType = avatarType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers){
        this.maxMembers = maxMembers;
    }

    public int getDisplayNickname(){
        return displayNickname;
    }

    public void setDisplayNickname(int displayNickname) {
        this.displayNickname = displayNickname;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount){
        this.unreadCount = unreadCount;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public void setBigAvatar(String bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Backed by remark2, not by the long remark field that getOwnerId returns.
     */
    public String getRemark() {
        return remark2;
    }

    public void setRemark(String remark) {
        this.remark2 = remark;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    public long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(long groupCode) {
        this.groupCode = groupCode;
    }

    public long getOwnerId() {
        return remark;
    }
    public void setOwnerId(long remark) {
        this.remark = remark;
    }

    public int getRole() {
        return role;
    }
    public void setRole(int role) {
        this.role = role;
    }

    public int getInviteMode() {
        return inviteMode;
    }

    public void setInviteMode(int inviteMode) {
        this.inviteMode = inviteMode;
    }

    /**
     * getGid, getGroupId and setGroupId all read or write id, the same field that setId and the
     * JSON "gid" or "id" key fill.
     */
    public long getGid() {
        return getId();
    }

    public long getGroupId() {
        return getId();
    }

    public void setGroupId(long groupId) {
        setId(groupId);
    }

    public String getGroupName() {
        return getName();
    }

    /**
     * Alias for applyStatus, which the JSON constructor reads from "isApply".
     */
    public int getApplyFlag() {
        return getApplyStatus();
    }

    /**
     * The raw stored status: 3 once the user has quit the group.
     */
    public int getState() {
        return getInviteMode();
    }

    /**
     * Dropped by the server (status 2), held in the active flag.
     */
    public boolean isDropped() {
        return isActive();
    }

    /**
     * Writes verifyType, the same field that setVerifyType and the JSON "verifyType" key fill.
     */
    public void setAuditType(int auditType) {
        setVerifyType(auditType);
    }

    /**
     * The cover thumbnail is kept as the big avatar.
     */
    public void setCoverThumb(String coverThumb) {
        setBigAvatar(coverThumb);
    }

    /**
     * extra has no plain getter; its value is read back through getInviterName, and copy carries
     * it over.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getInviterName() {
        return extra;
    }
}
