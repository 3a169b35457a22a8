/*
 * Reads a server acknowledgement for a sent message. ci is the same key ChatMessagePacket fills
 * from a message's local sequence, and the reply also holds the server's msg_seq, a time and any
 * image or sound urls.
 */
package com.obdarex.core.socket.message;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class MessageSyncResponse extends BaseResponse {
    private long ci;
    private long msgSeq;
    private long time;
    private String imgUrl;
    private String soundUrl;
    private int btype;

    @Override
    protected void parseData(JSONObject data) {
        // Numeric keys absent from the payload read as 0.
        ci = data.optLong("ci");
        msgSeq = data.optLong("msg_seq");
        time = data.optLong("time");//时间
        imgUrl = JsonUtils.getString(data, "img_url");
        soundUrl = JsonUtils.getString(data, "soundurl");
        btype = data.optInt("btype");
    }

    public long getCi() {
        return ci;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public long getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

}
