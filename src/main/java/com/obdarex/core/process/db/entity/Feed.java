/*
 * Holds one feed entry whose payload is a JSON string in content, along with counters and a list
 * of user ids. The location and news-comment methods convert between that string and typed
 * objects. Each setter serialises its object into content and copies the object's time into
 * createTime. Each getter parses content back on its first call and caches the result. Both pairs
 * share the one content field, so a later setter overwrites whatever payload an earlier one
 * stored.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 一些通用的信息，代表一些概念所用
 */
public class Feed {
	
	private int type;
	
	/**
	 * Text form of the ids. addUserId sets it to the last id alone, setIdsFromList sets it to a
	 * comma-joined list, and addUserIdsFromString leaves it unchanged.
	 */
	private String idText;
	private int praiseCount;
	private int commentCount;
	/**
	 * Starts empty and only grows: every add method appends and none clears it.
	 */
	private List<Long> userIds = new ArrayList<Long>();
	
	private String content;
	private long createTime;
	private String reference;

	private FeedItem baseMessage;
	
	
	/**
	 * Caches for the parsed forms of content. Only the getters fill them; the setters never touch
	 * them.
	 */
	private Moment locationInfo;
	private MomentComment newsComment;
	private int subType;
	private boolean liked;
	
	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * Appends the id but overwrites idText with this id alone. After addUserId(3) then
	 * addUserId(8), the list is [3, 8] while idText is "8".
	 */
	public void addUserId(long id){
		this.idText = String.valueOf(id);
		userIds.add(id);
	}
	
	public String getIdText() {
		return idText;
	}
	
	/**
	 * Splits on commas and appends each piece without touching idText, so "3,8" adds 3 and 8. An
	 * empty or non-numeric piece, including the single piece that "" yields, makes Long.valueOf
	 * throw NumberFormatException to the caller. A null argument throws NullPointerException.
	 */
	public void addUserIdsFromString(String ids){
		String users [] = ids.split(",");
		if(users.length > 0){
			for(int i=0; i<users.length; i++){
				userIds.add(Long.valueOf(users[i]));
			}
		}
	}
	
	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Returns the live list, so changes made through it show up in this feed.
	 */
	public List<Long> getUserIds() {
		return userIds;
	}
	
	/**
	 * Joins the ids with commas into idText, so [3, 8] gives "3,8". It appends them to userIds
	 * rather than replacing the list. A null or empty list changes nothing.
	 */
	public void setIdsFromList(List<Long> ids){
		if(ids != null && !ids.isEmpty()){
			StringBuilder builder = new StringBuilder();
			for(int i=0; i<ids.size(); i++){
				if(i == 0){
					builder.append(ids.get(i));
				}else{
					builder.append(",").append(ids.get(i));
				}
			}
			this.idText = builder.toString();
			userIds.addAll(ids);
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public FeedItem getBaseMessage() {
		return baseMessage;
	}
	
	public void setBaseMessage(FeedItem baseMessage) {
		this.baseMessage = baseMessage;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
	
	
	
	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	
	
	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	/**
	 * Parses content on the first call and caches the Moment; later calls return the cache even if
	 * content has since changed. If content is empty or not valid JSON, the result is null and the
	 * parse is tried again on the next call. The parent id is restored from createTime, which is
	 * where setLocationInfo stores it.
	 */
	public Moment getLocationInfo(){
		if(locationInfo == null && !TextUtils.isEmpty(content)){
			try {
				JSONObject json = new JSONObject(content);
				locationInfo = new Moment(json, 1);
				
				locationInfo.setParentId(getCreateTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return locationInfo;
	}
	
	/**
	 * 把内容转换成JSON写入
	 * @param location
	 */
	public void setLocationInfo(Moment location){
		// location must not be null. org.json's put drops a key whose value is null. The
		// locationInfo cache is left as it is, so a Moment cached by an earlier getLocationInfo
		// call is still what that getter returns.
		JSONObject json = new JSONObject();
		try {
			json.put("address", location.getAddress());
			json.put("longitude", location.getLongitude());
			json.put("latitude", location.getLatitude());
			json.put("at_uids", location.getAtUids());
			json.put("cont", location.toJson(true));
			
			json.put("topic_id", location.getTopicId());
			json.put("topic_name", location.getTopicName());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces any earlier payload and resets praiseCount to 0. It also moves the Moment's
		// parent id into createTime so that getLocationInfo can put it back.
		setContent(json.toString());
		setPraiseCount(0);
		setCreateTime(location.getParentId());
	}
	
	
	/**
	 * Parses and caches in the same way as getLocationInfo. The comment's uid is the first entry
	 * of userIds, or 0 when the list is empty. Its sequence number comes from createTime, and its
	 * news id from "news_id", which gives 0 when absent.
	 */
	public MomentComment getNewsComment(){
		if(newsComment == null && !TextUtils.isEmpty(content)){
			try {
				JSONObject json = new JSONObject(content);
				newsComment = new MomentComment(json);
				newsComment.setSequenceNo(getCreateTime());
				if(!userIds.isEmpty()){
					newsComment.setUid(userIds.get(0));
				}else{
					newsComment.setUid(0);
				}
				
				newsComment.setNewsId(json.optLong("news_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newsComment;
	}
	
	/**
	 * 设置新闻评论
	 * @param comment
	 */
	public void setNewsComment(MomentComment comment){
		// comment must not be null, and any getter result that is null leaves its key out.
		JSONObject json = new JSONObject();
		try {
			
			json.put("uid", comment.getUserId());
			json.put("news_id", comment.getNewsId());
			json.put("type", comment.getCommentType());
			json.put("cont", comment.toJsonString(true));
			json.put("reply_uid", comment.getReplyUid());
			json.put("img_size", comment.getImgSize());
			json.put("at_uids", comment.getAtUids());
			json.put("nick", comment.getDisplayName());
			json.put("avatar", comment.getAvatar());
			json.put("reply_nick", comment.getReplyNick());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setContent(json.toString());
		// addUserId appends, so if userIds already held ids, getNewsComment later reads the
		// earlier first id rather than this uid.
		addUserId(comment.getUid());
		setCreateTime(comment.getSequenceNo());
	}
	
    
}
