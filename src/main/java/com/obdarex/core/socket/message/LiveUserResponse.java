/*
 * Builds a live user entity from the whole reply payload; it stays null when the reply has no d
 * object.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyLiveUser;

import org.json.JSONObject;

public class LiveUserResponse extends BaseResponse {
    private JyLiveUser liveUser;

    @Override
    protected void parseData(JSONObject data) {
        liveUser = new JyLiveUser(data);
    }

    public JyLiveUser getLiveUser() {
        return liveUser;
    }

}
