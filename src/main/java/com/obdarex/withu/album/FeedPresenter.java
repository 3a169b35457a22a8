/*
 * Keeps the item list for one feed or topic thread in step with process events and pushes each
 * change to a Listener. The constructor subscribes this presenter to nine event ids on the
 * ProcessManager singleton, and unregister drops the same nine. bindThread, or a detail, topic or
 * publish reply, rebuilds the list from a Moment through MessageItemBuilder. Content, praise and
 * comment-delete replies then edit that list in place. Replies are matched to this presenter by
 * sourceType, threadId or sourceId, and every change reaches the listener through notifyListener
 * as a fresh copy of the list.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupMember;
import com.obdarex.core.process.db.entity.MemberListMessage;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.event.AlbumTagAddResponse;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDetailResponse;
import com.obdarex.core.process.event.FeedPublishResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.event.TopicDetailResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedPresenter implements ProcessListener {

    /**
     * Receives every list change: onItemsChanged gets a copy of the list, the kind of change and
     * the single item involved, which is null when bindThread or a detail, topic or publish reply
     * rebuilt the whole list.
     */
    public interface Listener {
        void onItemsChanged(Moment thread, UpdateType updateType, List<FeedItem> items, FeedItem updated);
        /**
         * Called once after the reload that a matching tag-add reply started, and after a new
         * comment has been appended at the end of the list.
         */
        void onRefreshComplete();
    }

    /**
     * Refresh is also sent for praise changes, together with the edited FeedEntity, so it does not
     * always mean a full rebuild.
     */
    public enum UpdateType {
        UpdateType_Refresh,
        UpdateType_Add,
        UpdateType_Delete,
        UpdateType_Update
    }

    /**
     * Passed to MessageItemBuilder each time the list is rebuilt from a Moment.
     */
    private int pageSize;
    /**
     * Null until bindThread or a successful detail or topic reply sets it; content, praise and
     * comment-delete replies are ignored while it is null.
     */
    private Moment thread;
    /**
     * Owned by this presenter and edited in place; listeners only get copies of the list, though
     * the items inside are the same objects.
     */
    private List<FeedItem> items = new ArrayList<FeedItem>();
    private Listener listener;
    /**
     * Set by a matching tag-add reply and cleared once the next successful detail or topic reply
     * has been handled.
     */
    private AtomicBoolean refreshPending = new AtomicBoolean(false);

    /**
     * Compared with tag-add feed ids and publish group ids; a value of zero or less also lets new
     * comments take the cached author's name and avatar.
     */
    private long sourceId;
    /**
     * Id that detail, topic, content, praise and comment-delete replies must carry; a matching
     * publish reply replaces it.
     */
    private long threadId;
    /**
     * Picks the request sent by requestData and the position given to the thread and to new
     * comments: 10 when it is 2, otherwise 6.
     */
    private int sourceType;
    /**
     * Stays null until a successful UserMapResponse arrives.
     */
    private Contact author;

    /**
     * Registration happens here, so events arrive as soon as the presenter is built, before any
     * listener or thread is set. The closing request for the current user's contact data is what
     * later fills author through a UserMapResponse.
     */
    public FeedPresenter(long oldSourceId, long oldThreadId, int pageSize, int oldSourceType) {
        sourceId = oldSourceId;
        threadId = oldThreadId;
        this.pageSize = pageSize;
        sourceType = oldSourceType;
        // Every event on any of these ids reaches onProcessEvent, which filters by reply type.
        ProcessManager.getInstance().addListener(61444, this);
        ProcessManager.getInstance().addListener(45060, this);
        ProcessManager.getInstance().addListener(61448, this);
        ProcessManager.getInstance().addListener(61447, this);
        ProcessManager.getInstance().addListener(61449, this);
        ProcessManager.getInstance().addListener(28681, this);
        ProcessManager.getInstance().addListener(8193, this);
        ProcessManager.getInstance().addListener(3, this);
        ProcessManager.getInstance().addListener(61441, this);
        // 主动查询一次昵称、头像等信息（cp缓存），刷新界面使用
        ContactSyncManager.requestUser(LoginUserManager.getInstance().getUid());
    }

    /**
     * Removes exactly the ids added by the constructor; until it is called the presenter stays
     * registered and keeps reacting to events.
     */
    public void unregister() {
        ProcessManager.getInstance().removeListener(61444, this);
        ProcessManager.getInstance().removeListener(45060, this);
        ProcessManager.getInstance().removeListener(61448, this);
        ProcessManager.getInstance().removeListener(61447, this);
        ProcessManager.getInstance().removeListener(61449, this);
        ProcessManager.getInstance().removeListener(28681, this);
        ProcessManager.getInstance().removeListener(8193, this);
        ProcessManager.getInstance().removeListener(3, this);
        ProcessManager.getInstance().removeListener(61441, this);
    }

    /**
     * A null moment is ignored and leaves the current list untouched; otherwise the moment
     * replaces the thread and gets its position before the list is rebuilt.
     */
    public void bindThread(Moment moment) {
        if (moment == null) {
            return;
        }
        thread = moment;
        if (2 == sourceType) {
            thread.setPosition(10);
        } else {
            thread.setPosition(6);
        }
        items.clear();
        // The list is cleared before rebuilding, so items from an earlier thread never mix with
        // the new ones.
        items.addAll(MessageItemBuilder.buildMessageItems(thread, pageSize));
        notifyListener(thread, UpdateType.UpdateType_Refresh, items, null);
    }

    /**
     * Type 1 asks for topic details by thread id, types 0 and 2 ask for feed details, and any
     * other type sends nothing. The answer comes back later through onProcessEvent.
     */
    public void requestData() {
        switch (sourceType) {
            case 1:
                FeedCommands.requestTopicDetail(threadId);
                break;
            case 0:
                FeedCommands.requestFeedDetail(sourceType, sourceId, threadId);
                break;
            case 2:
                FeedCommands.requestFeedDetail(sourceType, sourceId, threadId);
                break;
        }
    }

    /**
     * A null listener stops notifications, and a newly set listener gets no replay of earlier
     * changes.
     */
    public void setListener(Listener oldListener) {
        listener = oldListener;
    }

    /**
     * Synchronized on this presenter; the new ArrayList lets the listener keep or reorder its list
     * without touching items.
     */
    private synchronized void notifyListener(Moment moment, UpdateType updateType, List<FeedItem> its, FeedItem updated) {
        if (listener != null) {
            listener.onItemsChanged(moment, updateType, new ArrayList<FeedItem>(its), updated);
        }
    }

    private void notifyRefreshed () {
        if (listener != null) {
            listener.onRefreshComplete();
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof FeedDetailResponse) {
            FeedDetailResponse detailNotify = (FeedDetailResponse) event;
            // Only a reply for this feed is handled: the count field must equal sourceType and the
            // news id must equal threadId.
            if (detailNotify.getFeedType() == sourceType && detailNotify.getNewsId() == threadId) {
                if (detailNotify.getResultCode() == 0) {
                    // The reply's moment replaces the thread and then gets the same position
                    // bindThread would give it.
                    thread = detailNotify.getMoment();
                    if (2 == sourceType) {
                        thread.setPosition(10);
                    } else {
                        thread.setPosition(6);
                    }
                    items.clear();
                    items.addAll(MessageItemBuilder.buildMessageItems(thread, pageSize));
                    notifyListener(thread, UpdateType.UpdateType_Refresh, items, null);
                    // refreshPending is set only by AlbumTagAddResponse, so onRefreshComplete fires
                    // once, after the reload that the tag change asked for.
                    if (refreshPending.get()) {
                        notifyRefreshed();
                        refreshPending.set(false);
                    }
                } else {
                    // On failure nothing is rebuilt, but the current list, possibly empty with a
                    // null thread, is still sent as a Refresh.
                    notifyListener(thread, UpdateType.UpdateType_Refresh, items, null);
                }
            }
        } else if (event instanceof TopicDetailResponse) {
            TopicDetailResponse userReply = (TopicDetailResponse) event;
            // Matched on the news id alone, and the topic always gets position 6 whatever
            // sourceType is.
            if (userReply.getNewsId() == threadId) {
                if (userReply.getResultCode() == 0) {
                    thread = userReply.getTopic();
                    thread.setPosition(6);
                    items.clear();
                    items.addAll(MessageItemBuilder.buildMessageItems(thread, pageSize));
                    notifyListener(thread, UpdateType.UpdateType_Refresh, items, null);
                    if (refreshPending.get()) {
                        notifyRefreshed();
                        refreshPending.set(false);
                    }
                } else {
                    notifyListener(thread, UpdateType.UpdateType_Refresh, items, null);
                }
            }
        } else if (event instanceof ContentResponse) {
            // Content replies only edit an existing list, so they are dropped until a thread is
            // known.
            if (null == thread) {
                return;
            }
            final ContentResponse contentReply = (ContentResponse) event;
            // The reply's status must equal sourceType and its content id must equal threadId.
            if (contentReply.getStatus() == sourceType && contentReply.getContentId() == threadId) {
                // Result code 0 turns the sent content into a comment item; any other code removes
                // the pending item equal to that content.
                if (contentReply.getResultCode() == 0) {
                    MomentComment comment = MessageItemBuilder.applyCommentCode(contentReply.getContent());
                    if (2 == sourceType) {
                        comment.setPosition(10);
                    } else {
                        comment.setPosition(6);
                    }
                    // When sourceId is not positive, the new comment takes its name and avatar
                    // from the user's own entry in the user map. Before a UserMapResponse
                    // succeeds, author is null and the comment keeps its own values.
                    if (sourceId <= 0 && author != null) {
                        comment.setDisplayName(author.getName());
                        comment.setAvatar(author.getAvatarUrl());
                    }
                    //设置喜欢的标志
                    if (comment.getId() <= 0) {
                        for (int k = 0; k < items.size(); k++) {
                            final FeedItem it = items.get(k);
                            if (it instanceof FeedEntity) {
                                FeedEntity feedEntity = (FeedEntity) it;
                                feedEntity.setFeedId(feedEntity.getFeedId() + 1); // 增加评论数目
                                feedEntity.setPraiseCount(1);
                                notifyListener(thread, UpdateType.UpdateType_Update, items, feedEntity);
                            }
                        }
                    }
                    // If an item equal to the sent content is found, the comment replaces it at
                    // the same index and the method returns without an Add or onRefreshComplete.
                    // Items of type -8 met before it are removed as the scan goes. If nothing
                    // matches, the comment is appended at the end, sent as an Add, and
                    // onRefreshComplete follows.
                    for (int i = 0; i < items.size(); i++) {
                        final FeedItem it = items.get(i);
                        if (contentReply.getContent().equals(it)) {
                            items.set(i, comment);
                            notifyListener(thread, UpdateType.UpdateType_Update, items, it);
                            return;
                        } else if (it.getType() == -8) {
                            items.remove(i);
                            notifyListener(thread, UpdateType.UpdateType_Delete, items, it);
                        }
                    }
                    items.add(comment);
                    notifyListener(thread, UpdateType.UpdateType_Add, items, comment);
                    notifyRefreshed();
                } else {
                    // 删除评论
                    for (int i = 0; i < items.size(); i++) {
                        final FeedItem it = items.get(i);
                        if (contentReply.getContent().equals(it)) {
                            items.remove(i);
                            notifyListener(thread, UpdateType.UpdateType_Delete, items, it);

                            // Only the first equal item is removed, then a placeholder comment is
                            // appended if no comment is left.
                            ensureHeaderItem();
                            break;
                        }
                    }

                    //喜欢的标志
                    for (int k = 0; k < items.size(); k++) {
                        // Runs for every FeedEntity even when no item matched above: feedId drops
                        // by one, and praiseCount is reset to 0 only if no MomentComment by the
                        // current user remains.
                        final FeedItem it = items.get(k);
                        if (it instanceof FeedEntity) {
                            FeedEntity feedEntity = (FeedEntity) it;
                            feedEntity.setFeedId(feedEntity.getFeedId() - 1); // 减少评论数目
                            boolean hasMe = false;
                            for (int i = 0; i < items.size(); i++) {
                                final FeedItem item = items.get(i);
                                if (item instanceof MomentComment && ((MomentComment) item).getUid() == LoginUserManager.getInstance().getUid()) {
                                    hasMe = true;
                                    break;
                                }
                            }
                            if (!hasMe) {
                                feedEntity.setPraiseCount(0);
                            }
                            notifyListener(thread, UpdateType.UpdateType_Update, items, feedEntity);
                        }
                    }
                }
            }
        } else if (event instanceof FeedPraiseResponse) {
            if (null == thread) {
                return;
            }
            FeedPraiseResponse pairReply = (FeedPraiseResponse) event;
            if (pairReply.getFeedType() == sourceType && pairReply.getFeedId() == threadId) {
                // Only the first FeedEntity in the list is edited; the loop breaks after it.
                if (pairReply.getResultCode() == 0) {
                    for (FeedItem it : items) {
                        if (it instanceof FeedEntity) {
                            FeedEntity feedEntity = (FeedEntity) it;
                            MemberListMessage members = feedEntity.getAuthor();
                            if (members.getMembers() != null) {
                                boolean hasMe = false;
                                for (int i = 0; i < members.getMembers().size(); i++) {
                                    GroupMember member = members.getMembers().get(i);
                                    if (member.getUid() == LoginUserManager.getInstance().getUid()) {
                                        hasMe = true;
                                        // The user's praiseNums and the list total grow by the
                                        // same firstId, and the feed's praise total mirrors the
                                        // list total. For
                                        // example, a total of 5 with firstId 1 gives 6.
                                        member.setPraiseNums(member.getPraiseNums() + pairReply.getPraiseNums());
                                        members.setCount(members.getCount() + pairReply.getPraiseNums());
                                        feedEntity.setPraiseTotal(members.getCount());
                                        break;
                                    }
                                }
                                // First praise by this user: a new member goes to the head of the
                                // list and commentCount is set to 1. For example, a total of 0
                                // with a reply count of 3 gives a member with 3 and a praise total
                                // of 3.
                                if (!hasMe) { // 由没赞-->赞
                                    GroupMember member = new GroupMember();
                                    member.setPraiseNums(pairReply.getPraiseNums());
                                    member.setUid(LoginUserManager.getInstance().getUid());
                                    members.getMembers().add(0, member);
                                    members.setCount(members.getCount() + pairReply.getPraiseNums());
                                    feedEntity.setPraiseTotal(members.getCount());
                                    feedEntity.setCommentCount(1);
                                }
                            } else {
                                // A null member list is replaced by a new one holding only the
                                // current user, with the same totals as the first-praise path.
                                members.setMembers(new ArrayList<GroupMember>());
                                GroupMember member = new GroupMember();
                                member.setPraiseNums(pairReply.getPraiseNums());
                                member.setUid(LoginUserManager.getInstance().getUid());
                                members.getMembers().add(0, member);
                                members.setCount(members.getCount() + pairReply.getPraiseNums());
                                feedEntity.setPraiseTotal(members.getCount());
                                feedEntity.setCommentCount(1);
                            }
                            notifyListener(thread, UpdateType.UpdateType_Refresh, items, feedEntity);
                            break;
                        }
                    }
                } else {
                    // A failed reply takes the praise back, but only when the FeedEntity has a
                    // member list; when its list is null the scan moves on to the next FeedEntity.
                    for (FeedItem it : items) {
                        if (it instanceof FeedEntity) {
                            FeedEntity feedEntity = (FeedEntity) it;
                            MemberListMessage members = feedEntity.getAuthor();
                            if (members.getMembers() != null) {
                                for (int i = 0; i < members.getMembers().size(); i++) {
                                    GroupMember member = members.getMembers().get(i);
                                    if (member.getUid() == LoginUserManager.getInstance().getUid()) {
                                        // For example, a member with 3 and a reply count of 1
                                        // keeps 2; with 1 and 1 the difference is 0, so the member
                                        // is removed and commentCount reset to 0. The list total
                                        // drops by the reply count either way.
                                        if (member.getPraiseNums() - pairReply.getPraiseNums() > 0) {
                                            member.setPraiseNums(member.getPraiseNums() - pairReply.getPraiseNums());
                                        } else {
                                            members.getMembers().remove(i);
                                            feedEntity.setCommentCount(0);
                                        }
                                        members.setCount(members.getCount() - pairReply.getPraiseNums());
                                        feedEntity.setPraiseTotal(members.getCount());
                                        break;
                                    }
                                }
                                // Sent even when the current user was not in the list and nothing
                                // changed.
                                notifyListener(thread, UpdateType.UpdateType_Refresh, items, feedEntity);
                                break;
                            }
                        }
                    }
                }
            }
        } else if (event instanceof FeedCommentDeleteResponse) {
            if (null == thread) {
                return;
            }
            final FeedCommentDeleteResponse timeRangeReply = (FeedCommentDeleteResponse) event;
            // feedId carries the thread id, commentId the comment id and sequenceNo the sequence
            // number.
            if (timeRangeReply.getFeedType() == sourceType && timeRangeReply.getFeedId() == threadId) {
                // Only successful replies are handled; a comment matches by a positive comment id
                // or a positive sequence number, and only the first match is removed.
                if (timeRangeReply.getResultCode() == 0) {
                    boolean removed = false;
                    // 删除评论
                    for (int i = 0; i < items.size(); i++) {
                        final FeedItem it = items.get(i);
                        if (it instanceof MomentComment) {
                            MomentComment comment = (MomentComment) it;
                            if ((comment.getId() == timeRangeReply.getCommentId() && timeRangeReply.getCommentId() > 0) ||
                                    (comment.getSequenceNo() == timeRangeReply.getSequenceNo() && timeRangeReply.getSequenceNo() > 0)) {
                                items.remove(i);
                                removed = true;
                                notifyListener(thread, UpdateType.UpdateType_Delete, items, it);

                                ensureHeaderItem();
                                break;
                            }
                        }
                    }

                    //喜欢的标志
                    for (int k = 0; removed && k < items.size(); k++) {
                        // Count updates run only after a removal: each FeedEntity loses one from
                        // feedId and gets praiseCount 0 if the current user has no comment left.
                        final FeedItem it = items.get(k);
                        if (it instanceof FeedEntity) {
                            FeedEntity feedEntity = (FeedEntity) it;
                            feedEntity.setFeedId(feedEntity.getFeedId() - 1); // 减少评论数目
                            boolean hasMe = false;
                            for (int i = 0; i < items.size(); i++) {
                                final FeedItem item = items.get(i);
                                if (item instanceof MomentComment && ((MomentComment) item).getUid() == LoginUserManager.getInstance().getUid()) {
                                    hasMe = true;
                                    break;
                                }
                            }
                            if (!hasMe) {
                                feedEntity.setPraiseCount(0);
                            }
                            notifyListener(thread, UpdateType.UpdateType_Update, items, feedEntity);
                        }
                    }
                }
            }
        } else if (event instanceof AlbumTagAddResponse) {
            AlbumTagAddResponse tagResponse = (AlbumTagAddResponse) event;
            // The reply must carry sourceId as its feed id and threadId as its group id; a match
            // reloads the thread and marks onRefreshComplete as due after the reload.
            if (tagResponse.getResultCode() == 0 && tagResponse.getFeedId() == sourceId && tagResponse.getGroupId() == threadId) {
                refreshPending.set(true);
                requestData();
            }
        } else if (event instanceof UserMapResponse) {
            UserMapResponse response = (UserMapResponse) event;
            // Failed replies keep the previous author; a successful one replaces it with whatever
            // the map holds for the current user.
            if (response.getResultCode() == 0) {
                author = response.getUserMap().get(LoginUserManager.getInstance().getUid());
            }
        } else if (event instanceof FeedPublishResponse) {
            FeedPublishResponse response = (FeedPublishResponse) event;
            // A published moment is adopted only when its group ids include sourceId and its
            // parent id equals the current thread's; nothing happens before a thread is set.
            // threadId then follows its news id, so later replies are matched against the new id.
            if (response.getGroupIds() != null && response.getGroupIds().contains(sourceId)) {
                if (thread != null && response.getMoment().getParentId() == thread.getParentId()) {
                    threadId = response.getMoment().getNewsId();
                    thread = response.getMoment();
                    thread.setPosition(6);
                    items.clear();
                    items.addAll(MessageItemBuilder.buildMessageItems(thread, pageSize));
                    notifyListener(thread, UpdateType.UpdateType_Refresh, items, null);
                }
            }
        }
    }

    /**
     * Called after each comment removal. The placeholder is itself a MomentComment, so later calls
     * add no second one while it stays; it is appended at the end and sent as an Add.
     */
    private void ensureHeaderItem() { // 如果列表中没有评论，添加一个占位评论项
        boolean hasComment = false;
        for (int i = 0; i < items.size(); i++) {
            final FeedItem it = items.get(i);
            if (it instanceof MomentComment) {
                hasComment = true;
                break;
            }
        }
        if (!hasComment) {
            MomentComment placeholder = MessageItemBuilder.createPlaceholderComment();
            items.add(placeholder);
            notifyListener(thread, UpdateType.UpdateType_Add, items, placeholder);
        }
    }

}
