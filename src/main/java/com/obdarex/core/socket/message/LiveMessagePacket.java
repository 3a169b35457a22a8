/*
 * Carries a message inside a live session as packet type 0x2e, with a payload shaped by mtype.
 * Type 1 is text with an optional at id, type 2 wraps a count in a content object, and type 5
 * wraps a sound url and length in a content object. buildData and parseData use the same layout,
 * so a packet built here parses back into the same fields.
 */
package com.obdarex.core.socket.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class LiveMessagePacket extends BasePacket {
    private long liveId;
    private int mtype;
    private String content;
    private long at;
    private int count;
    /**
     * Sound length and url are read only when mtype is 5.
     */
    private long soundLen;
    private String soundUrl;
    
    public LiveMessagePacket() {
        super();
        type = 0x2e;
        version = 1;
    }

    @Override
    protected JSONObject buildData() {
          JSONObject data = new JSONObject();
        try {
            data.put("live_id", liveId);
            data.put("mtype", mtype);
            // Other mtype values send only live_id and mtype.
            if(2 == mtype) {
                JSONObject obj = new JSONObject();
                obj.put("count", count);
                data.put("content", obj);
            }else if(5 == mtype){
                JSONObject obj = new JSONObject();
                obj.put("soundurl", soundUrl);
                obj.put("soundlen", soundLen);
                data.put("content", obj);
            } else if(1 == mtype){
                // at is sent only when positive, so 0 means no at key.
                if(at>0){
                    data.put("at", at);
                }
                data.put("content", content);
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        setLiveId(data.optLong("live_id"));
        setMtype(data.optInt("mtype"));
        // Types 2 and 5 read content as a nested object, matching what buildData writes; type 1
        // reads content as a plain string.
        if (2 == getMtype()) {
            // content:{"count":1}
            JSONObject jsonCount = data.optJSONObject("content");
            setCount(jsonCount.optInt("count"));
        } else if (5 == mtype) {
            //语音消息
            JSONObject jsonObj = data.optJSONObject("content");
            setSoundUrl(JsonUtils.getString(jsonObj, "soundurl"));
            setSoundLen(jsonObj.optLong("soundlen"));
        }else if (1 == mtype) {
            // optLong gives 0 when at is absent, and buildData treats 0 as no at.
            setAt(data.optLong("at"));
            setContent(JsonUtils.getString(data, "content"));
        }
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAt() {
        return at;
    }

    public void setAt(long at) {
        this.at = at;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

	public void setSoundUrl(String url) {
		this.soundUrl = url;
	}
	
	public void setSoundLen(long soundlen) {
		this.soundLen = soundlen;
	}
	
}
