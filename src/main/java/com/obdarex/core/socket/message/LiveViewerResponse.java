/*
 * Builds a viewer as a live user entity from the whole reply payload; it stays null when the reply
 * has no d object.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyLiveUser;

import org.json.JSONObject;

public class LiveViewerResponse extends BaseResponse {
    private JyLiveUser viewer;

    @Override
    protected void parseData(JSONObject data) {
        viewer = new JyLiveUser(data);
    }

    public JyLiveUser getViewer() {
        return viewer;
    }

}
