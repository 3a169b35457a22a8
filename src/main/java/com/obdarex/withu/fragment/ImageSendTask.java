/*
 * Builds one image message per selected photo and dispatches them all in a single
 * OutgoingMessageRequest.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.util.MessageFactory;

import java.util.ArrayList;
import java.util.List;

class ImageSendTask implements Runnable {
    final ArrayList photos;
    final ChatModeImageFragment fragment;

    ImageSendTask(ChatModeImageFragment fragment, ArrayList photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void run() {
        List<JyMessage> messages = new ArrayList<JyMessage>(photos.size());
        OutgoingMessageRequest response = new OutgoingMessageRequest();
        // Each element must be a JyPhoto or the cast throws. The large picture and its rotation go
        // to MessageFactory together with the chat target.
        for (Object object : photos) {

            JyMessage message = MessageFactory.createImageMessage(fragment.getChatMode(), fragment.getToId(),
                    fragment.getToType(), fragment.getGid(), ((JyPhoto) object).getLargePicture(), ((JyPhoto) object).getRotation());
            // A photo whose message comes back null is skipped: three photos with one null result
            // send two messages.
            if (message != null) {
                messages.add(message);
            }
        }
        // The request is dispatched even when the list ended up empty.
        response.setMessages(messages);
        ProcessManager.getInstance().dispatchRequest(response);
    }
}
