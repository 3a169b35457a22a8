/*
 * A notification record that fromJson fills from JSON and getJsonString turns back into text.
 * fromJson keeps the exact input text, so getJsonString returns it as received. Only a notice
 * filled through setters has its text produced by buildJson, which writes the same keys. For
 * content types 1 and 3, the content is unwrapped from a nested JSON object on reading and wrapped
 * again on building, so the two directions match.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNotice {

	private long id;
	private long newsId;
	private long commentId;
	private long gid;
	private long uid;
	private int notifyType;
	private long createTime;
	private String groupName;
	private String content;
	private int contentType;
	private int isDel;
	private long fromUid;
	private String fromNick;
	private String fromAvatar;
	private int commentType;
	private long topicId;
	private String topicName;

	private String jsonString;

	private long momentId;
	

	/**
	 * Fills this notice from obj and returns it so calls can be chained. Missing numeric keys give
	 * 0.
	 */
	public NewsNotice fromJson(JSONObject obj){
    	// Saved before any parsing, so the cached text matches the input even if the content
    	// unwrap below fails.
    	jsonString = obj.toString();
		setId(obj.optLong("id"));
		setNewsId(obj.optLong("newsId"));
		setCommentId(obj.optLong("commentId"));
		setGid(obj.optLong("gid"));
		setUid(obj.optLong("uid"));
		setNotifyType(obj.optInt("notifyType"));
		setCreateTime(obj.optLong("createTime"));
		setGroupName(JsonUtils.getString(obj, "groupName"));
		setContentType(obj.optInt("contentType"));
		setIsDel(obj.optInt("isDel"));
		setFromUid(obj.optLong("fromUid"));
		setFromNick(JsonUtils.getString(obj, "fromNick"));
		setFromAvatar(JsonUtils.getString(obj, "fromAvatar"));
		setCommentType(obj.optInt("commentType"));
		setTopicId(obj.optLong("topicId"));
		setTopicName(JsonUtils.getString(obj, "topicName"));
		setMomentId(obj.optLong("momentId"));
		String contentStr = JsonUtils.getString(obj, "content");
		// 内容类型 1 和 3 的 content 字段本身是一段 JSON
		if(contentType == 1
		|| contentType == 3) {
				// obj is replaced by the inner object only after every outer key has been read.
				// contentType was set earlier in this method, so the branch sees this input's
				// value. On a parse error, content keeps whatever value it had before.
				try {
					obj = new JSONObject(contentStr);
					setContent(JsonUtils.getString(obj, "content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
		} else {
			setContent(contentStr);
		}
		return this;
	}

	public void setId(long id) {
		this.id = id;
	}
	public long getNewsId() {
    return newsId;
  }
	public void setNewsId(long newsId) {
    this.newsId = newsId;
  }
  public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public long getGid() {
    return gid;
  }
	public void setGid(long gid) {
    this.gid = gid;
  }
	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getNotifyType() {
		return notifyType;
	}
	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}
	public String getFromNick() {
		return fromNick;
	}
	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}
	public String getFromAvatar() {
		return fromAvatar;
	}
	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}
	public void setCommentType(int commentType) {
		this.commentType = commentType;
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

	/**
	 * The text is built only when nothing is cached (null or empty). Later setter calls never
	 * refresh a cached text. A failed build leaves it empty, so the next call tries again.
	 */
	public String getJsonString() {
		if(TextUtils.isEmpty(jsonString)){
			buildJson();
		}
		return jsonString;
	}

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    /**
     * jsonString is assigned only after every put succeeds. A null string field ends up absent,
     * because JSONObject.put with a null value removes the key.
     */
    private void buildJson(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("newsId", newsId);
			obj.put("commentId", commentId);
			obj.put("gid", gid);
			obj.put("uid", uid);
			obj.put("notifyType", notifyType);
			obj.put("createTime", createTime);
			obj.put("groupName", groupName);
			// Example: type 1 with content hi stores the string {"content":"hi"} under the content
			// key, which fromJson unwraps back to hi.
			if(contentType == 1
					|| contentType == 3) {
				JSONObject contentObj = new JSONObject();
				contentObj.put("content", content);
				obj.put("content", contentObj.toString());
			} else {
				obj.put("content", content);
			}
			obj.put("contentType", contentType);
			obj.put("isDel", isDel);
			obj.put("fromUid", fromUid);
			obj.put("fromNick", fromNick);
			obj.put("fromAvatar", fromAvatar);
			obj.put("commentType", commentType);
			obj.put("topicId", topicId);
			obj.put("topicName", topicName);
            obj.put("momentId", momentId);
            jsonString = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
