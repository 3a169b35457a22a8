/*
 * Holds one request: an int type fixed by the constructor and an Android Bundle of arguments.
 * Callers fill the Bundle and hand it over through setArgs, and readers pull each argument out
 * through a getter bound to one fixed string key. Every getter reads the shared Bundle, so a value
 * only comes back if it was stored under that exact key with the matching put method. A missing
 * key yields the Bundle default of 0, 0.0, false or null.
 */
package com.obdarex.core.process.event;

import android.os.Bundle;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.MomentComment;

import java.util.ArrayList;

public class RequestBundle {
    /**
     * Set only by the constructor and read by getRequestType. It is not the same value as getType,
     * which reads key_type from args.
     */
    private int type;
    /**
     * Starts as an empty Bundle so any getter called before setArgs returns a default instead of
     * failing on null.
     */
    private Bundle args = new Bundle();


    public RequestBundle(int type){
        this.type = type;
    }

    public int getRequestType() {
        return type;
    }

    /**
     * Keeps the caller's Bundle itself, not a copy, so later puts by the caller are seen here. A
     * null is swapped for a fresh empty Bundle so args is never null.
     */
    public void setArgs(Bundle args)
    {
        this.args = args;
        if(this.args == null)
        {
            this.args = new Bundle();
        }
    }

    public long getIdentityId()
    {
        // getLong returns 0 when the key is absent, so a stored 0 and a missing identity id read
        // the same.
        return args.getLong("key_identityid");
    }
    public long getPid()
    {
        return args.getLong("key_pid");
    }
    public int getStatus(){
        return args.getInt("key_status");
    }
    public long getGroupId()
    {
        return args.getLong("key_gid");
    }
    public int getGroupVerifyType(){
        return args.getInt("key_group_verifytype");
    }

    public int getConfirm()
    {
        return args.getInt("key_confirm");
    }

    public int getPublicMobile(){
        return args.getInt("key_publicmobile");
    }

    public int getPublicBirthday(){
        return args.getInt("key_publicbirthday");
    }

    public long getUid()
    {
        return args.getLong("key_uid");
    }

    /**
     * Read as a double, so the value must be stored with putDouble. A long stored under key_seq
     * reads as 0.0, since Bundle returns the default on a type mismatch.
     */
    public double getSeq() {
        return args.getDouble("key_seq");
    }

    public String getMobile(){
        return args.getString("key_mobile");
    }

    public String getName(){
        return args.getString("key_name");
    }

    public String getNickname(){
        return args.getString("key_nickname");
    }

    public String getRemark(){
        return args.getString("key_remark");
    }

    public String getAvatar(){
        return args.getString("key_avatar");
    }

    public int getAvatarType(){
        return args.getInt("key_avatartype");
    }

    public int getToType(){
        return args.getInt("key_totype");
    }

    public long getToId(){
        return args.getLong("key_toid");
    }

    /**
     * Unlike getSeq, this key is read as a long.
     */
    public long getImgSeq(){
        return args.getLong("key_imgseq");
    }

    public int getPullType(){
        return args.getInt("key_pulltype");
    }

    public int getPullSize(){
        return args.getInt("key_pullsize");
    }

    /**
     * Read as a long, while getGroupTagId reads a different key as an int.
     */
    public long getTagTagId(){
        return args.getLong("key_tagtagid");
    }

    public long getToUid(){
        return args.getLong("key_touid");
    }

    public String getVerifyContent(){
        return args.getString("key_verifycontent");
    }

    public long getTime(){
        return args.getLong("key_time");
    }

    /**
     * Returns null when key_gids is absent, so callers must check before iterating. The ids come
     * back as strings, while getUids returns a long array.
     */
    public ArrayList<String> getGids(){
        return args.getStringArrayList("key_gids");
    }

    public long[] getUids(){
        return args.getLongArray("key_uids");
    }

    public ArrayList<String> getMobiles(){
        return args.getStringArrayList("key_mobiles");
    }

    public String getRequestIdentifyId(){
        return args.getString("key_requestidentifyid");
    }

    public long getFeedId(){
        return args.getLong("key_feedid");
    }

    public long getFeedPraiseNums(){
        return args.getLong("key_feedpraisenums");
    }

    public long getFeedCommentId(){
        return args.getLong("key_feedcommentid");
    }

