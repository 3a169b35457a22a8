/*
 * Parses the reply to a group feed pull into group details plus two lists of Moments. The envelope
 * is read first: "c" gives the result code and "m" the message. Only a code of 0 goes on to "d",
 * which supplies the counts, the name and image fields, the public-discussion flag, the "res"
 * items and the "top" items. Both arrays are turned into Moments the same way and tagged with the
 * group id when it is positive. A read or JSON failure is logged and sets the code to 1000,
 * keeping whatever was parsed before it.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉动态 http回复接收对象
 *
 */
public class ServerHttpResponseFeedPullDataEntity extends ServerHttpResponseBaseEntity {
	private long groupId;                         // 圈子ID
	private List<Moment> resources;               // 条目信息
	private List<Moment> topResources;            // 置顶条目信息
	private boolean follow;                       // 是否关注
	private int followNum;                        // 关注人数
	private int memberNum;                        // 群成员数量
    private int invite;                           // 邀请
	private String description;                   // 群描述
	private String groupName;                     // 群名称
	private String groupAvatar;                   // 群头像
	private String groupCover;                    // 封面图
	private int publicDiscuss;                    // 公共讨论 0：否  1：是

	public ServerHttpResponseFeedPullDataEntity(int requestCode) {
		super(requestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody body) {
		try {
			String json = body.string();
			Logger.log(TAG, json);

			JSONObject object = new JSONObject(json);
			mResultCode = object.optInt("c");
			mResultMsg = JsonUtils.getString(object, "m");
			if (mResultCode != 0) {
				return;
			}
			
			JSONObject dataObj = object.optJSONObject("d");
			if (dataObj != null) {
				groupId = dataObj.optLong("gid");
				follow = dataObj.optBoolean("follow");
				followNum = dataObj.optInt("follow_num");
				memberNum = dataObj.optInt("member_num");
                invite = dataObj.optInt("invite");
                description = JsonUtils.getString(dataObj, "description");
                groupName = JsonUtils.getString(dataObj, "group_name");
                groupAvatar = JsonUtils.getString(dataObj, "group_avatar");
                groupCover = JsonUtils.getString(dataObj, "group_cover");
                // The boolean is stored as 1 or 0; a missing key reads as false and so gives 0.
                publicDiscuss = dataObj.optBoolean("public_discuss") ? 1 : 0;
                JSONArray res = dataObj.optJSONArray("res");
				// resources stays null when "res" is missing or empty, so callers must check for
				// null rather than for an empty list.
				if (res != null && res.length() > 0) {
					resources = new ArrayList<Moment>();
					for (int i = 0; i < res.length(); i++) {
						// getJSONObject throws for an element that is not an object; the catch
						// then sets 1000 while resources keeps the Moments already added.
						JSONObject jbJson = res.getJSONObject(i);
						Moment moment = new Moment(jbJson, 1);
						// A gid of 0, which optLong returns when "gid" is absent, is not applied,
						// so the Moment keeps whatever its own constructor gave it.
						if (groupId > 0) {
							moment.setGid(groupId);
						}
						resources.add(moment);
					}
				}

				// "top" is parsed exactly like "res" but into topResources, which is likewise null
				// when the array is missing or empty.
				JSONArray top = dataObj.optJSONArray("top");
				if (top != null && top.length() > 0) {
					topResources = new ArrayList<>();
					for (int i = 0; i < top.length(); i++) {
						JSONObject jbJson = top.getJSONObject(i);
						Moment moment = new Moment(jbJson, 1);
						if (groupId > 0) {
							moment.setGid(groupId);
						}
						topResources.add(moment);
					}
				}
			}
		} catch (JSONException e) {
			Logger.log(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		} catch (ParseException e) {
			Logger.log(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		} catch (IOException e) {
			Logger.log(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		}
	}

	public long getGroupId() {
		return groupId;
	}

	public List<Moment> getResources() {
		return resources;
	}

	public List<Moment> getTopResources() {
		return topResources;
	}

	public boolean getFollow() {
		return follow;
	}

	public int getFollowNum() {
		return followNum;
	}
	public int getMemberNum() {
		return memberNum;
	}

	public int getInvite() {
		return invite;
	}

	public String getDescription() {
		return description;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public String getGroupCover() {
		return groupCover;
	}

	public int getPublicDiscuss() {
		return publicDiscuss;
	}
}
