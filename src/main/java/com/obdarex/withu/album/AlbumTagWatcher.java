/*
 * Adds, updates and deletes the tags on one image and reports each result through TagCallback. The
 * image is either a chat message (a ChatEntity with type 0), whose changes go out as outgoing
 * messages built by MessageFactory, or a group album photo, whose changes go through
 * GroupAlbumCommands. The constructor registers for eight ProcessManager event codes and, for an
 * album photo, asks for its existing tags. onProcessEvent matches each reply to this watcher's own
 * source by message id or photo id, so several watchers can run side by side. Chat handling needs
 * type 0, while album handling goes by the source class alone; getGroupId is the exception and
 * also needs type 1.
 */
package com.obdarex.withu.album;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupAlbumCommands;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.EmptySerializable;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.AlbumTagDeleteResponse;
import com.obdarex.core.process.event.AlbumTagListResponse;
import com.obdarex.core.process.event.AlbumTagQueryResponse;
import com.obdarex.core.process.event.AlbumTagList;
import com.obdarex.core.process.event.AlbumTagModifyResponse;
import com.obdarex.core.process.event.AlbumTagAddResponse;
import com.obdarex.core.process.event.AlbumTagSetResponse;
import com.obdarex.core.process.event.AlbumTagUpdateResponse;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.util.MessageFactory;

import java.util.List;

/**
 * 监听标签变化
 */
public class AlbumTagWatcher implements ProcessListener {
    /**
     * Sent as the acting user in the chat add, update and delete messages and in the album tag
     * add.
     */
    private long userId;
    /**
     * 0 enables the chat-message branches; 1 is checked only by getGroupId.
     */
    private int type;
    private EmptySerializable source;
    private TagCallback callback;

    private boolean registered = false;

    /**
     * Registration, and for an album photo the request for its tags, happen at once. The owner
     * must call unregisterListeners, or ProcessManager keeps delivering events to this watcher.
     */
    public AlbumTagWatcher(long userId, int type, EmptySerializable source, TagCallback callback) {
        this.userId = userId;
        this.type = type;
        this.source = source;
        this.callback = callback;

        registerListeners();
        requestTags();
    }

