/*
 * Keeps a paged list of feed items for one album (topic) id and hands a copy of the whole list to
 * a single LoadCallback after each change. pause asks for the first page (time 0) and resume asks
 * for the page after cursor. A TopicFeedListResponse clears the list on a first page and appends
 * on later ones. Other ProcessManager events (published moments, deletes, like and comment
 * changes) patch the matching items in place, and onEvent handles a FeedPublishResponse delivered
 * through ProcessBus. The constructor registers with both ProcessManager and ProcessBus and asks
 * for the logged-in user's contact; unregisterListeners undoes both registrations.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.TopicFeedListResponse;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.FeedPublishResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.event.TopicDeleteResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoListLoader implements ProcessListener {

    /**
     * 更新类型
     */
    public enum UpdateType {
        UpdateType_Refresh, UpdateType_LoadMore, UpdateType_Delete, UpdateType_Update
    }

    public interface LoadCallback {
        /**
         * 相册加载数据回调接口函数
         *
         * @param succ   回调数据获取是否成功
         * @param topic  相册对象
         * @param type   回调数据对应的更新方式
         * @param items  返回的完整动态列表(已经根据更新类型更新好的)
         * @param update 回调数据对应的更新对象(Update-返回更新的对象,其余为空)
         * @param empty  是否为空数据
         */
        void onDataLoaded(boolean succ, TopicInfo topic, UpdateType type, List<FeedItem> items, FeedItem update, boolean empty);
    }

    private long albumId; //相册id
    private Contact user;
    /**
     * The time of the last moment in the latest non-empty page, which resume sends. It stays 0
     * until the first page arrives, so before then resume asks for the same first page as pause.
     */
    private long cursor;
    /**
     * Single calls on the list are synchronized. notifyListener passes a copy, so callbacks never
     * hold this list.
     */
    private List<FeedItem> items = Collections.synchronizedList(new ArrayList<FeedItem>());

    /**
     * Read and written only under this object's monitor, through the synchronized methods below.
     */
    private LoadCallback listener;

    /**
     * Listeners attach immediately. The uid lookup later fills user through UserMapResponse,
     * and new moments need that contact before they can be added.
     */
    public PhotoListLoader(long albumId) {
        this.albumId = albumId;
        ProcessManager.getInstance().addListener(45059, this);
        ProcessManager.getInstance().addListener(45061, this);
        ProcessManager.getInstance().addListener(61441, this);
        ProcessManager.getInstance().addListener(8193, this);
        ProcessManager.getInstance().addListener(61448, this);
        ProcessManager.getInstance().addListener(61447, this);
        ProcessManager.getInstance().addListener(61449, this);
        ProcessManager.getInstance().addListener(61454, this);

        ProcessBus.getBus().register(this);
        ContactSyncManager.requestUser(LoginUserManager.getInstance().getUid());
    }

    /**
     * 从头加载列表
     */
    public void pause() {
        // Time 0 makes the reply count as a refresh, which clears the list before the new page is
        // added.
        FeedCommands.requestTopicList(this.albumId, 0L);
    }

    /**
     * 从上次加载的位置继续加载
     */
    public void resume() {
        FeedCommands.requestTopicList(this.albumId, this.cursor);
    }

    public void unregisterListeners() {
        ProcessManager.getInstance().removeListener(45059, this);
        ProcessManager.getInstance().removeListener(45061, this);
        ProcessManager.getInstance().removeListener(61441, this);
        ProcessManager.getInstance().removeListener(8193, this);
        ProcessManager.getInstance().removeListener(61448, this);
        ProcessManager.getInstance().removeListener(61447, this);
        ProcessManager.getInstance().removeListener(61449, this);
        ProcessManager.getInstance().removeListener(61454, this);
        ProcessBus.getBus().unregister(this);
    }

    public synchronized void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    /**
     * The argument is ignored; whatever listener is set is cleared.
     */
    public synchronized void clearListener(LoadCallback listener) {
        this.listener = null;
    }

    private synchronized void notifyListener(boolean succ, TopicInfo topic, UpdateType type, List<FeedItem> items, FeedItem update, boolean empty) {
        if (this.listener != null) {
            // A new ArrayList is built for each call, so the callback can keep or change what it
            // gets without touching the loader's list.
            this.listener.onDataLoaded(succ, topic, type,
                    new ArrayList<FeedItem>(items), update, empty);
        }
    }

    /**
     * 接收message消息
     */
    public void onEvent(FeedPublishResponse receiveMsgResponse) {
        if (receiveMsgResponse == null || receiveMsgResponse.getMoment() == null) {
            return;
        }

        Moment topicMessage = receiveMsgResponse.getMoment();
        //只处理当前相册的消息
        if (topicMessage.getTopicId() != this.albumId) {
            return;
        }

        List<Moment> tempList = new ArrayList<Moment>();
        tempList.add(topicMessage);
        // Unlike the ProcessManager branch, this path needs neither a saved id nor the user's
        // contact. The new item goes to the front of the list.
        List<FeedItem> msgList = MessageEntityBuilder.buildMessageListWithPreviews(tempList, null, 7, false);
        items.addAll(0, msgList);
        notifyListener(true, null, UpdateType.UpdateType_Refresh, items, null, false);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        if (response instanceof TopicFeedListResponse) {
            TopicFeedListResponse broadcastResponse = (TopicFeedListResponse) response;
            // Every loader receives every list reply, so a reply for another album reaches this
            // callback as a failure, with the list unchanged.
            if (broadcastResponse.getTopicId() != this.albumId) {
                notifyListener(false, broadcastResponse.getTopic(),
                        broadcastResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null,
                        false);
                return;
            }
            if (broadcastResponse.getResultCode() == 0) {
                List<Moment> tempMsgList = null;
                // A null or empty feed list leaves tempMsgList null and falls through to the empty
                // branch below.
                if (broadcastResponse.getFeeds() != null && broadcastResponse.getFeeds().size() > 0) {
                    tempMsgList = new ArrayList<Moment>(broadcastResponse.getFeeds());
                }

                if (tempMsgList != null && tempMsgList.size() > 0) {
                    // The time of the page's last moment becomes the cursor that resume sends
                    // next.
                    this.cursor = tempMsgList.get(tempMsgList.size() - 1).getTime();
                    if (broadcastResponse.getTime() == 0) {
                        // Only a first page (time 0) replaces the list; any other page is
                        // appended.
                        items.clear();
                    }
                    List<FeedItem> msgList = MessageEntityBuilder.buildMessageListWithPreviews(tempMsgList, null, 7, false);
                    items.addAll(msgList);
                    notifyListener(true, broadcastResponse.getTopic(), broadcastResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null,
                            false);
                } else {
                    // An empty page leaves the list as it was, even on a refresh. For example, a
                    // refresh that returns no feeds still hands back the old items, with empty set
                    // to true.
                    notifyListener(true, broadcastResponse.getTopic(), broadcastResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null,
                            true);
                }
            } else {
                notifyListener(false, broadcastResponse.getTopic(),
                        broadcastResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null,
                        false);
            }
        } else if (response instanceof FeedPublishResponse) {
            Moment topicMessage = ((FeedPublishResponse) response).getMoment();
            // Moments without a positive id, or from another album, are ignored.
            if (topicMessage == null || topicMessage.getId() <= 0 || topicMessage.getTopicId() != this.albumId) {
                return;
            }

            // When the user's contact is known, its name and avatar fill in the moment before it
            // is put at the front. Without it, the first page is reloaded instead.
            if (user != null) {
                topicMessage.setUserName(user.getName());
                topicMessage.setUserAvatar(user.getAvatar());
                List<Moment> tempList = new ArrayList<Moment>();
                tempList.add(topicMessage);
                List<FeedItem> msgList = MessageEntityBuilder.buildMessageListWithPreviews(tempList, null, 7, false);
                items.addAll(0, msgList);
                notifyListener(true, null, UpdateType.UpdateType_Refresh, items, null, false);
            } else {
                pause();
            }
        } else if (response instanceof FeedDeleteResponse) {
            // Failed deletes are ignored.
            if (response.getResultCode() != 0 || items == null) {
                return;
            }
            FeedDeleteResponse afRespone = (FeedDeleteResponse) response;
            // The reply's create time is compared with item ids. Walking backwards removes every
            // match without shifting indices that have not been visited yet.
            if (!items.isEmpty() && afRespone.getCreateTime() > 0) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getId() == afRespone.getCreateTime()) {
                        items.remove(i);
                    }
                }
            }
            // A refresh is reported even when nothing matched.
            notifyListener(true, null, UpdateType.UpdateType_Refresh, items, null, false);
        } else if (response instanceof ContentResponse) {
            if (items == null) {
                return;
            }
            ContentResponse msgResponse = (ContentResponse) response;
            if (msgResponse.getContent() == null) {
                return;
            }
            long id = msgResponse.getContentId();
            // Only the first FeedEntity whose id matches is changed, and then the method returns;
            // if nothing matches, no callback is made.
            for (FeedItem item : items) {
                if (item.getId() == id && item instanceof FeedEntity) {
                    FeedEntity entity = (FeedEntity) item;
                    if (msgResponse.getResultCode() == 0) {
                        // For example, with a like count of 3, success with a content id of 0
                        // gives 4 and sets liked to 1. A positive content id only sets liked. A
                        // failure gives 2 and leaves liked as it was.
                        if (msgResponse.getContent().getId() <= 0) {
                            entity.setLikeCount(entity.getLikeCount() + 1);
                        }
                        entity.setLiked(1);
                    } else {
                        entity.setLikeCount(entity.getLikeCount() - 1);
                    }
                    notifyListener(true, null, UpdateType.UpdateType_Update, items, entity, false);
                    return;
                }
            }
        } else if (response instanceof FeedPraiseResponse) {
            if (items == null) {
                return;
            }

            FeedPraiseResponse respone = (FeedPraiseResponse) response;

            for (FeedItem item : items) {
                if (item.getId() == respone.getFeedId() && item instanceof FeedEntity) {
                    FeedEntity entity = (FeedEntity) item;
                    if (respone.getResultCode() == 0) {
                        // The praise number, cast to int, is added on success and subtracted on
                        // failure. For example, a count of 2 and a number of 3 gives 5, or -1 on
                        // failure. The commented flag is 1 only when the result is above 0.
                        entity.setCommentCount(entity.getCommentCount() + (int) respone.getPraiseNums());
                    } else {
                        entity.setCommentCount(entity.getCommentCount() - (int) respone.getPraiseNums());
                    }
                    entity.setCommented(entity.getCommentCount() > 0 ? 1 : 0);
                    notifyListener(true, null, UpdateType.UpdateType_Update, items, entity, false);
                    return;
                }
            }
        } else if (response instanceof FeedCommentDeleteResponse) {
            if (items == null) {
                return;
            }
            // Failed comment deletes are ignored.
            if (response.getResultCode() != 0) {
                return;
            }
            FeedCommentDeleteResponse requeset = (FeedCommentDeleteResponse) response;
            for (FeedItem item : items) {
                if (item.getId() == requeset.getFeedId() && item instanceof FeedEntity) {
                    FeedEntity entity = (FeedEntity) item;
                    // The like count drops by one whether or not a matching entry is found in the
                    // list below.
                    entity.setLikeCount(entity.getLikeCount() - 1);
                    for (MomentComment comment : entity.getLikeList()) {
                        if (comment.getId() == requeset.getSequenceNo()) {
                            entity.getLikeList().remove(comment);
                            // Breaking right after the remove stops the for-each before it can
                            // touch the changed list and throw ConcurrentModificationException.
                            break;
                        }
                    }
                    // liked is worked out again: it is 1 only if one of the remaining likes
                    // belongs to the logged-in user.
                    entity.setLiked(0);
                    for (MomentComment like : entity.getLikeList()) {
                        if (like.getUserId() == LoginUserManager.getInstance().getUid()) {
                            entity.setLiked(1);
                            break;
                        }
                    }
                    notifyListener(true, null, UpdateType.UpdateType_Update, items, entity, false);
                    return;
                }
            }
        } else if (response instanceof UserMapResponse) {
            UserMapResponse userResponse = (UserMapResponse) response;
            if (userResponse.getResultCode() != 0) {
                return;
            }
            // Becomes null when the map has no entry for the logged-in uid, and then published
            // moments keep falling back to pause.
            this.user = userResponse.getUserMap().get(LoginUserManager.getInstance().getUid());
        } else if (response instanceof TopicDeleteResponse) {
            if (response.getResultCode() != 0 || items == null) {
                return;
            }
            TopicDeleteResponse requestResponse = (TopicDeleteResponse) response;
            // Only a positive news id is looked for among the items.
            if (!items.isEmpty() && ((TopicDeleteResponse) response).getNewsId() > 0) {
                // Backward walk for the same reason as the FeedDeleteResponse branch. Every item
                // with the id is removed and a refresh is always reported.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getId() == requestResponse.getNewsId()) {
                        items.remove(i);
                    }
                }
            }
            notifyListener(true, null, UpdateType.UpdateType_Refresh, items, null, false);
        }
    }
}
