/*
 * Parses a reply of pending invites into GroupItem objects. parseHttpEntity reads and logs the
 * body and stores the code and message. On code 0 it walks the "friendInvites" array inside "d",
 * building each GroupItem and marking it with selected state 1, and getInvites returns the result.
 * Failures are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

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

public class ServerHttpResponseUserFindUserInvitesEntity extends ServerHttpResponseBaseEntity {

    private List<GroupItem> invites;

    public ServerHttpResponseUserFindUserInvitesEntity(int reqType) {
        super(reqType);
    }
    
    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String resString = responseBody.string();
            Logger.log(TAG, resString);
            JSONObject respJSONObject = new JSONObject(resString);
            mResultCode = respJSONObject.optInt("c");
            mResultMsg = JsonUtils.getString(respJSONObject, "m");
            if(mResultCode != 0){
                return;
            }
            JSONObject retDataJsonObject = respJSONObject.optJSONObject("d");
            if(retDataJsonObject == null){
                return;
            }
            // A missing "friendInvites" key gives null here, which leaves invites null.
            JSONArray inviteArray = retDataJsonObject.optJSONArray("friendInvites");
            if(inviteArray != null && inviteArray.length() > 0){
                invites = new ArrayList<GroupItem>();
                for (int i = 0; i < inviteArray.length(); i++) {
                    // getJSONObject throws on a non-object entry, which ends parsing with code
                    // 1000 and keeps the invites added so far.
                    GroupItem invite = new GroupItem(inviteArray.getJSONObject(i));
                    // Set after construction, so every returned invite carries state 1 whatever
                    // the GroupItem constructor set.
                    invite.setSelectedState(1);
                    invites.add(invite);
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // A failure here can leave a partly filled invites list beside code 1000.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<GroupItem> getInvites() {
        return invites;
    }
}
