/*
 * Pages the feed of posts from followed groups into display rows and reports each change to one
 * listener. loadFirstPage and loadNextPage send pull requests, and onProcessEvent handles the
 * answers: pull type 4 replaces the rows, any other type appends them, and the insert time of each
 * page's last post becomes the cursor for the next page. Delete, praise, content and
 * comment-delete responses edit the matching cached rows in place, while successful follow add or
 * delete responses request the first page again. Every notification carries a copy of the rows,
 * the kind of update, the changed row if any, and whether paging has reached its end.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldFollowAddResponse;
import com.obdarex.core.process.event.WorldFollowDeleteResponse;
import com.obdarex.core.process.event.WorldFollowFeedsResponse;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.login.provider.LoginUserManager;

import java.util.ArrayList;
import java.util.List;

public class PagedFeedManager implements ProcessListener {

    public enum UpdateType {
        UpdateType_Refresh,
        UpdateType_LoadMore,
        UpdateType_Delete,
        UpdateType_Update
    }

    private int pageType = 0;
    /**
     * Cursor for loadNextPage: the insert time of the last post in the most recent non-empty page,
     * 0 until one arrives; an empty refresh leaves it unchanged.
     */
    private long lastId = 0;
    /**
     * Rows built by MessageEntityBuilder with position 4; one post may occupy several rows sharing
     * its item id.
     */
    private List<FeedItem> items;
    private UpdateListener listener;

    public interface UpdateListener {
        void onUpdate(boolean success, UpdateType type, List<FeedItem> items, FeedItem changed, boolean finish);
    }

    public PagedFeedManager() {
        items = new ArrayList<FeedItem>();
        ProcessManager.getInstance().addListener(36873, this);
        ProcessManager.getInstance().addListener(61446, this);
        ProcessManager.getInstance().addListener(61447, this);
        ProcessManager.getInstance().addListener(61448, this);
        ProcessManager.getInstance().addListener(61449, this);
        ProcessManager.getInstance().addListener(36866, this);
        ProcessManager.getInstance().addListener(36867, this);
    }

    /**
     * Cursor 0 with pull type 4, which onProcessEvent treats as a refresh that replaces every row.
     */
    public void loadFirstPage() {
        GroupFollowSync.requestPulled(0L, 4, 20);
    }

    /**
     * Pull type 2 falls into the append branch of onProcessEvent, like any type other than 4.
     */
    public void loadNextPage() {
        // next page after the last loaded item
        GroupFollowSync.requestPulled(lastId, 2, 20);
    }

    public synchronized void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is not compared: whatever listener is set is cleared.
     */
    public synchronized void clearListener(UpdateListener listener) {
        this.listener = null;
    }

    /**
     * The listener gets a copy, so later edits of items do not change a list it still holds.
     */
    private synchronized void notifyListener(boolean success, UpdateType type, List<FeedItem> items, FeedItem changed, boolean finish) {
        if (listener != null) {
            listener.onUpdate(success, type, new ArrayList<FeedItem>(items), changed, finish);
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity response) {
        if (response instanceof WorldFollowFeedsResponse) {
            WorldFollowFeedsResponse roomMembersResponse = (WorldFollowFeedsResponse) response;
            // A failed pull is reported as a LoadMore failure whatever its pull type, and the rows
            // are left as they were.
            if (roomMembersResponse.getResultCode() == 0) {
                int type = roomMembersResponse.getPullType();
                List<Moment> members = roomMembersResponse.getFeeds();
                if (type == 4) {
                    if (members != null && members.size() > 0) {
                        items.clear();
                        items.addAll(MessageEntityBuilder.buildMessageList(members, 4));
                        // The listener is called before lastId moves, so a loadNextPage issued
                        // from inside onUpdate still uses the previous cursor.
                        notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
                        // Example: posts with insert times 900, 850 and 800 set lastId to 800, and
                        // the next page is requested from 800.
                        lastId = members.get(members.size() - 1).getInsertTime();
                    } else {
                        // An empty refresh clears the rows but does not set finish.
                        items.clear();
                        notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
                    }
                } else {
                    if (members != null && members.size() > 0) {
                        items.addAll(MessageEntityBuilder.buildMessageList(members, 4));
                        notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, false);
                        lastId = members.get(members.size() - 1).getInsertTime();
                    } else {
                        // An empty appended page leaves the rows as they are and sets finish to
                        // true to mark the end of paging.
                        notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, true);
                    }
                }
            } else {
                notifyListener(false, UpdateType.UpdateType_LoadMore, items, null, false);
            }
        } else if (response instanceof FeedDeleteResponse) {
            // Failed deletes change nothing; a successful one is reported as a Refresh even if no
            // row matched or the feed id is not positive.
            if (response.getResultCode() == 0 && items != null) {
                FeedDeleteResponse idPairResponse = (FeedDeleteResponse) response;
                if (!items.isEmpty()&& idPairResponse.getFeedId() > 0) {
                    // Walking backwards keeps unvisited indices valid after each removal, and
                    // every row of the post is removed. Example: ids [3, 8, 8, 5] with feed id 8
                    // visit i = 3, 2, 1 and leave [3, 5].
                    for (int i = items.size() - 1; i >= 0; --i) {
                        FeedItem item = items.get(i);
                        if (item.getItemId() == idPairResponse.getFeedId()) {
                            items.remove(i);
                        }
                    }
                }
                notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
            }
        } else if (response instanceof FeedPraiseResponse && items != null) {
            // The first id is a delta on the praise total, added on success, subtracted otherwise.
            // commentCount is 1 while the total is positive.
            FeedPraiseResponse idPairAckResponse = (FeedPraiseResponse) response;
            for (FeedItem item : items) {
                if (item.getItemId() == idPairAckResponse.getFeedId() && item instanceof FeedEntity) {
                    FeedEntity feed = (FeedEntity) item;
                    if (idPairAckResponse.getResultCode() == 0) {
                        feed.setPraiseTotal(feed.getPraiseTotal() + idPairAckResponse.getPraiseNums());
                    } else {
                        feed.setPraiseTotal(feed.getPraiseTotal() - idPairAckResponse.getPraiseNums());
                    }
                    feed.setCommentCount(feed.getPraiseTotal() > 0 ? 1 : 0);
                    // Only the first matching FeedEntity is changed; other rows with the same id
                    // keep their values.
                    notifyListener(true, UpdateType.UpdateType_Update, items, feed, false);
                    return;
                }
            }
        } else if (response instanceof ContentResponse && items != null) {
            ContentResponse contentResponse = (ContentResponse) response;
            if (contentResponse.getContent() != null) {
                for (FeedItem item : items) {
                    if (item.getItemId() == contentResponse.getContentId() && item instanceof FeedEntity) {
                        FeedEntity feed = (FeedEntity) item;
                        // The index is found through equals on the content object, before the
                        // result code is checked.
                        int index = feed.getComments().indexOf(contentResponse.getContent());
                        if (contentResponse.getResultCode() == 0) {
                            // On success, a content whose id is not positive raises feedId by one,
                            // while a positive id leaves feedId alone; either way the content
                            // replaces its equal entry or is appended, and praiseCount becomes 1.
                            // On failure feedId drops by one and the comments stay as they are.
                            if (contentResponse.getContent().getId() <= 0) {
                                feed.setFeedId(feed.getFeedId() + 1);
                            }
                            if (index >= 0) {
                                feed.getComments().set(index, contentResponse.getContent());
                            } else {
                                feed.getComments().add(contentResponse.getContent());
                            }
                            feed.setPraiseCount(1);
                        } else {
                            feed.setFeedId(feed.getFeedId() - 1);
                        }
                        notifyListener(true, UpdateType.UpdateType_Update, items, feed, false);
                        // Returning here stops at the first matching FeedEntity.
                        return;
                    }
                }
            }
        } else if (response instanceof FeedCommentDeleteResponse && items != null) {
            if (response.getResultCode() == 0) {
                FeedCommentDeleteResponse timeRangeStatsRequest = (FeedCommentDeleteResponse) response;
                for (FeedItem item : items) {
                    if (item.getItemId() == timeRangeStatsRequest.getFeedId() && item instanceof FeedEntity) {
                        FeedEntity feed = (FeedEntity) item;
                        // feedId drops by one even when no comment has the given id.
                        feed.setFeedId(feed.getFeedId() - 1);
                        for (MomentComment comment : feed.getComments()) {
                            if (comment.getId() == timeRangeStatsRequest.getCommentId()) {
                                feed.getComments().remove(comment);
                                // The break ends iteration right after the removal, so the
                                // for-each never resumes on the changed list.
                                break;
                            }
                        }
                        // praiseCount is recomputed from the remaining comments: 1 if any of them
                        // was written by the logged-in user, else 0.
                        feed.setPraiseCount(0);
                        for (MomentComment comment : feed.getComments()) {
                            if (comment.getUid() == LoginUserManager.getInstance().getUid()) {
                                feed.setPraiseCount(1);
                                break;
                            }
                        }
                        notifyListener(true, UpdateType.UpdateType_Update, items, feed, false);
                        return;
                    }
                }
            }
        } else if (response instanceof WorldFollowAddResponse && items != null) {
            WorldFollowAddResponse roomJoinRequest = (WorldFollowAddResponse) response;
            if (roomJoinRequest.getResultCode() == 0) {
                // Following a group reloads the feed from the top; the old rows stay until the new
                // first page arrives.
                loadFirstPage();
            }
        } else if (response instanceof WorldFollowDeleteResponse && items != null) {
            WorldFollowDeleteResponse roomLeaveRequest = (WorldFollowDeleteResponse) response;
            // Unfollowing reloads the same way, so rows from the dropped group vanish with the new
            // first page.
            if (roomLeaveRequest.getResultCode() == 0) {
                loadFirstPage();
            }
        }
    }
}
