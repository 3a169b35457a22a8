/*
 * Base for list entries that share creation and update times, an avatar, and the uid, toUid and
 * groupId ids. Subclasses set the protected type field in their constructors, and isGroupItem and
 * isRequestItem test it to tell the entry kinds apart.
 */
package com.obdarex.core.process.db.entity;

public class BaseItem {
    /**
     * 1 marks a group entry and 2 a request entry. GroupItem sets 1 and GroupApplyItem sets 2,
     * while a bare BaseItem keeps 0 and matches neither test.
     */
    protected int type;
    protected long createTime;//创建时间
    protected long updateTime;//更新时间

    protected String avatar;
    protected int avatarType;

    protected long uid;
    protected long toUid;
    protected long groupId;

    public BaseItem(){

    }

    //群item
    public boolean isGroupItem(){
        return (type == 1);
    }

    //申请item
    public boolean isRequestItem(){
        return (type == 2);
    }

    public int getAvatarType(){
        return avatarType;
    }

    public void setAvatarType(int avatarType){
        this.avatarType = avatarType;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid){
        this.toUid = toUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
