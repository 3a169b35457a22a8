/*
 * Holds the rows of the recommended feed, fetched page by page from page 1, and reports each
 * change to one listener. refresh asks for page 1 unless the rows were filled less than three
 * minutes ago, in which case it resends the cached rows; loadMore asks for the page after the last
 * accepted one, and each request carries the banner sequence saved by removeFeedCard. A successful
 * page 1 replaces the rows with the header entries and the posts, with group choices spliced among
 * them, while later pages append posts only; buildRows turns all of them into rows. Delete,
 * praise, content and comment-delete responses edit cached rows in place, and a live list response
 * refreshes the LiveSummary row.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.LiveInfo2;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.GroupPage;
import com.obdarex.core.process.db.entity.TopicCategory;
import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldFeaturedResponse;
import com.obdarex.core.process.event.LiveFeatureListResponse;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class RecommendFeedManager implements ProcessListener {
    /**
     * Created by getInstance on first use; the constructor is public too, and every instance it
     * builds registers for the same events.
     */
    private static RecommendFeedManager instance = null;
    private List<FeedItem> items;
    private UpdateListener listener;
    /**
     * Number of the last page accepted, 0 before any; loadMore requests pageIndex + 1.
     */
    private int pageIndex = 0;

    /**
     * 上次刷新 页面时间
     */
    public long lastRefreshTime;

    public enum UpdateType {
        UpdateType_Refresh,
        UpdateType_LoadMore,
        UpdateType_Delete,
        UpdateType_Update
    }

    public interface UpdateListener {
        void onUpdate(boolean success, UpdateType type, List<FeedItem> items, FeedItem changed, boolean finish);
    }

    public RecommendFeedManager() {
        items = new ArrayList<FeedItem>();
        ProcessManager.getInstance().addListener(36872, this);
        ProcessManager.getInstance().addListener(61446, this);
        ProcessManager.getInstance().addListener(61447, this);
        ProcessManager.getInstance().addListener(61448, this);
        ProcessManager.getInstance().addListener(61449, this);
        ProcessManager.getInstance().addListener(1114130, this);
    }

    public static RecommendFeedManager getInstance() {
        if (instance == null) {
            instance = new RecommendFeedManager();
        }
        return instance;
    }

    public void refresh(boolean autoLoad) {
        // The window is 3 * 60 * 1000 = 180000 ms. Example: 100 s after the last fill with
        // autoLoad false, 100000 is not above 180000, so the cached rows are sent again as a
        // Refresh without any request; autoLoad true always requests.
        if (System.currentTimeMillis() - lastRefreshTime > 3 * 60 * 1000 || autoLoad) {
            long bannerSeq = PreferenceStore.getInstance().getLong("key_worldrecommend_banner_seq", 0L);
            // The last argument is true only when no rows are cached.
            GroupFollowSync.requestPage(1, bannerSeq, items == null || items.isEmpty());
        } else {
            notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
        }
    }

    /**
     * The answer is accepted only while its page number still equals pageIndex + 1.
     */
    public void loadMore() {
        long bannerSeq = PreferenceStore.getInstance().getLong("key_worldrecommend_banner_seq", 0L);
        GroupFollowSync.requestPage(pageIndex + 1, bannerSeq, false);
    }

    /**
     * A listener set after rows exist receives them at once as a Refresh.
     */
    public synchronized void setListener(UpdateListener listener) {
        this.listener = listener;
        if (items != null && !items.isEmpty()) {
            notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
        }
    }

    public synchronized void clearListener() {
        listener = null;
    }

    private synchronized void notifyListener(boolean success, UpdateType type, List<FeedItem> items, FeedItem changed, boolean finish) {
        if (listener != null) {
            listener.onUpdate(success, type, new ArrayList<FeedItem>(items), changed, finish);
        }
    }

    /**
     * Saves the sequence passed in, then removes only the first NewsLiveEntry row and notifies as
     * a Refresh; when no such row exists, nothing is sent.
     */
    public synchronized void removeFeedCard(long bannerSeq) {
        PreferenceStore.getInstance().putValue("key_worldrecommend_banner_seq", bannerSeq);
        long localSeq = PreferenceStore.getInstance().getLong("key_worldrecommend_banner_seq", 0L);
        if (localSeq == bannerSeq && items != null) {
            for (int i = 0; i < items.size(); ++i) {
                FeedItem item = items.get(i);
                if (item instanceof NewsLiveEntry) {
                    // Breaking right after the removal keeps the loop from reading the shifted
                    // indices.
                    items.remove(i);
                    notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
                    break;
                }
            }
        }
    }

    /**
     * The page's rows in the server's order: each post becomes its rows (header, items, footer, as
     * the group feed builds them, position 2), and the header entries (banner, activities, topic,
     * lives) become their rows as MessageExpander types them.
     */
    private static List<FeedItem> buildRows(List members) {
        List<FeedItem> rows = new ArrayList<FeedItem>();
        for (Object member : members) {
            // Each member goes to the builders in a one-element list, so posts and header entries
            // are expanded one at a time and the server order is kept.
            List one = new ArrayList();
            one.add(member);
            if (member instanceof Moment) {
                rows.addAll(MessageEntityBuilder.buildMessageListWithPreviews(one, null, 2, false));
            } else {
                rows.addAll(MessageExpander.expandMessages(one, 2));
            }
        }
        return rows;
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity response) {
        if (response instanceof WorldFeaturedResponse) {
            WorldFeaturedResponse roomDetailResponse = (WorldFeaturedResponse) response;
            // Only page 1 or the page after the last accepted one is handled; stale or repeated
            // answers are dropped. Example: with pageIndex 3, page 3 is ignored, while page 4 or
            // page 1 is taken.
            if (pageIndex + 1 == roomDetailResponse.getPage() || 1 == roomDetailResponse.getPage()) {
                if (roomDetailResponse.getResultCode() == 0) {
                    // get members
                    pageIndex = roomDetailResponse.getPage();
                    List members = roomDetailResponse.getFeeds();
                    NewsLiveEntry owner = roomDetailResponse.getBanner();
                    LiveItemList admins = roomDetailResponse.getActivities();
                    LiveSummary share = roomDetailResponse.getLiveTop();
                    TopicCategory app = roomDetailResponse.getTopic();
                    List<GroupPage> tags = roomDetailResponse.getGroupChoices();
                    if (members != null && members.size() > 0) {
                        // Rows are cleared only when page 1 has posts; an empty page 1 keeps the
                        // old rows.
                        if (pageIndex == 1) {
                            items.clear();
                            List headers = new ArrayList();
                            if (owner != null) {
                                headers.add(owner);
                            }
                            if (admins != null) {
                                headers.add(admins);
                            }
                            if (app != null) {
                                headers.add(app);
                            }
                            if (share != null) {
                                headers.add(share);
                            }
                            // Group choices are inserted into the post list itself, in list order
                            // and each at its offset, so every insertion shifts later positions;
                            // an offset not below the current size is skipped. Example: 5 posts
                            // with offsets 2 and 10 put the first choice at index 2, giving 6
                            // entries, and skip the second because 6 is not above 10.
                            if (tags != null && !tags.isEmpty()) {
                                for (GroupPage page : tags) {
                                    int offset = page.getOffset();
                                    if (members.size() > offset) {
                                        members.add(offset, page);
                                    }
                                }
                            }
                            // Headers are prepended after the splice, so choice offsets count
                            // posts and earlier choices but not headers; their order is banner,
                            // activities, topic, live.
                            members.addAll(0, headers);
                        }
                        // Later pages skip the header step and append their posts as rows at the
                        // end.
                        items.addAll(buildRows(members));
                        lastRefreshTime = System.currentTimeMillis();
                        notifyListener(true, roomDetailResponse.getPage() == 1 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null, false);
                    } else {
                        // finish is true only for an empty page after the first; an empty page 1
                        // is sent as a plain Refresh.
                        notifyListener(true, roomDetailResponse.getPage() == 1 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null, pageIndex == 1 ? false : true);
                    }
                } else {
                    // A failure changes neither the rows nor pageIndex.
                    notifyListener(false, roomDetailResponse.getPage() == 1 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null, false);
                }
            }
        } else if (response instanceof FeedDeleteResponse) {
            if (response.getResultCode() == 0 && items != null) {
                FeedDeleteResponse idPairResponse = (FeedDeleteResponse) response;
                // Scanning from the end keeps indices valid as rows are removed; every row
                // carrying the deleted post's id goes, and the Refresh is sent even when none
                // matched.
                if (!items.isEmpty()&& idPairResponse.getFeedId() > 0) {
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
            // The first id is a delta: it is added to the praise total on success and subtracted
            // otherwise. commentCount becomes 1 while the total is positive. Only the first
            // matching FeedEntity changes.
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
                            // On success, a content with a non-positive id raises feedId by one,
                            // while a positive id leaves it alone; the content then replaces its
                            // equal entry or is appended, and praiseCount becomes 1. On failure
                            // only feedId drops by one.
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
                        // feedId drops by one even when no comment matches the id.
                        feed.setFeedId(feed.getFeedId() - 1);
                        for (MomentComment comment : feed.getComments()) {
                            if (comment.getId() == timeRangeStatsRequest.getCommentId()) {
                                feed.getComments().remove(comment);
                                // Breaking right after the removal keeps the for-each from
                                // continuing over the changed list.
                                break;
                            }
                        }
                        // praiseCount is recomputed: 1 if any remaining comment's uid equals the
                        // logged-in user's uid, else 0.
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
        } else if (response instanceof LiveFeatureListResponse) {
            LiveFeatureListResponse roomMemberListResponse = (LiveFeatureListResponse) response;
            // Only answers that succeeded and whose time is 0 are used; a null or empty live list
            // leaves the rows alone.
            if (0 == roomMemberListResponse.getTime() && roomMemberListResponse.getResultCode() == 0) {
                int total = roomMemberListResponse.getLiveTotal();
                ArrayList<LiveInfo2> member = roomMemberListResponse.getLives();
                if (member != null && member.size() > 0) {
                    // Only the first LiveSummary row is updated, in place, and reported as an
                    // Update with that row as the changed item; if no row is a LiveSummary,
                    // nothing is sent.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof LiveSummary) {
                            LiveSummary feedEntity = (LiveSummary) items.get(i);
                            feedEntity.setLiveTotal(total);
                            feedEntity.setLiveTop(member);
                            items.set(i, feedEntity);
                            notifyListener(true, UpdateType.UpdateType_Update, items, feedEntity, false);
                            return;
                        }
                    }
                }
            }
        }
    }
}
