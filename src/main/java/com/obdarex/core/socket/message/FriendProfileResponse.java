/*
 * Builds the WishMoneyInfo entity from the whole reply payload, not from a nested key. It stays
 * null when the reply has no d object.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.WishMoneyInfo;

import org.json.JSONObject;

public class FriendProfileResponse extends BaseResponse {
    private WishMoneyInfo friendProfile;

    @Override
    protected void parseData(JSONObject data) {
    	friendProfile = new WishMoneyInfo(data);
    }

    public WishMoneyInfo getFriendProfile() {
        return friendProfile;
    }

}
