/*
 * Builds the WishMoneyInfo entity from the whole reply payload; it stays null if the reply carried
 * no d object.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.WishMoneyInfo;

import org.json.JSONObject;

public class ProfileResponse extends BaseResponse {
    private WishMoneyInfo profile;

    @Override
    protected void parseData(JSONObject data) {
        profile = new WishMoneyInfo(data);
    }

    public WishMoneyInfo getProfile() {
        return profile;
    }

}