    /**
     * The tags an album photo already has come back as the AlbumTagList handled below.
     */
    private void requestTags() {
        if (source instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto) source;
            // Uses code 28684, which registerListeners also listens on, so the reply reaches
            // onProcessEvent here.
            RequestBundle request = new RequestBundle(28684);
            Bundle args = new Bundle();
            args.putLong("key_imageid", entity.getId());
            args.putLong("key_gid", entity.getGroupId());
            request.setArgs(args);
            ProcessManager.getInstance().dispatchRequest(request);
        }
    }

    /**
     * The eight codes must stay in step with unregisterListeners. A code added here but not there
     * stays registered with ProcessManager after the owner unregisters.
     */
    private void registerListeners() {
        ProcessManager.getInstance().addListener(16388, this);
        ProcessManager.getInstance().addListener(16385, this);
        ProcessManager.getInstance().addListener(16391, this);
        ProcessManager.getInstance().addListener(16390, this);
        ProcessManager.getInstance().addListener(28684, this);
        ProcessManager.getInstance().addListener(28681, this);
        ProcessManager.getInstance().addListener(28682, this);
        ProcessManager.getInstance().addListener(28683, this);
    }

    public void unregisterListeners() {
        ProcessManager.getInstance().removeListener(16388, this);
        ProcessManager.getInstance().removeListener(16385, this);
        ProcessManager.getInstance().removeListener(16391, this);
        ProcessManager.getInstance().removeListener(16390, this);
        ProcessManager.getInstance().removeListener(28684, this);
        ProcessManager.getInstance().removeListener(28681, this);
        ProcessManager.getInstance().removeListener(28682, this);
        ProcessManager.getInstance().removeListener(28683, this);
    }

    public int getType() {
        return type;
    }

    /**
     * For a chat message this is the entity's image count. For an album photo it is whatever
     * checkGifType returns for the image url, not a stored count. Any other source, or a
     * ChatEntity with a type other than 0, gives 0.
     */
    public int getCount() {
        int count = 0;
        if (type == 0 && source instanceof ChatEntity) {
            ChatEntity entity = ((ChatEntity) source);
            count = entity.getImageCount();
        } else if (source instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto entity = ((JyGroupAlbumPhoto) source);
            count = MediaFormatUtil.checkGifType(entity.getImageUrl());
        }
        return count;
    }

    /**
     * 本地图片路径
     */
    public String getImagePath() {
        // For an album photo, a path comes back only when the url is not a server path and the
        // file exists locally; a server url or a missing file gives null.
        String path = null;
        if (type == 0 && source instanceof ChatEntity) {
            ChatEntity entity = ((ChatEntity) source);
            path = entity.getImagePath();
        } else if (source instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto entity = ((JyGroupAlbumPhoto) source);
            String filePath = entity.getImageUrl();
            if (UrlUtils.isNotServerPath(filePath) && FileUtils.fileExists(filePath)) {
                path = filePath;
            }
        }
        return path;
    }

    /**
     * A chat image needs type 0; an album photo's url is returned whatever the type; any other
     * source gives null.
     */
    public String getImageUrl() {
        return type == 0 && source instanceof ChatEntity ?
                ((ChatEntity) source).getImageUrl() : source instanceof JyGroupAlbumPhoto ?
                ((JyGroupAlbumPhoto) source).getImageUrl() : null;
    }

    public long getGroupId() {
        // -1 marks any source that is not an album photo with type 1.
        return type == 1 && source instanceof JyGroupAlbumPhoto ?
                ((JyGroupAlbumPhoto) source).getGroupId() : -1L;
    }

    /**
     * The news item an album photo came with (the photos of a comment or a news item know it); 0
     * for any other source.
     */
    public long getFeedId() {
        return source instanceof JyGroupAlbumPhoto ? ((JyGroupAlbumPhoto) source).getItemId() : 0L;
    }

    /**
     * 增加标签
     */
    public void addTag(JyAlbumTag tag) {
        // The tag's reversed flag becomes a rotation of 180, otherwise 0, and the current time is
        // stamped on the message. The reply comes back as an AlbumTagListResponse, which calls
        // onTagAdded.
        if (type == 0 && source instanceof ChatEntity) {
            ChatEntity entity = ((ChatEntity) source);
            OutgoingMessageRequest response = new OutgoingMessageRequest();
            response.setMessage(MessageFactory.createAddTagMessage(entity.getFromId(), entity.getToId(), userId,
                    tag.getX(), tag.getY(), tag.isReversed() ? 180 : 0,
                    tag.getText(), entity.getImageUrl(), entity.getMediaType(), entity.getMessageId(),
                    System.currentTimeMillis()));
            ProcessManager.getInstance().dispatchRequest(response);
        } else if (source instanceof JyGroupAlbumPhoto){
            JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto)source;
            // For album photos the reply is an AlbumTagAddResponse that carries the single added
            // tag.
            GroupAlbumCommands.sendImageTagAdd(entity.getId(), tag, entity.getGroupId(), userId);
        }
    }

    /**
     * 更新标签
     */
    public void updateTag(JyAlbumTag tag) {
        if (type == 0 && source instanceof ChatEntity) {
            ChatEntity entity = ((ChatEntity) source);
            OutgoingMessageRequest response = new OutgoingMessageRequest();
            // Same message fields as addTag, plus the tag's server id to pick the existing tag;
            // the reply is an AlbumTagSetResponse, which calls onTagUpdated.
            response.setMessage(MessageFactory.createUpdateTagMessage(entity.getFromId(), entity.getToId(), userId,
                    tag.getX(), tag.getY(), tag.isReversed() ? 180 : 0,
                    tag.getText(), entity.getImageUrl(), entity.getMediaType(), entity.getMessageId(),
                    System.currentTimeMillis(), tag.getServerId()));
            ProcessManager.getInstance().dispatchRequest(response);
        } else if (source instanceof JyGroupAlbumPhoto){
            JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto)source;
            GroupAlbumCommands.sendImageTagUpdate(entity.getGroupId(), entity.getId(), tag);
        }
    }

    /**
     * 删除标签
     */
    public void deleteTag(long serverId) {
        if (type == 0 && source instanceof ChatEntity) {
            ChatEntity entity = ((ChatEntity) source);
            OutgoingMessageRequest response = new OutgoingMessageRequest();
            // The server id travels as a string in the chat message; the reply is an
            // AlbumTagUpdateResponse, which calls onTagDeleted.
            response.setMessage(MessageFactory.createDeleteTagMessage(entity.getFromId(), entity.getToId(), userId,
                    String.valueOf(serverId), entity.getMessageId()));
            ProcessManager.getInstance().dispatchRequest(response);
        } else if (source instanceof JyGroupAlbumPhoto){
            JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto)source;
            // Album deletes go through GroupAlbumCommands; the reply is an AlbumTagDeleteResponse,
            // which carries the removed tag id.
            GroupAlbumCommands.sendImageTagRemove(entity.getId(), serverId, entity.getGroupId());
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // Each branch checks the reply type, then the source type, then that the reply refers to
        // this source. A reply for another image is dropped without any callback, and so are
        // replies that reach a watcher of the wrong kind.
        if (response instanceof AlbumTagQueryResponse) {
            AlbumTagQueryResponse msgPage = (AlbumTagQueryResponse) response;
            if (type == 0 && source instanceof ChatEntity) {
                ChatEntity msg = (ChatEntity) source;
                // All three must match: the source's from id against the reply's getToType, its to
                // id against getToId, and its message id against getImgSeq.
                if (msg != null && msg.getFromId() == msgPage.getToType()
                        && msg.getToId() == msgPage.getToId() && msg.getMessageId() == msgPage.getImgSeq()) {
                    // A result code of 0 means success. On failure the callback gets false and a
                    // null list.
                    if (msgPage.getResultCode() == 0 && callback != null) {
                        callback.onTagsLoaded(true, msgPage.getTags());
                    } else if (callback != null) {
                        callback.onTagsLoaded(false, null);
                    }
                }
            }
        } else if (response instanceof AlbumTagListResponse) {
            AlbumTagListResponse msgList = (AlbumTagListResponse) response;
            if (type == 0 && source instanceof ChatEntity) {
                ChatEntity msg = (ChatEntity) source;
                // The add, set and update replies for chat match on message id alone, unlike the
                // query branch above.
                if (msg != null && msg.getMessageId() == msgList.getImgSeq()) {
                    if (callback != null) {
                        // Chat replies pass the full tag list and a null single tag. Success is
                        // simply whether the result code is 0.
                        callback.onTagAdded(msgList.getResultCode() == 0, null, msgList.getTags());
                    }
                }
            }
        } else if (response instanceof AlbumTagSetResponse) {
            AlbumTagSetResponse msgSet = (AlbumTagSetResponse) response;
            if (type == 0 && source instanceof ChatEntity) {
                ChatEntity msg = (ChatEntity) source;
                if (msg != null && msg.getMessageId() == msgSet.getImgSeq()) {
                    if (callback != null) {
                        callback.onTagUpdated(response.getResultCode() == 0, null, msgSet.getTags());
                    }
                }
            }
        } else if (response instanceof AlbumTagUpdateResponse) {
            AlbumTagUpdateResponse msgUpdate = (AlbumTagUpdateResponse) response;
            if (type == 0 && source instanceof ChatEntity) {
                ChatEntity msg = (ChatEntity) source;
                if (msg != null && msg.getMessageId() == msgUpdate.getImgSeq()) {
                    if (callback != null) {
                        // Chat deletes always report server id 0, whatever happened, along with
                        // the list from the reply.
                        callback.onTagDeleted(msgUpdate.getResultCode() == 0, 0L, msgUpdate.getTags());
                    }
                }
            }
        } else if (response instanceof AlbumTagList) {
            AlbumTagList albumList = (AlbumTagList) response;
            if (source instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto) source;
                // Album replies are matched by photo id only; the group id is not compared.
                if (entity != null && entity.getId() == albumList.getPhotoId()) {
                    if (albumList.getResultCode() == 0 && callback != null) {
                        callback.onTagsLoaded(true, albumList.getTags());
                    } else if (callback != null) {
                        callback.onTagsLoaded(false, null);
                    }
                }
            }
        } else if (response instanceof AlbumTagAddResponse) {
            AlbumTagAddResponse albumSet = (AlbumTagAddResponse) response;
            if (source instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto) source;
                if (entity != null && entity.getId() == albumSet.getPhotoId()) {
                    if (albumSet.getResultCode() == 0 && callback != null) {
                        // Album replies carry the single changed tag and a null list, the opposite
                        // shape to the chat replies above.
                        callback.onTagAdded(true, albumSet.getTag(), null);
                    } else if (callback != null) {
                        callback.onTagAdded(false, null, null);
                    }
                }
            }
        } else if (response instanceof AlbumTagModifyResponse) {
            AlbumTagModifyResponse albumUpdate = (AlbumTagModifyResponse) response;
            if (source instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto) source;
                if (entity != null && entity.getId() == albumUpdate.getPhotoId()) {
                    if (response.getResultCode() == 0 && callback != null) {
                        callback.onTagUpdated(true, albumUpdate.getTag(), null);
                    } else if (callback != null) {
                        callback.onTagUpdated(false, null, null);
                    }
                }
            }
        } else if (response instanceof AlbumTagDeleteResponse) {
            AlbumTagDeleteResponse pairSet = (AlbumTagDeleteResponse) response;
            if (source instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto entity = (JyGroupAlbumPhoto) source;
                if (entity != null && entity.getId() == pairSet.getPhotoId()) {
                    if (pairSet.getResultCode() == 0 && callback != null) {
                        // On success the removed tag's id is passed on; on failure it is 0.
                        callback.onTagDeleted(true, pairSet.getTagId(), null);
                    } else if (callback != null) {
                        callback.onTagDeleted(false, 0L, null);
                    }
                }
            }
        }
    }

    /**
     * Every method gets a success flag. For chat sources the result comes in items, and for album
     * sources in the single tag or id. onTagsLoaded is the exception: it gets a list for both
     * kinds.
     */
    public interface TagCallback {
        void onTagsLoaded(boolean success, List<JyAlbumTag> items);

        void onTagAdded(boolean success, JyAlbumTag tag, List<JyAlbumTag> items);

        void onTagDeleted(boolean success, long serverId, List<JyAlbumTag> items);

        void onTagUpdated(boolean success, JyAlbumTag tag, List<JyAlbumTag> items);
    }
}