    /**
     * Reads a Serializable and casts it to MomentComment. An absent key gives null, and casting
     * null succeeds.
     */
    public MomentComment getFeedComment(){
        return (MomentComment) args.getSerializable("key_feedcomment");
    }

    public double getLongitude(){
        return args.getDouble("key_longitude");
    }

    public double getLatitude(){
        return args.getDouble("key_latitude");
    }

    public String getAddress(){
        return args.getString("key_address");
    }

    public int getMoment(){
        return args.getInt("key_moment");
    }

    public String getFilePath(){
        return args.getString("key_filepath");
    }

    public String getGroupAlbumName(){
        return args.getString("key_groupalbumname");
    }

    public long getGroupAlbumId(){
        return args.getLong("key_groupalbumid");
    }

    public long getGroupAlbumPhotoSize(){
        return args.getLong("key_groupalbum_photo_size");
    }

    public long getGroupAlbumPhotoType(){
        return args.getLong("key_groupalbum_photo_type");
    }

    public long getGroupAlbumPhotoTime(){
        return args.getLong("key_groupalbum_photo_time");
    }

    public long getGroupToAlbumId(){
        return args.getLong("key_grouptoalbumid");
    }

    public long[] getGroupAlbumPhotoIdArr(){
        return args.getLongArray("key_groupalbumphotoidarr");
    }

    public String getContent(){
        return args.getString("key_content");
    }

    /**
     * Reads a Parcelable under key_message and casts it. An absent key gives null.
     */
    public JyMessage getMessage(){
        return (JyMessage)args.getParcelable("key_message");
    }

    public long getImageId(){
        return args.getLong("key_imageid");
    }

    public JyAlbumTag getTagEntity(){
        return (JyAlbumTag) args.getParcelable("key_tag_entity");
    }

    public JyGroupAlbumPhoto getGroupAlbumPhotoEntity(){
        return (JyGroupAlbumPhoto) args.getParcelable("key_groupalbumphoto_entity");
    }

    public String getDescription(){
        return args.getString("key_description");
    }

    public int getGroupTagId(){
        return args.getInt("key_group_tagid");
    }

    public int getPage(){
        return args.getInt("key_page");
    }

    public int getVerify(){
        return args.getInt("key_verify");
    }

    public int getPublicDiscuss(){
        return args.getInt("key_publicdiscuss");
    }

    /**
     * Reads key_type from args. This is separate from the constructor type returned by
     * getRequestType.
     */
    public int getType(){
        return args.getInt("key_type");
    }

    public String getTimeStr(){
        return args.getString("key_time_str");
    }

    public int getCallType(){
        return args.getInt("key_call_type");
    }

    /**
     * getBoolean yields false when key_placed_top is absent.
     */
    public boolean isPlacedTop() {
        return args.getBoolean("key_placed_top");
    }

    public int getTopType(){
        return args.getInt("key_top_type");
    }

    public long getTopicId(){
        return args.getLong("key_topic_id");
    }

    public long getRid()
    {
        return args.getLong("key_rid");
    }
    public JyLiveBrarrage getLiveBrarrage()
    {
        return (JyLiveBrarrage)args.getParcelable("key_livebrarrage");
    }

    public long getLiveId()
    {
        return args.getLong("key_liveid");
    }

    public long getOffset()
    {
        return args.getLong("key_offset");
    }


    /**
     * Reads an int with getInt and widens it to long, so the value must be stored with putInt. A
     * long put under key_share_type reads as 0.
     */
    public long getShareType(){
        return args.getInt("key_share_type");
    }

    public String getCode(){
        return args.getString("key_code");
    }

    public double getMoney(){
        return args.getDouble("key_money");
    }

    public String getCover(){
        return args.getString("key_cover");
    }

    public String getCoverSize(){
        return args.getString("key_coversize");
    }

    public String getTitle(){
        return args.getString("key_title");
    }

    public boolean isFlag(){
        return args.getBoolean("key_flag_boolean");
    }

    public int getCount(){
        return args.getInt("key_count");
    }

    public int getFeedType(){
        return args.getInt("key_feedtype");
    }

    //获取通知类型
    public int getNotifyType() {
        // Like the other int getters, this returns 0 when key_notifytype is missing.
        return args.getInt("key_notifytype");
    }
}
