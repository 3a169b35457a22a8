/*
 * Reads the msg object nested in the reply payload into a chat message entity. optJSONObject
 * returns null when msg is missing or not an object, and that null is passed to the constructor.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyMessage;

import org.json.JSONObject;

public class ChatMessageResponse extends BaseResponse {
    private JyMessage chatMessage;

    @Override
    protected void parseData(JSONObject data) {
        JSONObject message = data.optJSONObject("msg");
        chatMessage = new JyMessage(message);
    }

    public JyMessage getChatMessage() {
        return chatMessage;
    }

}
