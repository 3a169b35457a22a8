/*
 * Keeps the feed rows shown for one owner and reports each change to a single ListCallback; with a
 * positive groupId the list is requested with both ids, otherwise with ownerId alone. The
 * constructor subscribes to process responses and the bus and sends a first command. The first
 * EntityListResponse then fills cachedList and sends the first page request, and later responses
 * for refresh, paging, publish, delete, comments, praise and pinning edit displayItems in place.
 * loadedItems and pinnedItems hold the Moments behind the rows, while topCursor and bottomCursor
 * reject replies to older requests. unregister drops the subscriptions made here.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.ItemListEntity;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.EntityListResponse;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.ItemStateResponse;
import com.obdarex.core.process.event.ListQueryResponse;
import com.obdarex.core.process.event.FeedUserListResponse;
import com.obdarex.core.process.event.FeedPullMoreResponse;
import com.obdarex.core.process.event.FeedPublishResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.event.PhotoFeedPublishResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListPresenter implements ProcessListener {
    private long ownerId;
    private long groupId;
    /**
     * Insert time of the first item of the first page; a query reply is accepted only when its
     * cursor equals this value.
     */
    private long topCursor;
    /**
     * Insert time of the last server item received; paging requests send it and paging replies
     * must echo it, so a reply to an older request is ignored. Zero means no page has been
     * appended yet.
     */
    private long bottomCursor;
    private boolean dataLoaded = false;
    /**
     * Cleared when a page comes back short or empty; loadMore then answers at once with noMore
     * instead of asking again, and refresh sets it back.
     */
    private boolean hasMore = true;
    /**
     * Server Moments behind the ordinary rows; the pin handler looks items up here by newsId.
     */
    private List<Moment> loadedItems = new ArrayList<Moment>();
    /**
     * Null until the first EntityListResponse. Entries are matched by parentId: publishes without
     * a newsId are prepended here and removed once a positive newsId arrives. It is merged into
     * displayItems ahead of the server items.
     */
    private List<Moment> cachedList;
    /**
     * Moments shown as ItemListEntity rows, filled from a query reply's extra items and changed by
     * the pin state handler.
     */
    private List<Moment> pinnedItems = new ArrayList<Moment>();
    /**
     * Rows behind the callback; the callback only ever receives copies made in notifyListener.
     */
    private List<FeedItem> displayItems = Collections.synchronizedList(new ArrayList<FeedItem>());
    private ListCallback listener;

    public enum UpdateType {
        UpdateType_Refresh,
        UpdateType_LoadMore,
        UpdateType_Delete,
        UpdateType_Update
    }

    public interface ListCallback {
        void onListChanged(boolean result, UpdateType type, List<FeedItem> itemList, FeedItem item, boolean noMore);
        void onHeaderChanged(boolean isAdmin, int activeSize, int averageSize, int averageSlaveSize, String title, String subscript, String announceContent, String listName, int groupPermission);
    }

    /**
     * The registrations depend on groupId, and unregister repeats the same split, so a change here
     * needs the same change there. The first page request is sent from the EntityListResponse
     * handler, not from here.
     */
    public ListPresenter(long _ownerId, long _groupId) {
        ownerId = _ownerId;
        groupId = _groupId;
        // command ids of the responses handled in onProcessEvent
        if (groupId > 0) {
            ProcessManager.getInstance().addListener(61445, this);
        } else {
            ProcessManager.getInstance().addListener(61442, this);
            ProcessManager.getInstance().addListener(61443, this);
            ProcessManager.getInstance().addListener(61441, this);
            ProcessManager.getInstance().addListener(28685, this);
        }
        ProcessManager.getInstance().addListener(61446, this);
        ProcessManager.getInstance().addListener(61448, this);
        ProcessManager.getInstance().addListener(61447, this);
        ProcessManager.getInstance().addListener(61449, this);
        ProcessManager.getInstance().addListener(61454, this);
        ProcessManager.getInstance().addListener(61464, this);
        ProcessBus.getBus().register(this);
        FeedCommands.sendKickMember(ownerId, groupId);
    }

    /**
     * Only the owner-wide list sends a request, for 20 items at topCursor; with a positive groupId
     * this just resets hasMore.
     */
    public void refresh() {
        hasMore = true;
        if (groupId <= 0) {
            FeedCommands.requestFeedList(ownerId, 20, topCursor);
        }
    }

    /**
     * Asks for the next 20 items after bottomCursor, using the request that fits the mode. When
     * hasMore is false nothing is sent and the callback gets the current rows with noMore set.
     */
    public void loadMore() {
        if (hasMore) {
            if (groupId > 0) {
                FeedCommands.requestFeedUserList(ownerId, groupId, 20, bottomCursor);
            } else {
                FeedCommands.requestFeedListMore(ownerId, 20, bottomCursor);
            }
        } else {
            notifyListener(true, UpdateType.UpdateType_LoadMore, displayItems, null, true);
        }
    }

    /**
     * Must remove exactly the registrations the constructor added, using the same groupId test, or
     * this instance keeps receiving responses.
     */
    public void unregister() {
        if (groupId > 0) {
            ProcessManager.getInstance().removeListener(61445, this);
        } else {
            ProcessManager.getInstance().removeListener(61442, this);
            ProcessManager.getInstance().removeListener(61443, this);
            ProcessManager.getInstance().removeListener(61441, this);
            ProcessManager.getInstance().removeListener(28685, this);
        }
        ProcessManager.getInstance().removeListener(61446, this);
        ProcessManager.getInstance().removeListener(61448, this);
        ProcessManager.getInstance().removeListener(61447, this);
        ProcessManager.getInstance().removeListener(61449, this);
        ProcessManager.getInstance().removeListener(61454, this);
        ProcessManager.getInstance().removeListener(61464, this);
        ProcessBus.getBus().unregister(this);
    }

    public synchronized void setListener(ListCallback l) {
        listener = l;
    }

    public synchronized void clearListener(ListCallback l) {
        listener = null;
    }

    /**
     * Sends a new ArrayList copy, so the callback can keep or change its list without touching
     * displayItems; the lock shared with setListener keeps the listener from being swapped during
     * a call.
     */
    private synchronized void notifyListener(boolean result, UpdateType type, List<FeedItem> itemList, FeedItem item, boolean noMore) {
        if (listener != null) {
            listener.onListChanged(result, type, new ArrayList<FeedItem>(itemList), item, noMore);
        }
    }

    /**
     * Adds the Moment at the front unless an entry with the same parentId is already cached, so
     * repeated publish results for one item add it once. Does nothing while cachedList is null.
     */
    private void prependCachedItem(Moment entity) {
        if (cachedList != null) {
            int pos = -1;
            for (int i = 0; i < cachedList.size(); i++) {
                if (cachedList.get(i).getParentId() == entity.getParentId()) {
                    pos = i;
                    break;
                }
            }
            if (-1 == pos) cachedList.add(0, entity);
        }
    }

    /**
     * Removes the first cached entry with the same parentId, but only once the entity carries a
     * positive newsId; entries without one stay cached.
     */
    private void removeCachedItem(Moment entity) {
        if (cachedList != null && entity.getNewsId() > 0) {
            for (int i = 0; i < cachedList.size(); i++) {
                if (cachedList.get(i).getParentId() == entity.getParentId()) {
                    cachedList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Bus handler for a publish: only Moments whose gid equals ownerId are taken. The row goes
     * before the first row that is not an ItemListEntity, so it lands after the leading pinned
     * rows, or at the end when the list is empty or every row is pinned.
     */
    public void onEvent(FeedPublishResponse msg) {
        if (msg == null || msg.getMoment() == null) return;

        Moment mo = msg.getMoment();
        if (mo.getGid() != ownerId) return;
        List<Moment> loading = new ArrayList<Moment>();
        loading.add(mo);

        int pos = -1;
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i) instanceof ItemListEntity == false) {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            displayItems.addAll(pos, MessageEntityBuilder.buildMessageListWithPreviews(loading, null, groupId > 0 ? 1 : 0, false));
        } else {
            displayItems.addAll(MessageEntityBuilder.buildMessageListWithPreviews(loading, null, groupId > 0 ? 1 : 0, false));
        }

        notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
    }

    /**
     * Dispatches on the response type; each branch edits the lists and then reports through
     * notifyListener, using UpdateType_Update together with the changed feed for in-place edits of
     * a single row.
     */
    @Override
    public void onProcessEvent(ResponseEntity rsp) {
        if (rsp instanceof EntityListResponse) {
            // Taken only while cachedList is still null, and registration 61454 is dropped at the
            // same time. Each Moment gets gid set to ownerId. The first page is then requested: at
            // cursor 0 in group mode, otherwise at topCursor.
            if (cachedList == null) {
                ProcessManager.getInstance().removeListener(61454, this);
                cachedList = ((EntityListResponse) rsp).getEntities();
                if (cachedList != null) {
                    for (Moment m : cachedList) {
                        m.setGid(ownerId);
                    }
                }

                if (groupId > 0) {
                    FeedCommands.requestFeedUserList(ownerId, groupId, 20, 0);
                } else {
                    FeedCommands.requestFeedList(ownerId, 20, topCursor);
                }
            }
        } else if (rsp instanceof FeedUserListResponse) {
            FeedUserListResponse subRsp = (FeedUserListResponse) rsp;
            if (subRsp.getResultCode() == 0) {
                // The reply must echo this presenter's ids, ownerId through getGroupId and groupId
                // through getCursor; replies for other lists are ignored without a callback.
                if (ownerId == subRsp.getGroupId() && groupId == subRsp.getCursor()) {
                    // validate cursor
                    boolean refreshValid = subRsp.getLastId() == 0 && subRsp.getLastId() == topCursor;
                    boolean moreValid = subRsp.getLastId() != 0 && subRsp.getLastId() == bottomCursor;
                    // A lastId of 0 marks a first-page reply and is accepted while topCursor is 0;
                    // any other lastId must equal bottomCursor, the cursor of the last paging
                    // request. Anything else is a stale reply and is dropped.
                    if (refreshValid || moreValid) {
                        if (subRsp.getLastId() == 0 && subRsp.getMessages() != null && subRsp.getMessages().size() > 0) {
                            // A first-page reply records the insert time of its first message as
                            // topCursor.
                            topCursor = subRsp.getMessages().get(0).getInsertTime();
                        }

                        dataLoaded = true;
                        List<Moment> items = null;
                        if (subRsp.getMessages() != null && subRsp.getMessages().size() > 0) {
                            items = new ArrayList<Moment>(subRsp.getMessages());
                        }

                        // Read before bottomCursor moves below, so it tells whether a page had
                        // already been appended. Example: a first page of 5 items with
                        // bottomCursor 0 keeps hasMore true; a later page of 12 items sets it
                        // false, and 20 or more keeps it true.
                        boolean loadMore = bottomCursor > 0;
                        if (items != null && items.size() > 0) {
                            // The cache goes in front of the first server items only while nothing
                            // is shown, and is then set to null so it is merged once.
                            if (displayItems.size() == 0 && cachedList != null && cachedList.size() > 0) {
                                displayItems.addAll(MessageEntityBuilder.buildMessageListWithPreviews(cachedList, null, 1, false));
                                cachedList = null;
                            }
                            bottomCursor = items.get(items.size() - 1).getInsertTime();
                            displayItems.addAll(MessageEntityBuilder.buildMessageListWithPreviews(items, null, 1, false));
                            hasMore = loadMore ? items != null && items.size() >= 20 : true;
                            notifyListener(true, subRsp.getLastId() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, displayItems, null, false);
                        } else if (displayItems.size() == 0 && (cachedList != null && cachedList.size() > 0)) {
                            if (cachedList != null && cachedList.size() > 0) {
                                displayItems.addAll(MessageEntityBuilder.buildMessageListWithPreviews(cachedList, null, 1, false));
                                cachedList = null;
                            }
                            notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
                        } else {
                            // No messages and nothing to merge: reported with noMore set, while
                            // hasMore itself is left unchanged.
                            notifyListener(true, subRsp.getLastId() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, displayItems, null, true);
                        }
                    }
                }
            } else {
                // A failed reply skips the id and cursor checks above and is reported as Refresh
                // when lastId is 0, otherwise as LoadMore.
                notifyListener(false, subRsp.getLastId() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, displayItems, null, true);
            }
        } else if (rsp instanceof ListQueryResponse) {
            ListQueryResponse subRsp = (ListQueryResponse) rsp;
            // An error is reported as a failed refresh without any id check, so a failure for
            // another list also reaches this callback.
            if (subRsp.getResultCode() != 0) {
                notifyListener(false, UpdateType.UpdateType_Refresh, displayItems, null, false);
            } else if (subRsp.getQueryId() == ownerId && topCursor == subRsp.getCursor()){
                if (subRsp.getResultCode() == 0) {
                    dataLoaded = true;
                    ListCallback cb = listener;
                    // The listener is read into a local once, so a clearListener on another thread
                    // cannot null it between the check and the call.
                    if (cb != null) cb.onHeaderChanged(subRsp.hasMore(), subRsp.getTotal(), subRsp.getPageSize(), subRsp.getPageNo(), subRsp.getTitle(), subRsp.getSubtitle(), subRsp.getFooter(), subRsp.getName(), subRsp.getLevel());

                    List<Moment> items = null;
                    if (subRsp.getItems() != null && subRsp.getItems().size() > 0) {
                        items = new ArrayList<Moment>(subRsp.getItems());
                    }

                    List<Moment> pinned = null;
                    if (subRsp.getExtraItems() != null) {
                        pinned = new ArrayList<Moment>(subRsp.getExtraItems());
                    }

                    // If either list is non-empty, all state is replaced: pinnedItems,
                    // displayItems and loadedItems are cleared and rebuilt from this reply.
                    if ((items != null && items.size() > 0) || (pinned != null && pinned.size() > 0)) {
                        pinnedItems.clear();
                        if (pinned != null) pinnedItems.addAll(pinned);
                        displayItems.clear();
                        loadedItems.clear();
                        if (items != null && !items.isEmpty()) {
                            loadedItems.addAll(items);
                            // bottomCursor comes from the last server item before the cache is
                            // merged in, so paging continues after the server data.
                            bottomCursor = items.get(items.size() - 1).getInsertTime();
                        }
                        // Cached items go in front of the server items for display only;
                        // loadedItems already holds just the server items.
                        if (cachedList != null && cachedList.size() > 0) {
                            if (items == null) items = new ArrayList<>();
                            items.addAll(0, cachedList);
                        }
                        List<FeedItem> entities = MessageEntityBuilder.buildMessageListWithPreviews(items, pinnedItems, 0, true);
                        if (entities != null) {
                            displayItems.addAll(entities);
                        }
                        notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
                    } else if (displayItems.size() == 0 && cachedList != null && cachedList.size() > 0) {
                        if (cachedList != null && cachedList.size() > 0) {
                            displayItems.addAll(MessageEntityBuilder.buildMessageListWithPreviews(cachedList, pinnedItems, 0, true));
                        }
                        notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
                    } else {
                        // An empty reply while rows are already shown keeps them and still reports
                        // success.
                        notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
                    }
                } else {
                    notifyListener(false, UpdateType.UpdateType_Refresh, displayItems, null, false);
                    ListCallback cb = listener;
                    if (cb != null) cb.onHeaderChanged(subRsp.hasMore(), subRsp.getTotal(), subRsp.getPageSize(), subRsp.getPageNo(), subRsp.getTitle(), subRsp.getSubtitle(), subRsp.getFooter(), subRsp.getName(), subRsp.getLevel());
                }
            } else if (subRsp.getQueryId() == ownerId){
                notifyListener(false, UpdateType.UpdateType_Refresh, displayItems, null, false);
                ListCallback cb = listener;
                if (cb != null) cb.onHeaderChanged(subRsp.hasMore(), subRsp.getTotal(), subRsp.getPageSize(), subRsp.getPageNo(), subRsp.getTitle(), subRsp.getSubtitle(), subRsp.getFooter(), subRsp.getName(), subRsp.getLevel());
            }
        } else if (rsp instanceof FeedPullMoreResponse) {
            FeedPullMoreResponse subRsp = (FeedPullMoreResponse) rsp;
            // Accepted only for this owner and only when its nextCursor equals bottomCursor, the
            // cursor that loadMore sent.
            if (subRsp.getListId() == ownerId && bottomCursor == subRsp.getNextCursor()) {
                if (subRsp.getResultCode() == 0) {
                    final List<Moment> items = subRsp.getMessages();
                    if (items != null && items.size() > 0) {
                        loadedItems.addAll(items);
                        bottomCursor = items.get(items.size() - 1).getInsertTime();
                        List<FeedItem> entities = MessageEntityBuilder.buildMessageListWithPreviews(items, pinnedItems, 0, false);
                        displayItems.addAll(entities);
                        // A full page of 20 leaves paging on; for example, 7 items set hasMore
                        // false, and the next loadMore answers without a request.
                        hasMore = items.size() >= 20;
                        notifyListener(true, UpdateType.UpdateType_LoadMore, displayItems, null, false);
                    } else {
                        // An empty page ends paging and is reported with noMore.
                        hasMore = false;
                        notifyListener(true, UpdateType.UpdateType_LoadMore, displayItems, null, true);
                    }
                } else {
                    notifyListener(false, UpdateType.UpdateType_LoadMore, displayItems, null, false);
                }
            }
        } else if (rsp instanceof FeedPublishResponse) {
            FeedPublishResponse aux = (FeedPublishResponse) rsp;
            // Taken when the moment was published to this owner; in group mode the moment's uid
            // must also equal groupId.
            boolean isCurrentUser = aux.getGroupIds() != null && aux.getGroupIds().contains(ownerId);
            if (isCurrentUser && aux.getMoment() != null && (groupId <= 0 || aux.getMoment().getUid() == groupId)) {
                aux.getMoment().setGid(ownerId);
                // No newsId and no per-group ids: the publish is cached and shown as a new row
                // after the leading ItemListEntity rows.
                if (aux.getMoment().getNewsId() <= 0 && (aux.getGroupNewsIds() == null || aux.getGroupNewsIds().size() <= 0)) {
                    prependCachedItem(aux.getMoment());
                    List<Moment> loading = new ArrayList<>();
                    loading.add(aux.getMoment());

                    int pos = -1;
                    for (int i = 0; i < displayItems.size(); i++) {
                        if (displayItems.get(i) instanceof ItemListEntity == false) {
                            pos = i;
                            break;
                        }
                    }

                    if (pos >= 0) {
                        displayItems.addAll(pos, MessageEntityBuilder.buildMessageListWithPreviews(loading, null, groupId > 0 ? 1 : 0, false));
                    } else {
                        displayItems.addAll(MessageEntityBuilder.buildMessageListWithPreviews(loading, null, groupId > 0 ? 1 : 0, false));
                    }
                } else {
                    // When the moment has no newsId yet, its id for this owner comes from the
                    // group id map and its insert time from the reply timestamp.
                    if (aux.getMoment().getNewsId() == 0 && aux.getGroupNewsIds() != null && aux.getGroupNewsIds().size() > 0) {
                        aux.getMoment().setNewsId(aux.getGroupNewsIds().get(ownerId));
                        aux.getMoment().setInsertTime(aux.getTimestamp());
                    }

                    // With an id in place, the cached copy is dropped and the shown row whose
                    // createTime equals the moment's parentId is replaced.
                    removeCachedItem(aux.getMoment());
                    int pos = -1;
                    for (int i = 0; i < displayItems.size(); i++) {
                        if (displayItems.get(i).getCreateTime() == aux.getMoment().getParentId() && aux.getMoment().getParentId() > 0) {
                            pos = i;
                            break;
                        }
                    }

                    // The built rows overwrite displayItems from pos onward, one per entity; when
                    // no row matches, both lists stay unchanged and only the notification below
                    // goes out.
                    if (pos >= 0) {
                        loadedItems.add(0, aux.getMoment());
                        List<Moment> loading = new ArrayList<>();
                        loading.add(aux.getMoment());
                        List<FeedItem> entities = MessageEntityBuilder.buildMessageListWithPreviews(loading, null, groupId > 0 ? 1 : 0, false);
                        for (int i = 0; i < entities.size(); i++) {
                            displayItems.set(pos + i, entities.get(i));
                        }
                    }
                }
                notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
            }
        } else if (rsp instanceof PhotoFeedPublishResponse) {
            // A failed photo publish is ignored entirely; a success is reported even when the feed
            // is missing or meant for another target.
            if (rsp.getResultCode() == 0) {
                PhotoFeedPublishResponse subRsp = (PhotoFeedPublishResponse) rsp;
                if (subRsp.getFeed() != null && subRsp.getTargetId() == ownerId) {
                    // A feed with a newsId replaces its cached entry, and one without is cached.
                    // Either way it goes first in loadedItems and is shown after the leading
                    // ItemListEntity rows.
                    if (subRsp.getFeed().getNewsId() > 0) {
                        removeCachedItem(subRsp.getFeed());
                    } else {
                        prependCachedItem(subRsp.getFeed());
                    }

                    loadedItems.add(0, subRsp.getFeed());
                    List<Moment> loading = new ArrayList<>();
                    loading.add(subRsp.getFeed());
                    List<FeedItem> entities = MessageEntityBuilder.buildMessageListWithPreviews(loading, null, groupId > 0 ? 1 : 0, false);
                    int pos = -1;
                    for (int i = 0; i < displayItems.size(); i++) {
                        if (displayItems.get(i) instanceof ItemListEntity == false) {
                            pos = i;
                            break;
                        }
                    }

                    if (pos >= 0) {
                        displayItems.addAll(pos, entities);
                    } else {
                        displayItems.addAll(entities);
                    }
                }
                notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
            }
        } else if (rsp instanceof FeedDeleteResponse) {
            // Rows match by a positive feedId against the item id or by a positive createTime;
            // cached entries match createTime against parentId, and pinned ones match feedId
            // against newsId.
            if (rsp.getResultCode() == 0 && displayItems != null) {
                FeedDeleteResponse subRsp = (FeedDeleteResponse) rsp;
                if (!pinnedItems.isEmpty() && subRsp.getFeedId() > 0) {
                    // Loops run from the end, so a removal does not shift entries still to be
                    // checked.
                    for (int j = pinnedItems.size() - 1; j >= 0; j--) {
                        if (pinnedItems.get(j).getNewsId() == subRsp.getFeedId()) {
                            pinnedItems.remove(j);
                        }
                    }
                }

                if (!displayItems.isEmpty()) {
                    for (int i = displayItems.size() - 1; i >= 0; i--) {
                        if (displayItems.get(i).getItemId() == subRsp.getFeedId() && subRsp.getFeedId() > 0
                                || displayItems.get(i).getCreateTime() == subRsp.getCreateTime() && subRsp.getCreateTime() > 0) {
                            displayItems.remove(i);
                        }
                    }
                }

                if (cachedList != null) {
                    for (int i = cachedList.size() - 1; i >= 0; i--) {
                        if (cachedList.get(i).getParentId() == subRsp.getCreateTime() && subRsp.getCreateTime() > 0) {
                            cachedList.remove(i);
                        }
                    }
                }
                notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
            }
        } else if (rsp instanceof ContentResponse) {
            if (displayItems != null) {
                ContentResponse subRsp = (ContentResponse) rsp;
                // Applied only for this owner, and in group mode only for the matching uid; only
                // the first FeedEntity row whose item id equals the content id is edited.
                if (subRsp.getContent() != null && subRsp.getContent().getOwnerId() == ownerId && (groupId <= 0 || groupId == subRsp.getContent().getUid())) {
                    for (FeedItem item : new ArrayList<FeedItem>(displayItems)) {
                        if (item.getItemId() == subRsp.getContentId() && item instanceof FeedEntity) {
                            FeedEntity feed = (FeedEntity) item;
                            // indexOf relies on MomentComment equality, so a result for a comment
                            // already in the list replaces it instead of adding a second copy.
                            int pos = feed.getComments().indexOf(subRsp.getContent());

                            if (subRsp.getResultCode() == 0) {
                                // feedId is kept as a counter by these handlers: a success for a
                                // comment without a server id adds 1, a failure takes 1 off, and
                                // the delete handler lowers it too.
                                if (subRsp.getContent().getId() <= 0) {
                                    feed.setFeedId(feed.getFeedId() + 1);
                                }

                                if (pos >= 0) {
                                    feed.getComments().set(pos, subRsp.getContent());
                                } else {
                                    feed.getComments().add(subRsp.getContent());
                                }
                                // Set to 1 after a successful comment; the comment delete handler
                                // recomputes it from the logged-in user's comments.
                                feed.setPraiseCount(1);
                            } else {
                                feed.setFeedId(feed.getFeedId() - 1);
                            }
                            notifyListener(true, UpdateType.UpdateType_Update, displayItems, feed, false);
                            break;
                        }
                    }
                }
            }
        } else if (rsp instanceof FeedPraiseResponse) {
            if (displayItems != null) {
                FeedPraiseResponse subRsp = (FeedPraiseResponse) rsp;

                for (FeedItem item : new ArrayList<FeedItem>(displayItems)) {
                    if (item.getItemId() == subRsp.getFeedId() && item instanceof FeedEntity) {
                        FeedEntity feed = (FeedEntity) item;
                        if (subRsp.getResultCode() == 0) {
                            // A success adds praiseNums and a failure subtracts them. Example:
                            // praiseTotal 3 and a failed reply with praiseNums 1 give 2, so
                            // commentCount stays 1; a total of 0 sets it to 0.
                            feed.setPraiseTotal(feed.getPraiseTotal() + subRsp.getPraiseNums());
                        } else {
                            feed.setPraiseTotal(feed.getPraiseTotal() - subRsp.getPraiseNums());
                        }
                        feed.setCommentCount(feed.getPraiseTotal() > 0 ? 1 : 0);
                        notifyListener(true, UpdateType.UpdateType_Update, displayItems, feed, false);
                        break;
                    }
                }
            }
        } else if (rsp instanceof FeedCommentDeleteResponse) {
            if (displayItems != null) {
                if (rsp.getResultCode() == 0) {
                    FeedCommentDeleteResponse subRsp = (FeedCommentDeleteResponse) rsp;
                    for (FeedItem item : new ArrayList<FeedItem>(displayItems)) {
                        // feedId matches the item id, commentId a comment id and sequenceNo a
                        // sequence number.
                        if (item.getItemId() == subRsp.getFeedId() && item instanceof FeedEntity) {
                            FeedEntity feed = (FeedEntity) item;

                            // Lowered by 1 but never below 0: a feedId of 0 gives -1, which is
                            // stored as 0.
                            long id = feed.getFeedId() - 1;
                            feed.setFeedId(id > 0 ? id : 0);
                            // Matches by a positive comment id or a positive sequence number; the
                            // loop breaks right after remove, since a for-each over the same list
                            // cannot go on after it changes.
                            for (MomentComment comment : feed.getComments()) {
                                if (comment.getId() == subRsp.getCommentId() && subRsp.getCommentId() > 0
                                        || comment.getSequenceNo() == subRsp.getSequenceNo() && subRsp.getSequenceNo() > 0) {
                                    feed.getComments().remove(comment);
                                    break;
                                }
                            }

                            // Recomputed from the remaining comments: 1 if any was written by the
                            // logged-in user, else 0.
                            feed.setPraiseCount(0);
                            for (MomentComment comment : feed.getComments()) {
                                if (comment.getUid() == LoginUserManager.getInstance().getUid()) {
                                    feed.setPraiseCount(1);
                                    break;
                                }
                            }

                            notifyListener(true, UpdateType.UpdateType_Update, displayItems, feed, false);
                            break;

                        }
                    }
                }
            }
        } else if (rsp instanceof ItemStateResponse) {
            ItemStateResponse subRsp = (ItemStateResponse) rsp;
            if (subRsp.getResultCode() == 0) {
                long id = subRsp.getItemId();
                // State 0 unpins: the first pinned Moment with this newsId is taken out, each
                // ItemListEntity row with that id is removed, and the Moment is appended to
                // loadedItems. The callback hears of it only when a pinned Moment was found.
                if (subRsp.getState() == 0) {
                    Moment item = null;
                    for (int i = 0; i < pinnedItems.size(); i++) {
                        if (pinnedItems.get(i).getNewsId() == id) {
                            item = pinnedItems.get(i);
                            pinnedItems.remove(i);
                            break;
                        }
                    }

                    List<FeedItem> toDelete = new ArrayList<>();
                    for (int i = 0; i < displayItems.size(); i++) {
                        if (displayItems.get(i).getItemId() == id && displayItems.get(i) instanceof ItemListEntity) {
                            toDelete.add(displayItems.get(i));
                        }
                    }
                    displayItems.removeAll(toDelete);

                    if (item != null) {
                        loadedItems.add(item);
                        notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
                    }
                } else {
                    // Any other state pins: the Moment is looked up in loadedItems, added to
                    // pinnedItems, and its pinned row is put at the top, while it also stays in
                    // loadedItems.
                    Moment item = null;
                    for (int i = 0; i < loadedItems.size(); i++) {
                        if (loadedItems.get(i).getNewsId() == id) {
                            item = loadedItems.get(i);
                            break;
                        }
                    }

                    if (item != null) {
                        pinnedItems.add(item);
                        List<Moment> loading = new ArrayList<>();
                        loading.add(item);
                        List<FeedItem> entities = MessageEntityBuilder.buildMessageListWithPreviews(null, loading, 0, true);
                        displayItems.addAll(0, entities);
                        notifyListener(true, UpdateType.UpdateType_Refresh, displayItems, null, false);
                    } else {
                        // An id not held locally leads to refresh, which sends no request in group
                        // mode.
                        refresh();
                    }
                }
            }
        }
    }
}
