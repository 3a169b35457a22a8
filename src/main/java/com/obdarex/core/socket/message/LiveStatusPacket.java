/*
 * Sends or receives a live session status as packet type 0x30, with a payload of just live_id and
 * status.
 */
package com.obdarex.core.socket.message;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatusPacket extends BasePacket {
    private long liveId;
    private int status;

    public LiveStatusPacket() {
        super();
        type = 0x30;
        version = 1;
    }

    @Override
    protected JSONObject buildData() {
          JSONObject data = new JSONObject();
        try {
            // The payload always holds both keys, including zero values from a packet whose
            // setters were never called.
            data.put("live_id", liveId);
            data.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys read as 0, matching the two keys buildData writes.
        liveId = data.optLong("live_id");
        status = data.optInt("status");

    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
