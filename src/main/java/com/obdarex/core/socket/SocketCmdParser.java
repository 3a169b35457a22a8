/*
 * Turns socket JSON text into typed packet objects. The integer under "t" picks a class, and that
 * object then reads the full text itself through parseJson. parseSendCmd covers outgoing codes and
 * parseReceiveMsg covers incoming ones, and the codes in the two switches do not overlap. Both
 * return null for an unknown code or for text that is not valid JSON.
 */
package com.obdarex.core.socket;

import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.ChatMessagePacket;
import com.obdarex.core.socket.message.ChatMessageResponse;
import com.obdarex.core.socket.message.FriendProfileResponse;
import com.obdarex.core.socket.message.LiveBarrageListResponse;
import com.obdarex.core.socket.message.LiveEndResponse;
import com.obdarex.core.socket.message.LiveMessagePacket;
import com.obdarex.core.socket.message.LiveStatusPacket;
import com.obdarex.core.socket.message.LiveUserResponse;
import com.obdarex.core.socket.message.LiveViewerResponse;
import com.obdarex.core.socket.message.MessageSyncResponse;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.message.ProfileResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketCmdParser {

    /**
     * SocketCallback.onMessageSent uses this to rebuild the packet that was just sent from its
     * JSON text.
     */
    public static BasePacket parseSendCmd(String pMsg) {
        BasePacket packet = null;
        try {

            JSONObject jsonObject = new JSONObject(pMsg);

            // optInt returns 0 when "t" is missing or not a number. No case matches 0, so such
            // text yields null.
            int type = jsonObject.optInt("t");
            switch (type) {
                case 1:
                    packet = new ChatMessagePacket();
                    break;
                case 46:
                    packet = new LiveMessagePacket();
                    break;
                case 48:
                    packet = new LiveStatusPacket();
                    break;
                default:
                    break;
            }

            if (packet != null) {
                packet.parseJson(pMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            packet = null;
        }

        return packet;
    }

    /**
     * SocketCallback.onMessageReceived uses this, and a null return there means nothing is posted.
     */
    public static BaseResponse parseReceiveMsg(String pMsg) {
        BaseResponse response = null;

        try {

            JSONObject jsonObject = new JSONObject(pMsg);

            int type = jsonObject.optInt("t");
            switch (type) {
                case 2:
                    response = new ChatMessageResponse();
                    break;
                case 4:
                    response = new NotificationResponse();
                    break;
                case 3:
                    response = new MessageSyncResponse();
                    break;
                case 42:
                    response = new ProfileResponse();
                    break;
                case 45:
                    response = new FriendProfileResponse();
                    break;
                case 47:
                    response = new LiveBarrageListResponse();
                    break;
                case 49:
                    response = new LiveUserResponse();
                    break;
                case 50:
                    response = new LiveViewerResponse();
                    break;
                case 51:
                    response = new LiveEndResponse();
                    break;
                default:
                    break;
            }

            if (response != null) {
                // The full text is parsed again here, this time by the chosen response class,
                // which reads its own fields.
                response.parseJson(pMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

}
