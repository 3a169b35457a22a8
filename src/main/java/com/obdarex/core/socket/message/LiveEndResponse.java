/*
 * Reads the end-of-live reply: the live id, a status number and, when the payload has a stats
 * object, the statistics entity.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyLiveEnd;

import org.json.JSONObject;

public class LiveEndResponse extends BaseResponse {
    private long liveId;
    private int status;
    private JyLiveEnd stats;

    @Override
    protected void parseData(JSONObject data) {
        liveId = data.optLong("live_id");
        status = data.optInt("status");
       JSONObject jsonStatus = data.optJSONObject("stats");
        // Without a stats object the field keeps its previous value, which is null on a fresh
        // response.
        if(null != jsonStatus){
            stats = new JyLiveEnd(jsonStatus);
        }
    }

    public long getLiveId() {
        return liveId;
    }

    public int getStatus() {
        return status;
    }
    
    public JyLiveEnd getStats(){
        return stats;
    }
}
