/*
 * Builds one feed moment from server JSON and keeps its parsed items, comments and praises with
 * counts, location, author, group, share and live fields. The constructor picks a JSON layout by
 * its type argument, and each layout it handles calls parseFields, which reads the scalar fields
 * and turns the nested "cont" array into typed FeedItem subclasses sorted by BY_TYPE.
 * parseComments and parsePraises fill the other two lists. Afterwards the lists are changed in
 * place through addItem, addComments and addPraise, and the getters hand out the lists themselves
 * rather than copies. Equality goes by newsId or parentId.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so its item, comment and praise lists and voterIds are written along with it.
 */
public class Moment implements Serializable {
    private long gid;
    private long uid;
    private long newsId;
    private long commentNums;
    private long praiseNums;
    private String address;
    /**
     * Starts empty; parseFields appends parsed items, and addItem and setAlbum append more without
     * re-sorting.
     */
    private List<FeedItem> items = new ArrayList<FeedItem>();
    private long insertTime;
    private double longitude;
    private double latitude;
    private long parentId;
    private String atUids; // 以@方式所have的uid值打包后的可识别性string
    private String nick;
    private String avatar;
    private int state;

    private long shareFromGid;
    private String shareFromGname;
    private int shareFromGtype;
    private long shareSourceGid;
    private long shareSourceNewsId;
    private long shareTime;

    private long userEnterGroupTime;
    private String groupName;
    private int position;
    private int publicDiscuss;
    private int isComment;
    private int isPraise;
    private long viewCount;

    private int deleted;

    private String text;

    private int scheduleState;
    private int scheduleAgreeNums;
    private int scheduleRefuseNums;
    private int userScheduleResult;
    /**
     * Stays null unless the JSON carries a non-empty "user_vote_result" array, so readers must
     * allow for null.
     */
    private Set<Long> voterIds;

    private int upStatus;

    private long topicId;
    private String topicName;

    private int userStatus;

    /**
     * hasLive, liveId and liveStatus are set from the last type 8 item parseFields meets, and stay
     * false or 0 when there is none.
     */
    private boolean hasLive = false;
    private long liveId;
    private int liveStatus;

    /**
     * comments and praises start empty and are filled by parseComments and parsePraises, then by
     * addComments and addPraise.
     */
    private List<MomentComment> comments = new ArrayList<MomentComment>();
    private List<GroupMember> praises = new ArrayList<GroupMember>();

    private String groupCover;

    /**
     * Filled in when the moment is shared: the share title and the author name shown with it.
     */
    private String shareTitle;
    private String shareContent;

    private String entry;
    private int forbidTransmit;
    private int acceptMsg;

    /**
     * Package-visible so FeedItemTypeComparator can read it; a lower rank sorts earlier.
     */
    static HashMap<Integer, Integer> TYPE_ORDER = new HashMap<>();

    // item type -> sort rank
    static {
        // For example type 1 gets rank 1 and type 10 rank 2, so a TextMessage sorts before an
        // ImageMessage.
        TYPE_ORDER.put(1, 1);
        TYPE_ORDER.put(10, 2);
        TYPE_ORDER.put(2, 3);
        TYPE_ORDER.put(4, 4);
        TYPE_ORDER.put(5, 5);
    }

    /**
     * Newest insertTime first.
     */
    public static Comparator<Moment> BY_TIME = new MomentTimeComparator();
    /**
     * Ranks items by the TYPE_ORDER entry for their getType.
     */
    public static Comparator<FeedItem> BY_TYPE = new FeedItemTypeComparator();

    public Moment() {
    }

