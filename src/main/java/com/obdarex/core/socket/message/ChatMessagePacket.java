/*
 * Turns a chat message entity into the payload of a type 1 packet, and rebuilds the entity from a
 * received payload. buildData first writes the routing keys type, to_type, to_id, gid and ci, then
 * uses a switch on the message type to add type-specific keys. parseData hands the whole payload
 * to the entity's JSON constructor. setMessage must be called before toJson, because buildData
 * reads the message without checking it.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagePacket extends BasePacket {

    /**
     * Set by setMessage before sending, or replaced by parseData on receipt.
     */
    private JyMessage message;

    public ChatMessagePacket() {
        super();
        type = 0x1;
        version = 1;
    }

    public JyMessage getMessage() {
        return message;
    }

    public void setMessage(JyMessage message) {
        this.message = message;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = new JSONObject();
        // Common routing keys; ci carries the message's local sequence number. If this block
        // fails, the switch still runs and adds its own keys.
        try {
            data.put("type", message.getMsgType());
            data.put("to_type", message.getToType());
            data.put("to_id", message.getToId());
            data.put("gid", message.getGid());
            data.put("ci", message.getMsgSeqLocal());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Types not listed here, such as 6 or 10, send only the common keys above.
        switch (message.getMsgType()) {
        case 1:
            try {
                data.put("btype", message.getSendState());
                data.put("content", message.getMsgContent());
                data.put("forward", message.getForward());
                // The at array is added only when the user id list is non-empty, so a text with no
                // mentions carries no at key.
                if (null != message.getUserIds() && message.getUserIds().size() > 0) {
                    data.put("at", buildAtArray());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 3:
            try {
                data.put("btype", message.getSendState());
                data.put("imgurl", message.getImageUrl());
                data.put("imgsize", message.getImageSize());
                data.put("imgaddr", message.getImageAddr());
                data.put("forward", message.getForward());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 4:
            try {
                data.put("btype", message.getSendState());
                data.put("soundurl", message.getSoundUrl());
                data.put("soundlen", message.getSoundLen());
                data.put("forward", message.getForward());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // Type 2 has no break, so it runs on through the type 7 and type 5 blocks and its payload
        // also gains content. Keys written again, such as imgurl and forward, are replaced by
        // JSONObject.put with the same getter's value, so they end up unchanged.
        case 2:
            try {
                data.put("btype", message.getSendState());
                data.put("soundurl", message.getSoundUrl());
                data.put("soundlen", message.getSoundLen());
                data.put("imgurl", message.getImageUrl());
                data.put("imgsize", message.getImageSize());

                data.put("imgaddr", message.getImageAddr());
                data.put("forward", message.getForward());
                data.put("lon", message.getLongitude());
                data.put("lat", message.getLatitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // falls through to the next two blocks

        case 7:
            // Type 7 also continues into the type 5 block, which only writes content and forward
            // again.
            try {
                data.put("imgurl", message.getImageUrl());
                data.put("imgsize", message.getImageSize());
                data.put("content", message.getMsgContent());
                data.put("lon", message.getLongitude());
                data.put("lat", message.getLatitude());
                data.put("forward", message.getForward());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // falls through
        case 5:
            // Types 5 and 8 send the same keys, content and forward, from separate blocks.
            try {
                data.put("content", message.getMsgContent());
                data.put("forward", message.getForward());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 8:
            try {
                data.put("content", message.getMsgContent());
                data.put("forward", message.getForward());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // Types 9, 12 and 101 send content and btype but no forward key.
        case 9:
            try {
                data.put("content", message.getMsgContent());
                data.put("btype", message.getSendState());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
        case 11:
            try {
                data.put("btype", message.getSendState());
                data.put("content", message.getMsgContent());
                data.put("imgurl", message.getImageUrl());
                data.put("imgsize", message.getImageSize());
                data.put("forward", message.getForward());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 12:
            try {
                data.put("content", message.getMsgContent());
                data.put("btype", message.getSendState());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
        case 101:
            try {
                data.put("content", message.getMsgContent());
                data.put("btype", message.getSendState());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
        // Types 102 and 103 send only content, with no send state.
        case 102:
            try {
                data.put("content", message.getMsgContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 103:
            try {
                data.put("content", message.getMsgContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The payload goes to the entity whole, replacing any message set earlier.
        message = new JyMessage(data);
    }
    
    /**
     * Copies each id in the message's user id list into a JSON array as a long. Returns an empty
     * array when the list is null or empty.
     */
    private JSONArray buildAtArray(){
        JSONArray array = new JSONArray();
        if(null != message.getUserIds() && !message.getUserIds().isEmpty()){
            for(Long uid : message.getUserIds()){
                array.put(uid.longValue());
            }
        }
        return array;
    }
}
