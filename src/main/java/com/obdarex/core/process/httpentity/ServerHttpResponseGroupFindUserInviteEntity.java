/*
 * Parses the combined invite and join-audit sync reply into two timestamps and two lists. On code
 * 0 both timestamps are read first. Then "invites" become GroupItem objects and "audits" become
 * GroupApplyItem objects, each list staying null when its array is absent. Read or JSON failures
 * set the code to 1000, and a failure while building invites stops parsing before audits.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupItem;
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
 * Reply to the invite and audit sync: "d" holds "inviteLat", "auditLat", the "invites" to the
 * current user and the join "audits" waiting for him.
 */
public class ServerHttpResponseGroupFindUserInviteEntity extends ServerHttpResponseBaseEntity {
	private long inviteLastAccessTime;
	private long auditLastAccessTime;
	private List<GroupItem> invites;
	private List<GroupApplyItem> audits;

	public ServerHttpResponseGroupFindUserInviteEntity(int methodid) {
		super(methodid);
	}

	@Override
	public void parseHttpEntity(ResponseBody response) {
		try {
			String value = response.string();
			Logger.log(TAG, value);
			JSONObject jsonObject = new JSONObject(value);

			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.getString(jsonObject, "m");
			if (mResultCode == 0) {
				JSONObject data = jsonObject.optJSONObject("d");
				if (data != null) {
					// Each timestamp reads 0 when its key is missing. The two are read separately,
					// and neither depends on the other.
					inviteLastAccessTime = data.optLong("inviteLat");
					auditLastAccessTime = data.optLong("auditLat");
					JSONArray array = data.optJSONArray("invites");
					if (array != null) {
						invites = new ArrayList<GroupItem>(array.length());
						for (int i = 0; i < array.length(); i++) {
							invites.add(new GroupItem(array.getJSONObject(i)));
						}
					}
					// The same local array variable is reused for the second section. invites is
					// complete by this point, so reassigning the variable loses nothing.
					array = data.optJSONArray("audits");
					if (array != null) {
						audits = new ArrayList<GroupApplyItem>(array.length());
						for (int i = 0; i < array.length(); i++) {
							// A non-object element throws here, leaving audits partly filled while
							// invites and both timestamps are already set.
							audits.add(new GroupApplyItem(array.getJSONObject(i)));
						}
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

	public long getInviteLastAccessTime() {
		return inviteLastAccessTime;
	}

	public long getAuditLastAccessTime() {
		return auditLastAccessTime;
	}

	public List<GroupItem> getInvites() {
		return invites;
	}

	public List<GroupApplyItem> getAudits() {
		return audits;
	}
}