    /**
     * Only types 1, 2, 3 and 4 parse anything; any other type leaves every field at its default
     * and the lists empty.
     */
    public Moment(JSONObject obj, int type) {
        // type 2 wraps the fields in "res" and carries comments and praises
        if (2 == type) {
            try {
                // text is read before parseFields because parseFields uses a non-empty text to
                // replace the content of each type 1 item.
                text = JsonUtils.optString(obj, "text");
                // getJSONObject throws when "res" is missing; the catch below then also skips the
                // comments, praises and outer fallbacks.
                JSONObject resultObj = obj.getJSONObject("res");
                // 解析基础字段
                parseFields(resultObj);
                JSONArray array = obj.optJSONArray("comments");
                parseComments(array);
                JSONArray array2 = obj.optJSONArray("praises");
                parsePraises(array2);
                // The outer object fills groupName and gid only when "res" left them empty or 0,
                // while group_cover and public_discuss from the outer object always overwrite what
                // "res" gave.
                if (TextUtils.isEmpty(groupName)) {
                    groupName = JsonUtils.optString(obj, "group_name");
                }
                if (gid == 0) {
                    gid = obj.optLong("gid");
                }
                groupCover = JsonUtils.optString(obj, "group_cover");
                // Here public_discuss is read as a boolean and stored as 1 or 0, whereas
                // parseFields reads it as an int.
                publicDiscuss = obj.optBoolean("public_discuss") ? 1 : 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (1 == type || 4 == type) {
            // 解析基础字段
            parseFields(obj);
            try {
                // The "cont" string is parsed a second time here for its "comments" array;
                // parseFields already read the item array from the same string.
                String cont = JsonUtils.optString(obj, "cont");
                // Any exception, such as a missing or malformed "cont", is caught, so the fields
                // parseFields already set are kept.
                JSONObject item = new JSONObject(cont);
                // 解析评论
                JSONArray array = item.optJSONArray("comments");
                parseComments(array);
                // 不解析点赞
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (3 == type) {
            // 解析基础字段
            parseFields(obj);
            try {
                // Same handling as types 1 and 4: comments come from the "cont" string and praises
                // are not read.
                String cont = JsonUtils.optString(obj, "cont");
                JSONObject item = new JSONObject(cont);
                // 解析评论
                JSONArray array = item.optJSONArray("comments");
                parseComments(array);
                // 不解析点赞
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Moment)) {
            return false;
        }
        Moment item = (Moment) o;
        // Two moments are equal when they share a nonzero newsId or a positive parentId. Two
        // moments with newsId 0 and parentId 0 are equal only when they are the same instance.
        if ((item.getNewsId() == newsId && newsId != 0)
                || (item.getParentId() == parentId && parentId > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Equality may match on either newsId or parentId, so any two moments can be linked through a
     * third; one shared value keeps equal moments in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Writes only the items, as {"cont": [...]} with one entry per item from FeedItem.toJson; no
     * other moment field is written, and an empty item list gives an empty array.
     */
    public String toJson(boolean includeLocal) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        if (!items.isEmpty()) {
            for (FeedItem item : items) {
                JSONObject subObj = item.toJson(includeLocal);
                array.put(subObj);
            }
        }
        try {
            obj.put("cont", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Where two key names are checked, the snake_case one wins when both are present, and with
     * neither present the field keeps its earlier value; the plain opt reads instead set 0 or the
     * JsonUtils default when the key is absent.
     */
    private void parseFields(JSONObject obj) {
        try {
            if (obj.has("news_id")) {
                this.newsId = obj.optLong("news_id");
            } else if (obj.has("momentId")) {
                this.newsId = obj.optLong("momentId");
            }
            this.uid = obj.optLong("uid");
            if (obj.has("comment_nums")) {
                this.commentNums = obj.optLong("comment_nums");
            } else if (obj.has("commentNums")) {
                this.commentNums = obj.optLong("commentNums");
            }
            if (obj.has("praise_nums")) {
                this.praiseNums = obj.optLong("praise_nums");
            } else if (obj.has("praiseNums")) {
                this.praiseNums = obj.optLong("praiseNums");
            }
            this.scheduleAgreeNums = obj.optInt("schedule_agree_nums");
            this.scheduleRefuseNums = obj.optInt("schedule_refuse_nums");
            this.userScheduleResult = obj.optInt("user_schedule_result");
            JSONArray voterIdArray = obj.optJSONArray("user_vote_result");
            if (voterIdArray != null && voterIdArray.length() > 0) {
                // Duplicate ids collapse, so an array [5, 5, 8] gives a set of two.
                voterIds = new HashSet<Long>(voterIdArray.length());
                for (int i = 0; i < voterIdArray.length(); i++) {
                    voterIds.add(voterIdArray.getLong(i));
                }
            }
            this.address = JsonUtils.optString(obj, "address");
            // optDouble returns NaN for a missing key, so an absent location reads as NaN, not 0.
            this.longitude = obj.optDouble("longitude");
            this.latitude = obj.optDouble("latitude");
            this.atUids = JsonUtils.optString(obj, "at_uids");
            if (obj.has("insert_time")) {
                this.insertTime = obj.optLong("insert_time");
            } else if (obj.has("createTime")) {
                this.insertTime = obj.optLong("createTime");
            }
            this.deleted = obj.optInt("is_del");

            if (obj.has("is_comment")) {
                this.isComment = obj.optInt("is_comment");
            } else if (obj.has("isComment")) {
                this.isComment = obj.optInt("isComment");
            }

            if (obj.has("is_praise")) {
                this.isPraise = obj.optInt("is_praise");
            } else if (obj.has("isPraise")) {
                this.isPraise = obj.optInt("isPraise");
            }

            this.nick = JsonUtils.optString(obj, "nick");
            this.avatar = JsonUtils.optString(obj, "avatar");

            this.userEnterGroupTime = obj.optLong("user_enter_group_time");

            this.shareFromGid = obj.optLong("share_from_gid");
            this.shareFromGname = JsonUtils.optString(obj, "share_from_gname");
            this.shareFromGtype = obj.optInt("share_from_gtype");
            this.shareSourceGid = obj.optLong("share_source_gid");
            this.shareSourceNewsId = obj.optLong("share_source_news_id");
            this.shareTime = obj.optLong("share_time");

            if (obj.has("group_name")) {
                this.groupName = JsonUtils.optString(obj, "group_name");
            } else if (obj.has("groupName")) {
                this.groupName = JsonUtils.optString(obj, "groupName");
            }

            this.groupCover = JsonUtils.optString(obj, "group_cover");

            this.publicDiscuss = obj.optInt("public_discuss");

            this.viewCount = obj.optInt("view_count");

            // Only overwritten when present, so the type 2 constructor can still fall back to the
            // outer gid when "res" has none.
            if (obj.has("gid")) {
                this.gid = obj.optLong("gid");
            }

            this.upStatus = obj.optInt("up_status");

            this.topicId = obj.optLong("topic_id");
            this.topicName = JsonUtils.optString(obj, "topic_name");

            this.userStatus = obj.optInt("user_status");

            // 解析item
            String cont = JsonUtils.optString(obj, "cont");
            // "cont" holds a JSON string, which is parsed here; its own "cont" array holds the
            // items. getJSONArray throws when that array is missing, and the catch below absorbs
            // it after every scalar field above is already set.
            JSONObject item = new JSONObject(cont);
            JSONArray array = item.getJSONArray("cont");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject subObj = array.getJSONObject(i);
                    if (subObj != null) {
                        int type = subObj.optInt("type");
                        // Types without a case, such as 3, 6 or 7, are dropped and do not become
                        // items.
                        switch (type) {
                            case 1:
                                TextMessage tMsg = new TextMessage(subObj);
                                // Only the type 2 layout sets text before this runs, so only there
                                // does the moment text replace each text item's content.
                                if (!TextUtils.isEmpty(text)) {
                                    tMsg.setContent(text);
                                }
                                items.add(tMsg);
                                break;
                            case 2:
                                AlbumEntity aMsg = new AlbumEntity(subObj);
                                items.add(aMsg);
                                break;
                            case 10:
                                ImageMessage im = new ImageMessage(subObj);
                                items.add(im);
                                break;
                            case 5:
                                ImageMessage2 im2 = new ImageMessage2(subObj);
                                items.add(im2);
                                break;
                            case 9:
                                TextImageMessage tiImMsg = new TextImageMessage(subObj);
                                items.add(tiImMsg);
                                break;
                            case 4:
                                SongListMessage slm = new SongListMessage(subObj);
                                items.add(slm);
                                break;
                            case 8:
                                LiveEntity lvm = new LiveEntity(subObj);
                                items.add(lvm);
                                // A later type 8 item overwrites liveId and liveStatus.
                                hasLive = true;
                                liveId = subObj.optLong("live_id");
                                liveStatus = subObj.optInt("live_status");
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Collections.sort is stable, so items of equal rank keep their order from the
                // JSON.
                Collections.sort(items, BY_TYPE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one MomentComment per entry; a JSONException stops at the failing entry and keeps
     * those added before it.
     */
    private void parseComments(JSONArray array) {
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    MomentComment comment = new MomentComment(array.getJSONObject(i));
                    comments.add(comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one GroupMember per entry; a JSONException stops at the failing entry and keeps
     * those added before it.
     */
    private void parsePraises(JSONArray array) {
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    GroupMember member = new GroupMember(array.getJSONObject(i));
                    praises.add(member);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(long commentNums) {
        this.commentNums = commentNums;
    }

    public long getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(long praiseNums) {
        this.praiseNums = praiseNums;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void addItem(FeedItem item) {
        this.items.add(item);
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public List<MomentComment> getComments() {
        return comments;
    }

    public List<GroupMember> getPraises() {
        return praises;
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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getShareFromGid() {
        return shareFromGid;
    }

    public String getShareFromGname() {
        return shareFromGname;
    }

    public int getShareFromGtype() {
        return shareFromGtype;
    }

    public long getShareSourceGid() {
        return shareSourceGid;
    }

    public long getShareSourceNewsId() {
        return shareSourceNewsId;
    }

    public long getShareTime() {
        return shareTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public long getUserEnterGroupTime() {
        return userEnterGroupTime;
    }

    public int getScheduleState() {
        return scheduleState;
    }

    public void setScheduleState(int scheduleState) {
        this.scheduleState = scheduleState;
    }

    public long getViewCount() {
        return viewCount;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean hasLive() {
        return hasLive;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Appends without checking for duplicates; a null or empty list is ignored.
     */
    public void addComments(List<MomentComment> comments) {
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
        }
    }

    /**
     * Adds to the praiser's count and moves them to the front, or puts a new member first. For
     * example, with [uid 7 count 2, uid 9 count 1], addPraise(9, 3) gives [uid 9 count 4, uid 7
     * count 2].
     */
    public void addPraise(long byUid, long praiseNums) {
        GroupMember memberTemp = null;
        for (GroupMember member : praises) {
            if (member.getUid() == byUid) {
                memberTemp = member;
                memberTemp.setPraiseNums(memberTemp.getPraiseNums() + praiseNums);
                break;
            }
        }
        if (memberTemp != null) {
            praises.remove(memberTemp);
            praises.add(0, memberTemp);
        } else {
            GroupMember member = new GroupMember();
            member.setPraiseNums(praiseNums);
            member.setUid(byUid);
            praises.add(0, member);
        }

        // The moment total rises by the same amount the member received.
        this.praiseNums += praiseNums;
    }

    public long getId() {
        return newsId;
    }

    public long getGroupId() {
        return gid;
    }

    public void setGroupId(long groupId) {
        this.gid = groupId;
    }

    /**
     * getTime and getTimestamp both return insertTime.
     */
    public long getTime() {
        return insertTime;
    }

    public long getTimestamp() {
        return insertTime;
    }

    public int getCommentCount() {
        return (int) commentNums;
    }

    public int getPraiseCount() {
        return (int) praiseNums;
    }

    public void setUserName(String userName) {
        setNick(userName);
    }

    public void setUserAvatar(String userAvatar) {
        setAvatar(userAvatar);
    }

    /**
     * The album of a photo upload moment, added as its item.
     */
    public void setAlbum(AlbumEntity album) {
        addItem(album);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Shares shareContent with getShareContent and setShareContent, so setting the author name
     * replaces the share content, and the other way round.
     */
    public String getAuthorName() {
        return shareContent;
    }

    public void setAuthorName(String authorName) {
        this.shareContent = authorName;
    }

    public String getEntry() {
        return entry;
    }

    public int getForbidTransmit() {
        return forbidTransmit;
    }

    public int getAcceptMsg() {
        return acceptMsg;
    }
}
