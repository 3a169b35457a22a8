/*
 * Handles photo album messages for one user. Requests are wrapped in ServerCommandTask and service
 * responses in ActionEventRunnable, and both are run on the inherited executor. Request handlers
 * read album tags, or a window of chat messages, from the album DAO and dispatch the result as an
 * event. Response handlers either store delivered messages or re-read an image's tags after a send
 * result and dispatch them.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.process.command.MessageConverter;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageWindowResponse;
import com.obdarex.core.process.event.AlbumTagListResponse;
import com.obdarex.core.process.event.AlbumTagQueryResponse;
import com.obdarex.core.process.event.AlbumTagSetResponse;
import com.obdarex.core.process.event.AlbumTagUpdateResponse;
import com.obdarex.core.process.event.StoredMessagesResponse;
import com.obdarex.core.process.event.SendResultResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片
 */
public class AlbumMessageProcessor extends BaseProcessor {

    public AlbumMessageProcessor(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    @Override
    protected void initFields() {
        // initFields and initStorage only fill the inherited code collections; nothing in this
        // class reads those collections itself.
        messageCodes.add(262157);
        messageCodes.add(262158);
    }

    @Override
    protected void initStorage() {
         enabledCodes.add(12294);
         enabledCodes.add(4107);
         enabledCodes.add(16385);
         enabledCodes.add(16390);
         enabledCodes.add(16391);
    }

    @Override
    public void onMessage(RequestBundle bundle) {
        // A null bundle is dropped; otherwise the work is handed to the executor instead of
        // running in the caller.
        if (bundle != null) {
            ServerCommandTask mTask = new ServerCommandTask(this, bundle);
            executor.execute(mTask);
        }
    }

    @Override
    public void onServiceMessage(ResponseEntity response) {
        // As with onMessage, a null response is dropped and the rest runs through the executor.
        if (response != null) {
            ActionEventRunnable runnable = new ActionEventRunnable(this, response);
            executor.execute(runnable);
        }
    }

    /**
     * 获取照片标签
     */
    void replyAlbumTags(RequestBundle bundle) {
        // Tags are looked up by group, target type, target id and image sequence, and the response
        // echoes the target and image sequence next to them.
        List<JyAlbumTag> tags = openDatabase().getAlbumDao()
                .queryTags(bundle.getGroupId(), bundle.getToType(), bundle.getToId(), bundle.getImgSeq());
        AlbumTagQueryResponse response = new AlbumTagQueryResponse();
        response.setUserId(userId);
        response.setToType(bundle.getToType());
        response.setToId(bundle.getToId());
        response.setImgSeq(bundle.getImgSeq());
        response.setTags(tags);

        dispatchEvent(response);
    }

    /**
     * Get Messages
     */
    void replyMessageWindow(RequestBundle bundle) {
        // pullType selects the window: 4 takes the latest pullSize messages; 3 takes up to
        // pullSize on each side of the message at imgSeq; 1 takes only the neighbours placed ahead
        // of that message; 2 takes only those placed after it.
        int pullType = bundle.getPullType();

        MessageWindowResponse response = new MessageWindowResponse();
        response.setUserId(userId);
        response.setToType(bundle.getToType());
        response.setToId(bundle.getToId());
        response.setPullType(pullType);

        List<ChatEntity> items = null;
        if (pullType == 4) {
            items = openDatabase().getAlbumDao().queryLatestMessages(bundle.getGroupId(), bundle.getToType(),
                    bundle.getToId(), bundle.getPullSize());
        } else {
            // Every pull type except 4 anchors on the message with the requested imgSeq; if that
            // message is not found, items stays null and the response carries no list.
            ChatEntity startMessage = openDatabase().getAlbumDao().queryMessage(bundle.getGroupId(), bundle.getToType(), bundle.getToId(),
                    bundle.getImgSeq());
            if (startMessage != null) {
                // The capacity covers pullSize neighbours on each side plus the anchor; for
                // example, a pullSize of 10 gives 21.
                items = new ArrayList<ChatEntity>(bundle.getPullSize() * 2 + 1);
                if (pullType == 3) {
                    // Neighbours are found relative to the anchor's expire time, with the boolean
                    // choosing the direction. The anchor is added between the two lists so the
                    // window keeps its order.
                    List<ChatEntity> beforeList = openDatabase().getAlbumDao()
                            .queryAdjacentMessages(bundle.getGroupId(), bundle.getToType(), bundle.getToId(),
                                    startMessage.getExpireTime(), false, bundle.getPullSize());
                    if (beforeList != null && beforeList.size() > 0) {
                        items.addAll(beforeList);
                    }
                    items.add(startMessage);
                    List<ChatEntity> afterList = openDatabase().getAlbumDao()
                            .queryAdjacentMessages(bundle.getGroupId(), bundle.getToType(), bundle.getToId(),
                                    startMessage.getExpireTime(), true, bundle.getPullSize());
                    if (afterList != null && afterList.size() > 0) {
                        items.addAll(afterList);
                    }
                } else if (pullType == 1) {
                    // Same query as the false-direction call above, but the anchor goes last.
                    List<ChatEntity> beforeList = openDatabase().getAlbumDao()
                            .queryAdjacentMessages(bundle.getGroupId(), bundle.getToType(), bundle.getToId(),
                                    startMessage.getExpireTime(), false, bundle.getPullSize());
                    if (beforeList != null && beforeList.size() > 0) {
                        items.addAll(beforeList);
                    }
                    items.add(startMessage);
                } else if (pullType == 2) {
                    // The anchor goes first, followed by the true-direction neighbours.
                    items.add(startMessage);
                    List<ChatEntity> afterList = openDatabase().getAlbumDao()
                            .queryAdjacentMessages(bundle.getGroupId(), bundle.getToType(), bundle.getToId(),
                                    startMessage.getExpireTime(), true, bundle.getPullSize());
                    if (afterList != null && afterList.size() > 0) {
                        items.addAll(afterList);
                    }
                }
            }
        }
        // An unrecognised pullType with a found anchor leaves items as an empty list rather than
        // null.
        response.setItems(items);

        dispatchEvent(response);
    }

    /**
     * 存储数据
     */
    void saveMessages(ResponseEntity response) {
        // Only StoredMessagesResponse carries messages to store; other responses and empty lists do
        // nothing.
        if (response instanceof StoredMessagesResponse) {
            StoredMessagesResponse messageResponse = (StoredMessagesResponse) response;
            if (messageResponse.getMessages() != null && messageResponse.getMessages().size() > 0) {
                List<ChatEntity> storeList = new ArrayList<ChatEntity>(messageResponse
                        .getMessages().size());
                for (JyMessage msg : messageResponse.getMessages()) {
                    // Only messages with state 0 and a positive server sequence are converted.
                    // Conversions that return null are skipped, and the DAO is called only when at
                    // least one entity remains.
                    if (msg.getMsgState() == 0
                            && msg.getMsgSeqServer() > 0) {
                        ChatEntity entity = MessageConverter.toChatMessage(msg);
                        if (entity != null) {
                            storeList.add(entity);
                        }
                    }
                }
                if (storeList.size() > 0) {
                    openDatabase().getAlbumDao().updateAlbums(storeList);
                }

            }
        }
    }

    /**
     * 返回标签列表
     */
    void replyTagList(ResponseEntity response) {
         // Any response that is not a SendResultResponse is ignored. The tag decoded from the sent
         // message supplies the keys for re-reading that image's tags, so the reply lists what the
         // database holds rather than just the sent tag.
         if (response instanceof SendResultResponse) {
            JyAlbumTag tag = MessageConverter.toAlbumTag(((SendResultResponse) response).getMessage());
            AlbumTagListResponse result = new AlbumTagListResponse();
            result.setResultCode(response.getResultCode());
            result.setImgSeq(tag.getImgSeq());
            result.setTags(openDatabase().getAlbumDao().queryTags(tag.getGroupId(), tag.getToType(), tag.getToId(),
                     tag.getImgSeq()));

             dispatchEvent(result);
         }
    }
    
    /**
     * 设置标签信息
     */
    void replyTagInfo(ResponseEntity response) {
         // Same as replyTagList, but the result is dispatched as an AlbumTagSetResponse.
         if (response instanceof SendResultResponse) {
            JyAlbumTag tag = MessageConverter.toAlbumTag(((SendResultResponse) response).getMessage());
            AlbumTagSetResponse result = new AlbumTagSetResponse();
            result.setResultCode(response.getResultCode());
            result.setImgSeq(tag.getImgSeq());
            result.setTags(openDatabase().getAlbumDao().queryTags(tag.getGroupId(), tag.getToType(), tag.getToId(),
                     tag.getImgSeq()));
             dispatchEvent(result);
         }
    }
    
    /**
     * 更新标签信息
     */
    final void replyTagDetail(ResponseEntity response) {
        if (response instanceof SendResultResponse) {
            SendResultResponse messageResponse = (SendResultResponse) response;
             JyAlbumTag tag = MessageConverter.toAlbumTag(messageResponse.getMessage());
            AlbumTagUpdateResponse result = new AlbumTagUpdateResponse();
            result.setResultCode(response.getResultCode());
            // Unlike the two methods above, this one reads the image sequence from the sent
            // message itself rather than from the converted tag.
            result.setImgSeq(messageResponse.getMessage().getImgSeq());
            result.setTags(openDatabase().getAlbumDao().queryTags(tag.getGroupId(), tag.getToType(), tag.getToId(),
                    messageResponse.getMessage().getImgSeq()));
             dispatchEvent(result);
         }
    }
}
