/*
 * Keeps the feed, moment and topic side of the client: it turns incoming requests into server
 * calls, holds new moments and comments until they are sent, and turns server replies into events
 * for the interface. Requests arrive through onMessage and onServiceMessage and run as tasks on
 * the inherited executor, while the methods ending in Response take server replies and read back
 * the parameters and extraParam stored on each request. New moments and comments wait in
 * pendingEntries and are mirrored in the database's pending table, so loadPendingFromDb can
 * rebuild the queue. Sending is driven by message 1 on handler: whenever an entry succeeds, fails
 * for good or is scheduled for retry, message 1 is posted again, and local images, videos and
 * sounds are uploaded one at a time before the entry itself goes out. praiseCounts and
 * fetchingNoRead carry state from a request to its reply.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.util.Logger;
import com.obdarex.core.storage.MediaPaths;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.Feed;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.TextStyle;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.EntityListResponse;
import com.obdarex.core.process.event.TopicFeedListResponse;
import com.obdarex.core.process.event.TopicTodayResponse;
import com.obdarex.core.process.event.TopicHistoryResponse;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.ItemStateResponse;
import com.obdarex.core.process.event.ListQueryResponse;
import com.obdarex.core.process.event.FeedUserListResponse;
import com.obdarex.core.process.event.FeedPullMoreResponse;
import com.obdarex.core.process.event.FeedDetailResponse;
import com.obdarex.core.process.event.FeedPublishResponse;
import com.obdarex.core.process.event.FeedShareOutResponse;
import com.obdarex.core.process.event.FeedShareResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedUnreadResponse;
import com.obdarex.core.process.event.FeedReportResponse;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.event.MomentPublishRequest;
import com.obdarex.core.process.event.TopicDeleteResponse;
import com.obdarex.core.process.event.TopicDetailResponse;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedCommentEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedNoReadEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPraiseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPublishEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataMoreEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedShareEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedShareOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedUserListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicFeedListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicHistoryEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicTodayEntity;
import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.command.RandomIdGenerator;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds on BaseProcessor and uses its inherited members: userId, context, tag, executor,
 * secondaryExecutor, messageCodes, enabledCodes, openDatabase, dispatchEvent and dispatchMessage.
 * Publish and comment sends use this class's own requestExecutor; every other server call goes
 * through secondaryExecutor.
 */
public class FeedProcessCenter extends BaseProcessor
{

    // 未读数请求是否正在进行
    private boolean fetchingNoRead = false;

    // 待发送的动态和评论(类型 0: 动态, 1: 信息流评论, 2: moment 评论)
    List<Feed> pendingEntries = new ArrayList<Feed>();

    // 本地已点赞但服务器尚未确认的点赞数,按 newsId 记录
    private LongSparseArray<Long> praiseCounts = new LongSparseArray<Long>();

    /**
     * A single worker thread, so publish and comment requests go out one at a time in the order
     * they were handed over, separate from the other requests on secondaryExecutor. destroy shuts
     * it down.
     */
    private ExecutorService requestExecutor = Executors.newFixedThreadPool(1);

    /**
     * One callback instance shared by every request this class sends; replies reach the methods
     * ending in Response with the original request entity attached.
     */
    private HttpCallback httpListener = new HttpResponseCallback(this);

    /**
     * Runs on the looper given to it. Message 1 is the single signal that the pending queue should
     * be worked on; the handler does no queue work itself but hands a QueueDispatchRunnable to
     * executor.
     */
    class FeedHandler extends Handler
    {
        final FeedProcessCenter center = FeedProcessCenter.this;

        public FeedHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Many places post this message: after a new moment or comment is queued, after an
                // entry finishes or is dropped, after a retry delay, and from onReset.
                case 1:
                    // 处理待发送队列
                    QueueDispatchRunnable queueDispatchRunnable = new QueueDispatchRunnable(this);
                    // When executor is null the signal is dropped and nothing is run for it.
                    if (executor != null)
                    {
                        executor.execute(queueDispatchRunnable);
                    }
                    break;
                // Any other message code is ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Used throughout to post message 1; onReset and destroy check it for null before use.
     */
    Handler handler;

    /**
     * The base constructor runs first, then a PcThreadStarter is queued on executor, so its work
     * happens after this constructor returns.
     */
    public FeedProcessCenter(Context context, long uid, ProcessCallback callback)
    {
        super(context, uid, callback);

        PcThreadStarter pcThreadStarter = new PcThreadStarter(this);
        executor.execute(pcThreadStarter);
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Appends every stored pending row without clearing pendingEntries first; a second call adds
     * the same rows again.
     */
    final void loadPendingFromDb()
    {
        List<Feed> temp = openDatabase().getPendingDao().queryAll();
        // 如果查询有数据,开始填充
        if (temp != null && !temp.isEmpty())
        {
            pendingEntries.addAll(temp);
        }
    }

    @Override
    protected void initFields()
    {
        // Adds twenty codes to the inherited messageCodes.
        messageCodes.add(61441);
        messageCodes.add(61442);
        messageCodes.add(61443);
        messageCodes.add(61444);
        messageCodes.add(61445);
        messageCodes.add(61446);
        messageCodes.add(61447);
        messageCodes.add(61448);
        messageCodes.add(61449);
        messageCodes.add(61454);
        messageCodes.add(61458);
        messageCodes.add(61459);
        messageCodes.add(61465);
        messageCodes.add(61463);
        messageCodes.add(61464);
        messageCodes.add(45057);
        messageCodes.add(45060);
        messageCodes.add(45058);
        messageCodes.add(45059);
        messageCodes.add(45061);
    }

    @Override
    protected void initStorage()
    {
        // Adds one code to the inherited enabledCodes.
        enabledCodes.add(24578);
    }

    @Override
    public void onMessage(RequestBundle request)
    {
        // A null request is ignored; otherwise the work runs as a FeedCommandTask on executor
        // instead of the caller's thread.
        if (request != null)
        {
            FeedCommandTask task = new FeedCommandTask(this, request);
            executor.execute(task);
        }
    }

    @Override
    public void onServiceMessage(ResponseEntity response)
    {
        // Same pattern as onMessage: null is ignored and the rest runs as a FeedServiceEventTask
        // on executor.
        if (response != null) {
            FeedServiceEventTask task = new FeedServiceEventTask(this, response);
            executor.execute(task);
        }
    }

    @Override
    public void destroy()
    {
        // The base teardown runs first. Then queued message 1 signals are removed and the
        // handler's looper quits, so no more queue passes start. shutdown on requestExecutor
        // refuses new publish or comment sends but lets already submitted ones finish.
        super.destroy();
        if (this.handler != null && handler.getLooper() != null)
        {
            handler.removeMessages(1);
            handler.getLooper().quit();
        }
        requestExecutor.shutdown();
    }

    // 返回待发送队列中属于指定群的动态
    void updateMomentsForEvent(RequestBundle rb)
    {
        long uid = rb.getUid();
        long gid = rb.getGroupId();
        List<Moment> messages = new ArrayList<Moment>();
        // Only a query for uid 0 or for the current user sees the pending moments; a query for
        // anyone else gets an empty list. Example: userId 42, rb uid 7 gives an empty list; rb uid
        // 0 or 42 scans the queue.
        if ((uid == 0L) || ((uid > 0L) && (uid == userId)))
        {
            for (Feed temp : pendingEntries)
            {
                // 如果消息为动态,且包含指定的gid
                if ((temp.getPraiseCount() == 0) && temp.getUserIds().contains(gid))
                {
                    // Each matching moment is stamped with the requested gid, the current user and
                    // the current time before it is added to the result.
                    Moment webMessage = temp.getLocationInfo();
                    webMessage.setGid(gid);
                    webMessage.setUid(userId);
                    webMessage.setInsertTime(System.currentTimeMillis());
                    messages.add(webMessage);
                }
            }
        }
        // 不管有没有,都发出去
        EntityListResponse response = new EntityListResponse();
        response.setUserId(userId);
        response.setEntities(messages);
        dispatchEvent(response);
    }

    // 新动态加入待发送队列并保存到数据库,然后通知界面
    void addPublishedEntry(RequestBundle request)
    {
        // Any request that is not a MomentPublishRequest is ignored.
        if (request instanceof MomentPublishRequest)
        {
            MomentPublishRequest rb = (MomentPublishRequest) request;
            Moment webMessage = rb.getNewMoment();

            // gid and uid are set only for a single target group; with zero or several groups the
            // moment keeps whatever gid and uid it came with.
            if (rb.getGroupIds().size() == 1)
            {
                webMessage.setGid(rb.getGroupIds().get(0).longValue());
                webMessage.setUid(userId);
            }

            // The locally shown moment gets a random parentId. publishResponse later sets
            // parentId to the entry's createTime.
            long temp = RandomIdGenerator.newRandomKey();

            webMessage.setParentId(temp);

            // The Feed wraps the moment together with the list of target group ids; later lookups
            // and deletes find this entry by its createTime.
            Feed entry = new Feed();
            entry.setLocationInfo(webMessage);
            entry.setIdsFromList(rb.getGroupIds());

            // The entry goes into memory and the database before the event is sent, so it survives
            // a restart even if the send has not begun.
            pendingEntries.add(entry);
            openDatabase().getPendingDao().insert(entry);

            FeedPublishResponse response = new FeedPublishResponse();
            // Group ids are copied into a HashSet, so duplicates collapse. Example: target groups
            // [5, 5, 7] are reported as {5, 7}.
            HashSet<Long> ids = new HashSet<Long>();
            ids.addAll(entry.getUserIds());
            response.setGroupIds(ids);
            webMessage.setInsertTime(System.currentTimeMillis());
            response.setMoment(webMessage);
            dispatchEvent(response);

            // 通知工作线程,可以去发送了
            handler.sendEmptyMessage(1);
        }
    }

    // 先上传动态里的本地图片和视频,全部上传完后再发布
    void processMediaUpload(Feed entry)
    {
        // Starts at most one upload per call and returns right after starting it;
        // handleUploadResult calls this method again after each successful upload, so files go up
        // one at a time in item order. Example: an album with two local images uploads image 1
        // first; once its URL is a server path the next call skips it and uploads image 2; the
        // third call finds no local path left and reaches sendPublishRequest.
        Moment webMessage = entry.getLocationInfo();
        // The first target group id is passed to uploadFile, or 0 when there are none, in which
        // case no gid header is added.
        List<Long> ids = entry.getUserIds();
        for (FeedItem bm : webMessage.getItems())
        {
            // Type 2 must also be an AlbumEntity; its images are checked in list order and the
            // first one still on a local path is uploaded.
            if (bm.getType() == 2 && bm instanceof AlbumEntity)
            {
                AlbumEntity ae = (AlbumEntity) bm;
                if (ae.getImages() != null && !ae.getImages().isEmpty())
                {
                    for (ImageEntity image : ae.getImages())
                    {
                        // Only non-empty paths that UrlUtils.isNotServerPath reports as local need
                        // uploading; paths already on the server are skipped.
                        if ((!TextUtils.isEmpty(image.getUrl())) && UrlUtils.isNotServerPath(image.getUrl()))
                        {
                            // 只要发现了一张图片需要上传,就中止扫描,上传这张图片
                            if (!FileUtils.exists(image.getUrl()))
                            {
                                // The file is gone, so the whole moment is dropped from memory and
                                // the database, the interface is told it failed, and message 1
                                // lets the next entry proceed.
                                pendingEntries.remove(entry);
                                openDatabase().getPendingDao().delete(entry.getCreateTime());

                                reportPublishFailure(entry);

                                handler.sendEmptyMessage(1);
                            }
                            else {
                                uploadFile(entry, image, image.getUrl(), ids.size() > 0 ? ids.get(0) : 0L,
                                        MediaKind.IMAGE);
                            }
                            return;
                        }
                    }
                }
            }
            else if (bm.getType() == 3 && bm instanceof TextStyle)
            {
                TextStyle ts = (TextStyle) bm;
                if ((!TextUtils.isEmpty(ts.getBackImgUrl())) && UrlUtils.isNotServerPath(ts.getBackImgUrl()))
                {
                    if (!FileUtils.exists(ts.getBackImgUrl()))
                    {
                        pendingEntries.remove(entry);
                        openDatabase().getPendingDao().delete(entry.getCreateTime());

                        reportPublishFailure(entry);

                        handler.sendEmptyMessage(1);
                    }
                    else {
                        uploadFile(entry, ts, ts.getBackImgUrl(), ids.size() > 0 ? ids.get(0) : 0L,
                                MediaKind.IMAGE);
                    }
                    return;
                }
            }
            else if (bm.getType() == 5 && bm instanceof ImageMessage2)
            {
                ImageMessage2 im = (ImageMessage2) bm;
                if ((!TextUtils.isEmpty(im.getUrl())) && UrlUtils.isNotServerPath(im.getUrl()))
                {
                    if (!FileUtils.exists(im.getUrl()))
                    {
                        pendingEntries.remove(entry);
                        openDatabase().getPendingDao().delete(entry.getCreateTime());

                        reportPublishFailure(entry);

                        handler.sendEmptyMessage(1);
                    }
                    else {
                        uploadFile(entry, im, im.getUrl(), ids.size() > 0 ? ids.get(0) : 0L,
                                MediaKind.VIDEO);
                    }
                    return;
                }
                else if ((!TextUtils.isEmpty(im.getImgUrl())) && UrlUtils.isNotServerPath(im.getImgUrl()))
                {
                    if (!FileUtils.exists(im.getImgUrl()))
                    {
                        pendingEntries.remove(entry);
                        openDatabase().getPendingDao().delete(entry.getCreateTime());

                        reportPublishFailure(entry);

                        handler.sendEmptyMessage(1);
                    }
                    else {
                        uploadFile(entry, im, im.getImgUrl(), ids.size() > 0 ? ids.get(0) : 0L,
                                MediaKind.IMAGE);
                    }
                    return;
                }
            }
        }
        // 没有需要上传的文件,直接发送到服务器
        sendPublishRequest(entry);
    }

    // 本地文件已不存在,通知界面发布失败
    private void reportPublishFailure(Feed entry)
    {
        // The event carries the local moment with result code 1000 and the message
        // NetErrors.errorMessage(3); handleUploadResult builds the same shape when retries run
        // out.
        FeedPublishResponse response = new FeedPublishResponse();
        HashSet<Long> ids = new HashSet<Long>();
        ids.addAll(entry.getUserIds());
        response.setGroupIds(ids);
        response.setMoment(entry.getLocationInfo());
        response.setResultCode(1000);
        response.setResultMsg(NetErrors.errorMessage(3));
        dispatchEvent(response);
    }

    private void sendPublishRequest(Feed entry)
    {
        Moment webMessage = entry.getLocationInfo();
        // Topic posts (topicId > 0) use the topic endpoint with topicId and no at_uids. Other
        // posts use the feed endpoint. The entry is passed as extraParam for publishResponse.
        if (webMessage.getTopicId() > 0)
        {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_TOPICPUBLISH.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            // gid carries the whole list of target group ids, and news_json is the moment as
            // produced by toJson(false).
            params.put("gid", entry.getUserIds());
            params.put("news_json", webMessage.toJson(false));
            params.put("address", webMessage.getAddress());
            params.put("longitude", webMessage.getLongitude());
            params.put("latitude", webMessage.getLatitude());
            params.put("topicId", webMessage.getTopicId());

            entity.setExtraParam(entry);
            entity.setRequestParams(params);
            HttpRequestHelper.send(requestExecutor, entity, httpListener);
        }
        else {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_FEEDPUBLISH.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gid", entry.getUserIds());
            params.put("news_json", webMessage.toJson(false));
            params.put("address", webMessage.getAddress());
            params.put("longitude", webMessage.getLongitude());
            params.put("latitude", webMessage.getLatitude());
            params.put("at_uids", webMessage.getAtUids());

            entity.setExtraParam(entry);
            entity.setRequestParams(params);
            HttpRequestHelper.send(requestExecutor, entity, httpListener);
        }
    }

    // 记录上传的key和对应的内容,然后发出上传请求
    private void uploadFile(Feed cwm, FeedItem bm, String url, long gid, MediaKind kind)
    {
        // The upload key is "feedpc_" followed by the decoded file path. It is stored as the
        // entry's reference and the item as its base message; handleUploadResult compares each
        // upload result against the reference and writes the returned server URL into that base
        // message.
        String filePath = url;
        String uploadPath = buildFeedKey(MediaUploadHelper.decodeText(filePath));
        cwm.setReference(uploadPath);
        cwm.setBaseMessage(bm);

        // The upload is handed on through dispatchMessage rather than sent here: setUrl receives
        // the upload key, setMethod the local file path and setHandler the media kind.
        HttpRequest request = new HttpRequest();
        request.setUrl(uploadPath);
        request.setMethod(filePath);
        request.setHandler(kind);
        Map<String, String> params = new HashMap<String, String>();
        // The gid header is added only for a positive group id; otherwise the header map stays
        // empty.
        if (gid > 0)
        {
            params.put("gid", String.valueOf(gid));
        }
        request.setHeaders(params);
        dispatchMessage(request);
    }

    void requestFeedPull(RequestBundle request)
    {
        // Sent on secondaryExecutor. The time parameter is read back in pullDataFeedResponse as
        // the list cursor, so it must stay in the request parameters.
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATA.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("time", request.getTime());
        params.put("size", request.getPullSize());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestFeedPullMore(RequestBundle request)
    {
        // Same parameters as requestFeedPull; pullDataMoreFeedResponse reads time back as the next
        // cursor.
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATAMORE.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("time", request.getTime());
        params.put("size", request.getPullSize());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestFeedDetail(RequestBundle request)
    {
        // Types 0 and 1 use the feed endpoint with gid and news_id; type 2 uses the moment
        // endpoint with momentId only. Any other type sends nothing and produces no event. The
        // type is stored as extraParam, which feedDetailResponse parses back through toString.
        int status = request.getFeedType();
        if (isFeedType(status))
        {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_FEEDDETAIL.ordinal());

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gid", request.getGroupId());
            params.put("news_id", request.getFeedId());
            entity.setRequestParams(params);
            entity.setExtraParam(status);

            HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
        }
        else if (isMomentType(status))
        {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_MOMENTDETAIL.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("momentId", request.getFeedId());
            entity.setRequestParams(params);
            entity.setExtraParam(status);
            HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
        }
    }

    void requestFeedUserList(RequestBundle request)
    {
        // feedUserListResponse reads touid back as the cursor and time back as the last id, so
        // both must stay in the parameters.
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_FEEDUSERLIST.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("touid", request.getUid());
        params.put("size", request.getPullSize());
        params.put("time", request.getTime());

        entity.setRequestParams(params);

        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestFeedDelete(RequestBundle request)
    {
        // Moments (type 2) are always deleted on the server. Any type outside 0 to 2 is ignored.
        int status = request.getFeedType();
        if (isFeedType(status))
        {
            // 已发布的动态走服务器删除,未发布的从待发送队列中删除
            if (request.getFeedId() > 0)
            {
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_FEEDDELETE.ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("gid", request.getGroupId());
                params.put("news_id", request.getFeedId());
                entity.setRequestParams(params);
                entity.setExtraParam(status);
                HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
            }
            else {
                long gid = request.getGroupId();
                long qid = request.getIdentityId();
                // A pending moment matches when its kind is 0, it targets the requested group and
                // its createTime equals the request's identity id.
                Feed entry = null;
                if (!pendingEntries.isEmpty())
                {
                    for (Feed temp : pendingEntries)
                    {
                        // 未发送的动态,且是该群的并且创建时间一致
                        if ((temp.getPraiseCount() == 0) && temp.getUserIds().contains(gid)
                                && (temp.getCreateTime() == qid))
                        {
                            entry = temp;
                            break;
                        }
                    }
                }

                // Result 0 means the pending entry was removed from memory and the database; 20004
                // means no pending entry matched. createTime echoes the identity id so the
                // interface can find the row. Example: identity id 1700 with no matching entry
                // gives result 20004 and createTime 1700.
                FeedDeleteResponse response = new FeedDeleteResponse();
                if (entry != null)
                {
                    pendingEntries.remove(entry);
                    openDatabase().getPendingDao().delete(entry.getCreateTime());
                    response.setResultCode(0);
                }
                else {
                    response.setResultCode(20004);
                }
                response.setCreateTime(qid);
                response.setFeedType(status);
                dispatchEvent(response);
            }
        }
        else if (isMomentType(status))
        {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_MOMENTDELETE.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("momentId", request.getFeedId());
            entity.setRequestParams(params);
            entity.setExtraParam(status);
            HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
        }
    }

    void requestFeedPraise(RequestBundle request)
    {
        if (request.getFeedId() != 0)
        {
            // The UI is updated before the request is sent. feedPraiseResponse dispatches only
            // failures, which lets the UI take the praise back.
            FeedPraiseResponse response = new FeedPraiseResponse();
            response.setUserId(userId);
            response.setFeedId(request.getFeedId());
            response.setPraiseNums((request.getFeedPraiseNums()));
            response.setFeedType(request.getFeedType());
            dispatchEvent(response);

            // Only types 0 and 1 update praiseCounts. A type-2 praise is sent without local
            // bookkeeping, and a type outside 0 to 2 gets the early event but no request.
            if (isFeedType(request.getFeedType()))
            {
                // 记录尚未确认的点赞数
                if (praiseCounts.get(request.getFeedId()) == null)
                {
                    praiseCounts.put(request.getFeedId(), 0L);
                }
                // Unconfirmed praise counts add up per news id until feedPraiseResponse subtracts
                // them. fillPendingMoment adds whatever remains to the server data. Example:
                // praising 3 and then 2 before any reply stores 5.
                long temp = praiseCounts.get(request.getFeedId());
                praiseCounts.put(request.getFeedId(), temp + request.getFeedPraiseNums());

                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_FEEDPRAISE.ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("news_id", request.getFeedId());
                params.put("gid", request.getGroupId());
                params.put("praise_nums", request.getFeedPraiseNums());

                entity.setRequestParams(params);
                entity.setExtraParam(request.getFeedType());
                HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
            }
            else if (isMomentType(request.getFeedType()))
            {
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_MOMENTPRAISE.ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("momentId", request.getFeedId());
                params.put("nums", request.getFeedPraiseNums());
                entity.setRequestParams(params);
                entity.setExtraParam(request.getFeedType());
                HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
            }
        }
    }

    private String[] splitFeedKey(String key)
    {
        // Returns null for a null or empty key. Example: "feedpc_abc" splits into ["feedpc",
        // "abc"]; handleUploadResult checks only element 0.
        String[] items = null;
        if (!TextUtils.isEmpty(key))
        {
            items = key.split("_");
        }
        return items;
    }

    private String buildUploadKey(String buf, MomentComment wmc)
    {
        // Builds the same "feedpc_" prefix as buildFeedKey, so comment uploads pass the same
        // ownership check in handleUploadResult.
        StringBuilder builder = new StringBuilder();
        builder.append("feedpc").append("_").append(buf);
        return builder.toString();
    }

    private String buildFeedKey(String buf)
    {
        // handleUploadResult rebuilds this key from a video URL to tell a video upload from a
        // cover upload, so both places must decode the same path in the same way.
        StringBuilder builder = new StringBuilder();
        builder.append("feedpc").append("_").append(buf);
        return builder.toString();
    }

    // 根据newsId查找待发送的评论,没有则返回空列表
    private List<MomentComment> collectEntriesByNews(long newsId)
    {
        // Scans every pending entry that holds a comment, both feed comments (kind 1) and moment
        // comments (kind 2). Each match gets the current time as sort key so pending comments sort
        // after those from the server. The result is empty, never null, when nothing matches.
        List<MomentComment> entries = new ArrayList<MomentComment>();

        if (!pendingEntries.isEmpty())
        {
            for (Feed temp : pendingEntries)
            {
                MomentComment en = temp.getNewsComment();
                if (en != null && en.getNewsId() == newsId)
                {
                    en.setSortKey(System.currentTimeMillis());
                    entries.add(en);
                }
            }
        }

        return entries;
    }

    // 把数据库中未发送的 moment 评论补充到动态中
    private void fillCommentsFromCache(Moment webMessage)
    {
        // Reads kind-2 rows from the database rather than from pendingEntries. Matches raise
        // commentNums by their count and set isComment. Example: a moment with 4 comments from the
        // server and 2 pending local ones ends with 6 and isComment 1. Praise is not added on this
        // path.
        List<Feed> entries = openDatabase().getPendingDao().queryByType(2);
        // 如果查询有数据,开始填充
        if (entries != null && !entries.isEmpty())
        {
            List<MomentComment> comments = new ArrayList<MomentComment>();
            for (Feed temp : entries)
            {
                MomentComment en = temp.getNewsComment();
                if (en.getNewsId() == webMessage.getNewsId())
                {
                    en.setSortKey(System.currentTimeMillis());
                    comments.add(en);
                }
            }
            if (comments != null && comments.size() > 0)
            {
                webMessage.addComments(comments);
                long oldNum = webMessage.getCommentNums();
                webMessage.setCommentNums(oldNum + comments.size());
                webMessage.setIsComment(1);
            }
        }
    }

    private void sendCommentRequest(Feed entry)
    {
        // Kind 1 uses the feed comment endpoint with news_id, gid and img_size; kind 2 uses the
        // moment endpoint with camelCase keys and no gid or img_size. Any other kind sends
        // nothing. The entry rides along as extraParam so feedCommentResponse can update or drop
        // it.
        if (entry.getPraiseCount() == 1)
        {
            MomentComment comment = entry.getNewsComment();

            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENT.ordinal());

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("news_id", comment.getNewsId());
            params.put("gid", comment.getGid());
            params.put("type", comment.getCommentType());
            params.put("cont", comment.toJsonString(false));
            // The reply uid is sent only when positive; a top-level comment leaves it out.
            if (comment.getReplyUid() > 0)
            {
                params.put("reply_uid", comment.getReplyUid());
            }
            params.put("img_size", comment.getImgSize());
            params.put("at_uids", comment.getAtUids());

            entity.setRequestParams(params);
            entity.setExtraParam(entry);

            HttpRequestHelper.send(requestExecutor, entity, httpListener);
        }
        else if (entry.getPraiseCount() == 2)
        {
            MomentComment comment = entry.getNewsComment();

            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_MOMENTCOMMENT.ordinal());

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("momentId", comment.getNewsId());
            params.put("type", comment.getCommentType());
            params.put("cont", comment.toJsonString(false));
            if (comment.getReplyUid() > 0)
            {
                params.put("replyUid", comment.getReplyUid());
            }
            params.put("atUids", comment.getAtUids());

            entity.setRequestParams(params);
            entity.setExtraParam(entry);

            HttpRequestHelper.send(requestExecutor, entity, httpListener);
        }
    }

    // 把未发送的评论和未确认的点赞补充到动态中
    private void fillPendingMoment(Moment moment)
    {
        // Pending comments are appended and commentNums is raised by their count, as in
        // fillCommentsFromCache.
        List<MomentComment> comments = collectEntriesByNews(moment.getNewsId());
        if (comments != null && comments.size() > 0)
        {
            moment.addComments(comments);
            long oldNum = moment.getCommentNums();
            moment.setCommentNums(oldNum + comments.size());
            moment.setIsComment(1);
        }

        // Only a positive stored count is shown. Example: server praiseNums 10 with 5 still
        // unconfirmed gives praiseNums 15, a praise of 5 from the current user and isPraise 1.
        if (praiseCounts.get(moment.getNewsId()) != null
                && praiseCounts.get(moment.getNewsId()) > 0)
        {
            long nums = praiseCounts.get(moment.getNewsId());
            moment.addPraise(userId, nums);
            moment.setPraiseNums(nums + moment.getPraiseNums());
            moment.setIsPraise(1);
        }
    }

    void addComment(RequestBundle request)
    {
        // A comment whose newsId is 0 is ignored.
        if (request.getFeedComment().getNewsId() != 0)
        {
            int status = request.getFeedType();
            MomentComment fc = request.getFeedComment();
            // The random token gives the comment its own sequence number before it is stored.
            fc.setSequenceNo(RandomIdGenerator.newRandomToken());

            Feed temp = new Feed();
            temp.setNewsComment(fc);
            // Kind 1 marks a feed comment (types 0 and 1) and kind 2 a moment comment;
            // sendCommentRequest and the delete and retry paths rely on this value.
            if (isFeedType(status))
            {
                temp.setPraiseCount(1);
            }
            else if (isMomentType(status))
            {
                temp.setPraiseCount(2);
            }

            pendingEntries.add(temp);
            openDatabase().getPendingDao().insert(temp);

            // 本地立即刷新到界面上
            ContentResponse response = new ContentResponse();
            // The comment is shown at once with the current time as sort key, before it reaches
            // the server.
            response.setContentId(fc.getNewsId());
            fc.setSortKey(System.currentTimeMillis());
            response.setContent(fc);
            response.setStatus(status);
            dispatchEvent(response);

            // 通知工作线程,可以去发送了
            handler.sendEmptyMessage(1);
        }
    }

    void retryComment(Feed entry)
    {
        // 图片或语音评论需要先上传本地文件
        MomentComment wmc = entry.getNewsComment();

        // Only image (2) and sound (4) comments whose content is still a local path need an upload
        // first; every other comment goes straight to sendCommentRequest.
        if((wmc.getCommentType() == 2 || wmc.getCommentType() == 4)
                && UrlUtils.isNotServerPath(wmc.getContent()))
        {
            if (!FileUtils.exists(wmc.getContent()))
            {
                // The local file is gone, so the comment is dropped from memory and the database,
                // a failure event is sent with the type mapped by toTypeCode, and message 1 moves
                // the queue on.
                pendingEntries.remove(entry);
                openDatabase().getPendingDao().delete(entry.getCreateTime());

                ContentResponse response = new ContentResponse();
                response.setContentId(wmc.getNewsId());
                response.setContent(wmc);
                response.setResultCode(1000);
                response.setResultMsg(NetErrors.errorMessage(3));
                response.setStatus(toTypeCode(entry.getPraiseCount()));
                dispatchEvent(response);

                handler.sendEmptyMessage(1);
                return;
            }
            // The local path is kept separately because the content field is replaced by the
            // server URL once the upload succeeds.
            wmc.setLocalPath(wmc.getContent());
            int type = wmc.getCommentType() ;
            String uploadPath = buildUploadKey(MediaUploadHelper.decodeText(wmc.getContent()), wmc);
            entry.setReference(uploadPath);

            HttpRequest request = new HttpRequest();
            request.setUrl(uploadPath);
            request.setMethod(wmc.getContent());
            // Comment type 2 uploads as IMAGE and type 4 as SOUND.
            if(type == 2)
            {
                request.setHandler(MediaKind.IMAGE);
            }
            else if(type == 4)
            {
                request.setHandler(MediaKind.SOUND);
            }
            // The gid header is set only for a positive group id; otherwise the request gets no
            // header map at all.
            if (wmc.getGid() > 0)
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gid", String.valueOf(wmc.getGid()));
                request.setHeaders(params);
            }
            dispatchMessage(request);
        }
        else
        {
            sendCommentRequest(entry);
        }
    }

    void requestCommentDelete(RequestBundle request)
    {
        int status = request.getFeedType();

        // 已发布的评论走服务器删除,未发布的从待发送队列中删除
        if (request.getFeedCommentId() > 0)
        {
            // The whole request bundle is stored as extraParam so feedCommentDeleteResponse can
            // read back the feed id, comment id and type.
            if (isFeedType(status))
            {
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENTDELETE.ordinal());

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("comment_id", request.getFeedCommentId());
                params.put("news_id", request.getFeedId());
                params.put("gid", request.getGroupId());

                entity.setRequestParams(params);
                entity.setExtraParam(request);
                HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
            }
            else if (isMomentType(status))
            {
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_MOMENTCOMMENTDELETE.ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("commentId", request.getFeedCommentId());
                entity.setRequestParams(params);
                entity.setExtraParam(request);
                HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
            }
        }
        else {
            long newsId = request.getFeedId();
            long qid = request.getIdentityId();
            // A pending comment matches when its kind is 1 or 2, it belongs to the requested feed
            // and its createTime equals the identity id; the requested type is not compared here.
            Feed entry = null;
            if (!pendingEntries.isEmpty())
            {
                for (Feed temp : pendingEntries)
                {
                    if ((1 == temp.getPraiseCount()
                            || 2 == temp.getPraiseCount())
                            && (temp.getNewsComment().getNewsId() == newsId)
                            && (temp.getCreateTime() == qid))
                    {
                        entry = temp;
                        break;
                    }
                }
            }

            // Result 0 when the pending comment was removed, 20004 when none matched; the sequence
            // number echoes the identity id so the interface can find the row.
            FeedCommentDeleteResponse response = new FeedCommentDeleteResponse();
            response.setFeedId(newsId);
            if (entry != null)
            {
                pendingEntries.remove(entry);
                openDatabase().getPendingDao().delete(entry.getCreateTime());
                response.setResultCode(0);
            }
            else {
                response.setResultCode(20004);
            }
            response.setSequenceNo(qid);
            response.setFeedType(status);
            dispatchEvent(response);
        }
    }

    void requestFeedNoRead(RequestBundle request)
    {
        // fetchingNoRead keeps at most one unread request in flight. feedNoReadResponse clears it
        // whatever the result. With no groups it is cleared at once and no request is sent.
        if (!fetchingNoRead)
        {
            fetchingNoRead = true;
            List<GroupInfo> groups = openDatabase().getGroupDao().queryAll();
            if (groups != null && groups.size() > 0)
            {
                List<Long> groupIds = new ArrayList<Long>(groups.size());
                List<Long> times = new ArrayList<Long>(groups.size());
                for (GroupInfo temp : groups)
                {
                    // Each group contributes one id and one time at the same index, so the two
                    // lists stay aligned.
                    groupIds.add(Long.valueOf(temp.getId()));

                    long unreadTime = temp.getUnreadCount();
                    long installTime = openDatabase().getLong("time_firstinstall");
                    UserInfo ui = openDatabase().getGroupDao().queryMember(
                            temp.getId(), userId);
                    // 取三者中最晚的时间
                    times.add(Long.valueOf(Math.max(unreadTime,
                            Math.max(installTime, ui != null ? ui.getCreateTime() : installTime))));
                }
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_FEEDNOREAD.ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("gid", groupIds);
                params.put("time", times);
                entity.setRequestParams(params);
                HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
            }
            else {
                fetchingNoRead = false;
            }
        }
    }

    void requestFeedShare(RequestBundle request)
    {
        if (request.getFeedId() != 0)
        {
            // When the group is known locally, its role is set to the request's count plus one and
            // saved before the share is sent, whatever the server replies.
            GroupInfo group = openDatabase().getGroupDao().query(request.getGroupId());
            if (group != null)
            {
                int role = request.getCount();
                group.setRole(role + 1);
                openDatabase().getGroupDao().update(group);
            }

            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSHARE.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("news_id", request.getFeedId());
            // A positive gid shares into that group; otherwise the request carries moment = 1
            // instead of a gid.
            if (request.getGroupId() > 0)
            {
                params.put("gid", request.getGroupId());
            }
            else
            {
                params.put("moment", "1");
            }
            entity.setRequestParams(params);
            HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
        }
    }

    void requestFeedShareOut(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_FEEDSHAREOUT.ordinal());
        // feedShareOutResponse parses news_id and share_type back from these parameters.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("news_id", request.getFeedId());
        params.put("share_type", request.getShareType());

        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestFeedReport(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_FEEDREPORT.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Each id is sent only when positive and the text only when non-empty; feedReportResponse
        // uses which keys are present to choose the id it reports.
        if (request.getFeedId() > 0)
        {
            params.put("news_id", request.getFeedId());
        }
        if (request.getGroupId() > 0)
        {
            params.put("gid", request.getGroupId());
        }
        if (request.getUid() > 0)
        {
            params.put("user_id", request.getUid());
        }
        if (request.getLiveId() > 0)
        {
            params.put("live_id", request.getLiveId());
        }
        // type is always sent and is read back by feedReportResponse as the event status.
        params.put("type", request.getAvatarType());

        if (!TextUtils.isEmpty(request.getContent()))
        {
            params.put("cont", request.getContent());
        }

        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestFeedTop(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDTOP.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // feedTopResponse reads news_id and type back from the request.
        params.put("news_id", request.getFeedId());
        params.put("type", request.getTopType());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestTopicToday(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_TOPICTODAY.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The parameter map is empty; the request carries no arguments.
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestTopicDetail(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_TOPICDETAIL.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // topicDetailResponse reads newsId back from the request.
        params.put("newsId", request.getFeedId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestTopicHistory(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_TOPICHISTORY.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // topicHistoryResponse casts page back to Integer.
        params.put("page", request.getPage());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestTopicList(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_TOPICLIST.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // topicListResponse reads topicId and time back from the request.
        params.put("topicId", request.getTopicId());
        params.put("time", request.getTime());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestTopicDelete(RequestBundle request)
    {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_TOPICDELETE.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // topicDeleteResponse reads newsId back from the request.
        params.put("newsId", request.getFeedId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    // 处理上传结果,只处理 key 以 "feedpc" 开头的上传
    void handleUploadResult(ResponseEntity response)
    {
        // Any other kind of service response is ignored.
        if (response instanceof UploadProgressEvent)
        {
            UploadProgressEvent upe = (UploadProgressEvent) response;
            String name = upe.getFilePath();
            String[] group = splitFeedKey(name);
            // A key without "_" splits into one element, the whole key, which then fails the
            // "feedpc" check unless the key is exactly "feedpc".
            String feedKey = "";
            if (group != null && group.length >= 1)
            {
                feedKey = group[0];
            }
            if (!"feedpc".equals(feedKey))
            {
                Logger.info(tag, "upload not belong feed processcenter");
            }
            else if (!pendingEntries.isEmpty())
            {
                // Only the head entry is considered; a result whose key does not match the head's
                // reference is dropped without any action, and with an empty queue the result is
                // ignored.
                Feed entry = pendingEntries.get(0);
                // 评论
                if (1 == entry.getPraiseCount() || 2 == entry.getPraiseCount())
                {
                    MomentComment comment = entry.getNewsComment();
                    if (comment != null)
                    {
                        // 队列第一个,并且上传的key与之对应
                        if (name.equals(entry.getReference()))
                        {
                            // On success the content becomes the server URL, the comment is sent,
                            // and the updated entry is saved, so an entry reloaded by
                            // loadPendingFromDb holds the server URL and retryComment skips the
                            // upload.
                            if (upe.getErrorCode() == 0)
                            {
                                comment.setContent(upe.getUrl());
                                sendCommentRequest(entry);
                                entry.setNewsComment(comment);
                                openDatabase().getPendingDao().update(entry.getCreateTime(), entry);
                            }
                            else {
                                // 本地文件已不存在,放弃发送
                                if (!FileUtils.exists(comment.getContent()))
                                {
                                    pendingEntries.remove(entry);
                                    openDatabase().getPendingDao().delete(entry.getCreateTime());

                                    ContentResponse response2 = new ContentResponse();
                                    response2.setContentId(comment.getNewsId());
                                    response2.setContent(comment);
                                    response2.setResultCode(1000);
                                    response2.setResultMsg(NetErrors.errorMessage(3));
                                    response2.setStatus(toTypeCode(entry.getPraiseCount()));
                                    dispatchEvent(response2);

                                    handler.sendEmptyMessage(1);
                                    return;
                                }

                                // With a usable network (connected and not 2G) the retry count
                                // from getSubType decides. A count of 100 still retries and
                                // becomes 101; a failure at 101 gives up, sends the failure event
                                // and drops the head entry.
                                if (isNetworkUsable())
                                {
                                    if (entry.getSubType() > 100)
                                    {
                                        // 重试次数超限,通知界面失败并移出队列
                                        ContentResponse response2 = new ContentResponse();
                                        response2.setContentId(comment.getNewsId());
                                        response2.setContent(comment);
                                        response2.setResultCode(1000);
                                        response2.setResultMsg(NetErrors.errorMessage(3));
                                        response2.setStatus(toTypeCode(entry.getPraiseCount()));
                                        dispatchEvent(response2);

                                        pendingEntries.remove(0);
                                        openDatabase().getPendingDao().delete(entry.getCreateTime());
                                        handler.sendEmptyMessage(1);
                                    }
                                    else {
                                        // The new count is saved with updateRetryCount so it
                                        // survives a restart, and the queue is tried again after
                                        // 20 seconds.
                                        entry.setSubType(entry.getSubType() + 1);
                                        entry.setLiked(false);
                                        openDatabase().getPendingDao().updateRetryCount(entry.getCreateTime(), entry.getSubType());
                                        // 20秒之后,继续执行相应的队列
                                        handler.sendEmptyMessageDelayed(1, 20000L);
                                    }
                                }
                                else {
                                    // On a 2G connection the retry waits 60 seconds. Fully offline
                                    // no timer is set; the entry waits for the next message 1,
                                    // such as the one onReset posts.
                                    if (NetworkUtils.isConnected(context))
                                    {
                                        entry.setLiked(false);

                                        handler.sendEmptyMessageDelayed(1, 60000L);
                                    }
                                    else {
                                        entry.setLiked(false);
                                    }
                                }
                            }
                        }
                    }
                }
                else if (entry.getPraiseCount() == 0)
                {
                    // 动态
                    FeedItem element = entry.getBaseMessage() ;
                    if (element != null)
                    {
                        if (name.equals(entry.getReference()))
                        {
                            // The server URL goes into the field that held the uploaded path,
                            // chosen by the item's class: image URL, background image URL, or
                            // video or cover URL.
                            if (upe.getErrorCode() == 0)
                            {
                                if (element instanceof ImageEntity)
                                {
                                    ImageEntity ie = (ImageEntity) element;
                                    ie.setUrl(upe.getUrl());
                                }
                                else if (element instanceof TextStyle)
                                {
                                    TextStyle ts = (TextStyle) element;
                                    ts.setBackImgUrl(upe.getUrl());
                                }
                                else if (element instanceof ImageMessage2)
                                {
                                    ImageMessage2 im = (ImageMessage2) element;
                                    // 区分是视频文件还是视频封面图的上传
                                    if (name.equals(buildFeedKey(MediaUploadHelper.decodeText(im.getUrl()))))
                                    {
                                        im.setUrl(upe.getUrl());
                                        // 获取对应的视频路径
                                        String tempFileName = MediaPaths.getVideoFilePath(im.getUrl());
                                        if (!TextUtils.isEmpty(im.getLocalPath()))
                                        {
                                            FileUtils.copyFile(im.getLocalPath(), tempFileName);
                                            im.setLocalPath(tempFileName);
                                        }
                                    }
                                    else {
                                        im.setImgUrl(upe.getUrl());
                                    }
                                }

                                entry.setLocationInfo(entry.getLocationInfo());
                                // Calling processMediaUpload again starts the next upload, or the
                                // publish once no local path remains; the database update
                                // afterwards keeps the new server URL.
                                processMediaUpload(entry);

                                openDatabase().getPendingDao().update(entry.getCreateTime(), entry);
                            }
                            else {
                                // 本地文件已不存在,放弃发送
                                if (!FileUtils.exists(upe.getMessage()))
                                {
                                    pendingEntries.remove(entry);
                                    openDatabase().getPendingDao().delete(entry.getCreateTime());

                                    reportPublishFailure(entry);

                                    handler.sendEmptyMessage(1);
                                    return;
                                }

                                if (isNetworkUsable())
                                {
                                    // Same retry rule as for comments: over 100 gives up with a
                                    // failed publish event, otherwise the count rises and the
                                    // queue retries in 20 seconds.
                                    if (entry.getSubType() > 100)
                                    {
                                        // 重试次数超限,通知界面失败并移出队列
                                        FeedPublishResponse response2 = new FeedPublishResponse();
                                        HashSet<Long> ids = new HashSet<Long>();
                                        ids.addAll(entry.getUserIds());
                                        response2.setGroupIds(ids);
                                        response2.setMoment(entry.getLocationInfo());
                                        response2.setResultCode(1000);
                                        response2.setResultMsg(NetErrors.errorMessage(3));
                                        dispatchEvent(response2);

                                        pendingEntries.remove(0);
                                        openDatabase().getPendingDao().delete(entry.getCreateTime());
                                        handler.sendEmptyMessage(1);
                                    }
                                    else {
                                        entry.setSubType(entry.getSubType() + 1);
                                        entry.setLiked(false);
                                        openDatabase().getPendingDao().updateRetryCount(entry.getCreateTime(), entry.getSubType());
                                        // 20秒之后,继续执行相应的队列
                                        handler.sendEmptyMessageDelayed(1, 20000L);
                                    }
                                }
                                else {
                                    // As for comments: 60 seconds on a 2G connection, no timer
                                    // when offline.
                                    if (NetworkUtils.isConnected(context))
                                    {
                                        entry.setLiked(false);

                                        handler.sendEmptyMessageDelayed(1, 60000L);
                                    }
                                    else {
                                        entry.setLiked(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void publishResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedPublishEntity)
        {
            ServerHttpResponseFeedPublishEntity rbe = (ServerHttpResponseFeedPublishEntity)response;
            // extraParam is the Feed given in sendPublishRequest, so the reply is tied to the
            // exact pending entry.
            Feed entry = (Feed) response.getRequestEntity().getExtraParam();
            if (rbe.getResultCode() == 0)
            {
                // On success the event carries the target group ids, the server's per-group news
                // ids and the server insert time as its timestamp.
                FeedPublishResponse rcrbe = new FeedPublishResponse();
                rcrbe.setResultCode(rbe.getResultCode());
                rcrbe.setResultMsg(rbe.getResultMsg());
                HashSet<Long> ids = new HashSet<Long>();
                ids.addAll(entry.getUserIds());
                rcrbe.setGroupIds(ids);
                rcrbe.setGroupNewsIds(rbe.getGroupNewsIds());
                rcrbe.setTimestamp(rbe.getInsertTime());

                Moment webMessage = rbe.getResource();
                // 从本地的动态中把本地路径复制到服务器返回的动态中
                copyMediaFromOld(webMessage, entry.getLocationInfo());
                if (webMessage != null)
                {
                    webMessage.setParentId(entry.getCreateTime());
                }
                // When the server returns no moment, the local one is sent instead, stamped with
                // the current user.
                if(webMessage == null)
                {
                    webMessage = entry.getLocationInfo();
                    webMessage.setUid(userId);
                }
                rcrbe.setMoment(webMessage);

                dispatchEvent(rcrbe);

                // The entry leaves memory and the database only after the event, and message 1
                // then moves on to the next entry.
                pendingEntries.remove(entry);
                openDatabase().getPendingDao().delete(entry.getCreateTime());

                handler.sendEmptyMessage(1);
            }
            else if (rbe.getResultCode() == 40014)
            {
                pendingEntries.remove(entry);
                openDatabase().getPendingDao().delete(entry.getCreateTime());

                handler.sendEmptyMessage(1);
            }
            else {
                if (isNetworkUsable()) {
                    if (entry.getSubType() > 100)
                    {
                        // 重试次数超限,移出队列
                        pendingEntries.remove(entry);
                        openDatabase().getPendingDao().delete(entry.getCreateTime());
                        handler.sendEmptyMessage(1);
                    }
                    else {
                        entry.setSubType(entry.getSubType() + 1);
                        entry.setLiked(false);
                        openDatabase().getPendingDao().updateRetryCount(entry.getCreateTime(), entry.getSubType());
                        handler.sendEmptyMessageDelayed(1, 20000L);
                    }
                }
                else {
                    if (NetworkUtils.isConnected(context)) {
                        entry.setLiked(false);

                        handler.sendEmptyMessageDelayed(1, 60000L);
                    } else {
                        entry.setLiked(false);
                    }
                }
            }
        }
    }

    private void copyMediaFromOld(Moment dest, Moment src)
    {
        // Restores local file paths on the moment returned by the server. Only the first album
        // (type 2) and the first text style (type 3) of the source are used, and other item types
        // are left alone. Example: a server image whose URL equals a local image's URL, now the
        // server URL after upload, receives that image's local path; images with no equal URL keep
        // theirs.
        if (dest != null && dest.getItems() != null)
        {
            for (FeedItem element : dest.getItems())
            {
                AlbumEntity aeOld = null;
                AlbumEntity ae = null;
                TextStyle tsOld = null;
                TextStyle ts = null;
                switch (element.getType())
                {
                    case 2:
                        ae = (AlbumEntity) element;
                        if (ae.getImages() != null)
                        {
                            if (src != null && src.getItems() != null)
                            {
                                for (FeedItem sr : src.getItems())
                                {
                                    if (2 == sr.getType())
                                    {
                                        aeOld = (AlbumEntity) sr;
                                        break;
                                    }
                                }
                            }

                            if (aeOld != null)
                            {
                                for (ImageEntity image : ae.getImages())
                                {
                                    for (ImageEntity imgOld : aeOld.getImages()) {
                                        if (TextUtils.equals(image.getUrl(), imgOld.getUrl())) {
                                            image.setLocalPath(imgOld.getLocalPath());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case 3:
                        ts = (TextStyle) element;

                        if (src != null && src.getItems() != null)
                        {
                            for (FeedItem sr : src.getItems())
                            {
                                if (3 == sr.getType())
                                {
                                    tsOld = (TextStyle) sr;
                                    break;
                                }
                            }
                        }

                        if (tsOld != null)
                        {
                            ts.setLocalPath(tsOld.getLocalPath());
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    void pullDataFeedResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedPullDataEntity)
        {
            ServerHttpResponseFeedPullDataEntity rde = (ServerHttpResponseFeedPullDataEntity) response;
            // Pending comments and unconfirmed praises are merged into every returned moment,
            // whatever the result code.
            if (rde.getResources() != null)
            {
                for (Moment webMessage : rde.getResources())
                {
                    fillPendingMoment(webMessage);
                }
            }
            if (rde.getResultCode() == 0 && rde.getResources() != null
                    && rde.getResources().size() > 0)
            {
                GroupInfo group = openDatabase().getGroupDao().query(rde.getGroupId());
                // The stored value is only ever raised to the one from getOwnerId, never lowered,
                // and only on success with a non-empty list.
                if (group != null
                        && group.getOwnerId() > group.getUnreadCount())
                {
                    openDatabase().getGroupDao().updateUnreadCount(rde.getGroupId(), group.getOwnerId());
                }
            }
            ListQueryResponse e = new ListQueryResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());

            e.setQueryId(rde.getGroupId());
            e.setItems(rde.getResources());

            e.setHasMore(rde.getFollow());
            e.setTotal(rde.getFollowNum());
            e.setPageSize(rde.getMemberNum());
            e.setPageNo(rde.getInvite());

            e.setTitle(rde.getDescription());
            e.setSubtitle(rde.getGroupName());
            e.setFooter(rde.getGroupCover());
            e.setName(rde.getGroupAvatar());

            e.setLevel(rde.getPublicDiscuss());
            e.setExtraItems(rde.getTopResources());

            Map<String, Object> param = rde.getRequestEntity().getRequestParams();
            // The cursor is the time from the request; going through String.valueOf lets the
            // stored value be either a number or a string.
            long time = Long.parseLong(String.valueOf(param.get("time")));
            e.setCursor(time);

            // 失败时用请求里的gid
            if (rde.getResultCode() != 0)
            {
                e.setQueryId(rde.getRequestEntity().getLongRequestValue("gid"));
            }

            dispatchEvent(e);
        }
    }

    void pullDataMoreFeedResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedPullDataMoreEntity)
        {
            ServerHttpResponseFeedPullDataMoreEntity rde = (ServerHttpResponseFeedPullDataMoreEntity) response;
            // As in pullDataFeedResponse, pending comments and praises are merged before the event
            // is built.
            if (rde.getResources() != null)
            {
                for (Moment webMessage : rde.getResources())
                {
                    fillPendingMoment(webMessage);
                }
            }
            FeedPullMoreResponse e = new FeedPullMoreResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());

            e.setListId(rde.getGroupId());
            e.setMessages(rde.getResources());

            Map<String, Object> param = rde.getRequestEntity().getRequestParams();
            long cursor = Long.parseLong(String.valueOf(param.get("time")));
            e.setNextCursor(cursor);

            dispatchEvent(e);
        }
    }

    void feedDetailResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedDetailEntity)
        {
            ServerHttpResponseFeedDetailEntity rdp = (ServerHttpResponseFeedDetailEntity) response;
            FeedDetailResponse e = new FeedDetailResponse();
            e.setResultCode(rdp.getResultCode());
            e.setResultMsg(rdp.getResultMsg());

            // The type stored as extraParam in requestFeedDetail decides which fields are filled.
            int status = Integer.parseInt(rdp.getRequestEntity().getExtraParam().toString());
            Moment gi = rdp.getFeed();

            // Types 0 and 1 take group data from the response, the news id from the request, and
            // merge pending comments and praises from memory.
            if (isFeedType(status))
            {
                e.setGroupId(rdp.getGroupId());
                e.setGroupName(rdp.getGroupName());
                e.setPublicDiscuss(rdp.getPublicDiscuss());

                Map<String, Object> param = rdp.getRequestEntity().getRequestParams();
                long newsId = Long.parseLong(String.valueOf(param.get("news_id")));
                e.setNewsId(newsId);
                if (gi != null)
                {
                    // 补充未发送的评论和未确认的点赞
                    fillPendingMoment(gi);
                }
            }
            else if (isMomentType(status))
            {
                // Type 2 takes the id from the request's momentId and merges only pending comments
                // read from the database.
                e.setNewsId(rdp.getRequestEntity().getLongRequestValue("momentId"));
                if (gi != null)
                {
                    fillCommentsFromCache(gi);
                }
            }

            e.setMoment(gi);
            e.setFeedType(status);
            dispatchEvent(e);
        }
    }

    void feedUserListResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedUserListEntity)
        {
            ServerHttpResponseFeedUserListEntity rde = (ServerHttpResponseFeedUserListEntity) response;
            // Every listed moment gets pending comments and praises merged before dispatch.
            if (rde.getUsers() != null)
            {
                for (Moment webMessage : rde.getUsers())
                {
                    fillPendingMoment(webMessage);
                }
            }

            FeedUserListResponse e = new FeedUserListResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());

            e.setGroupId(rde.getGroupId());
            e.setMessages(rde.getUsers());
            e.setPublicDiscuss(rde.getPublicDiscuss());

            Map<String, Object> param = rde.getRequestEntity().getRequestParams();
            // time from the request becomes the event's last id, and touid becomes its cursor.
            long pullHistory = Long.parseLong(String.valueOf(param.get("time")));
            e.setLastId(pullHistory);
            long cursor = Long.parseLong(String.valueOf(param.get("touid")));
            e.setCursor(cursor);

            dispatchEvent(e);
        }
    }

    void feedDeleteResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedDeleteEntity)
        {
            ServerHttpResponseFeedDeleteEntity rde = (ServerHttpResponseFeedDeleteEntity) response;

            FeedDeleteResponse response2 = new FeedDeleteResponse();
            response2.setResultCode(rde.getResultCode());
            response2.setResultMsg(rde.getResultMsg());

            // The feed id is read back from news_id for types 0 and 1 and from momentId for type
            // 2; any other type leaves it unset.
            int status = Integer.parseInt(rde.getRequestEntity().getExtraParam().toString()) ;
            if (isFeedType(status))
            {
                Map<String, Object> param = rde.getRequestEntity().getRequestParams();
                long id = Long.parseLong(String.valueOf(param.get("news_id")));
                response2.setFeedId(id);
            }
            else if (isMomentType(status))
            {
                response2.setFeedId(rde.getRequestEntity().getLongRequestValue("momentId"));
            }

            response2.setFeedType(status);
            dispatchEvent(response2);
        }
    }

    void feedPraiseResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseFeedPraiseEntity)
        {
            ServerHttpResponseFeedPraiseEntity rde = (ServerHttpResponseFeedPraiseEntity) response;
            int status = Integer.parseInt(rde.getRequestEntity().getExtraParam().toString());
            FeedPraiseResponse response2 = new FeedPraiseResponse();
            response2.setUserId(userId);

            response2.setResultCode(rde.getResultCode());
            response2.setResultMsg(rde.getResultMsg());

            // The praise count in the event is the one from the original request, so a failure
            // event tells the interface how much to take back.
            if (isFeedType(status)){
                Map<String, Object> param = rde.getRequestEntity().getRequestParams();
                response2.setFeedId(Long.parseLong(String.valueOf(param.get("news_id"))));
                response2.setPraiseNums(Long.valueOf(param.get("praise_nums").toString()).longValue());
            }
            else if (isMomentType(status)) {
                response2.setFeedId(rde.getRequestEntity().getLongRequestValue("momentId"));
                response2.setPraiseNums(rde.getRequestEntity().getLongRequestValue("nums"));
            }

            response2.setFeedType(status);
            // 只有失败时才通知界面
            if (rde.getResultCode() != 0)
            {
                dispatchEvent(response2);
            }

            // 减去服务器已确认的点赞数
            if (isFeedType(status)) {
                // Only feed requests (types 0 and 1) are subtracted, using praise_nums from the
                // request. The record is removed once it reaches 0 or below. Example: with 5
                // stored, a reply for 3 leaves 2, and a reply for 2 removes the record.
                if (praiseCounts.get(response2.getFeedId()) != null) {
                    long temp = praiseCounts.get(response2.getFeedId())
                            - Long.valueOf(rde.getRequestEntity().getRequestParams().get("praise_nums").toString());
                    if (temp <= 0) {
                        praiseCounts.remove(response2.getFeedId());
                    } else {
                        praiseCounts.put(response2.getFeedId(), temp);
                    }
                }
            }
        }
    }

    void feedCommentResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseFeedCommentEntity)
        {
            // extraParam is the pending Feed set in sendCommentRequest; its comment gets the
            // server id and creation time before the result code is checked, on failure as well.
            ServerHttpResponseFeedCommentEntity rde = (ServerHttpResponseFeedCommentEntity) response;
            Feed entry =
                    (Feed) response.getRequestEntity().getExtraParam();

            MomentComment fc = entry.getNewsComment();

            fc.setId(rde.getCommentId());

            fc.setSortKey(rde.getCreateTime());

            // Result 0 and 80015 both take the success path below; every other code goes through
            // the usual retry rules, and giving up here sends no event.
            if ((rde.getResultCode() != 0)
                    && (rde.getResultCode() != 80015))
            {
                if (isNetworkUsable()) {
                    if (entry.getSubType() > 100)
                    {
                        // 重试次数超限,移出队列
                        pendingEntries.remove(entry);
                        openDatabase().getPendingDao().delete(entry.getCreateTime());
                        handler.sendEmptyMessage(1);
                    }
                    else {
                        entry.setSubType(entry.getSubType() + 1);
                        entry.setLiked(false);
                        openDatabase().getPendingDao().updateRetryCount(entry.getCreateTime(), entry.getSubType());
                        handler.sendEmptyMessageDelayed(1, 20000L);
                    }
                }
                else {
                    if (NetworkUtils.isConnected(context)) {
                        entry.setLiked(false);

                        handler.sendEmptyMessageDelayed(1, 60000L);
                    } else {
                        entry.setLiked(false);
                    }
                }
            }
            else {
                // The event carries the server's result code, so the interface can tell 0 from
                // 80015; the entry then leaves memory and the database and message 1 moves the
                // queue on.
                ContentResponse rcrde = new ContentResponse();
                rcrde.setResultCode(rde.getResultCode());
                rcrde.setResultMsg(rde.getResultMsg());

                rcrde.setContentId(fc.getNewsId());
                fc.setId(rde.getCommentId());
                rcrde.setContent(fc);

                rcrde.setStatus(toTypeCode(entry.getPraiseCount()));

                dispatchEvent(rcrde);

                pendingEntries.remove(entry);
                openDatabase().getPendingDao().delete(entry.getCreateTime());

                handler.sendEmptyMessage(1);
            }
        }
    }

    void feedCommentDeleteResponse(ServerHttpResponseBaseEntity response)
    {
        // Unlike most handlers this one has no type check, so every reply routed here sends an
        // event. When no request bundle was stored, the event holds only the result code and
        // message.
        FeedCommentDeleteResponse rpe = new FeedCommentDeleteResponse();
        rpe.setResultCode(response.getResultCode());
        rpe.setResultMsg(response.getResultMsg());

        // 删除请求时存入的原始命令
        RequestBundle rb = (RequestBundle) response.getRequestEntity().getExtraParam();
        if (rb != null)
        {
            int status = rb.getFeedType();
            rpe.setFeedId(rb.getFeedId());
            rpe.setCommentId(rb.getFeedCommentId());
            rpe.setFeedType(status);
        }
        dispatchEvent(rpe);
    }

    void feedShareResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseFeedShareEntity)
        {
            ServerHttpResponseFeedShareEntity rde = (ServerHttpResponseFeedShareEntity) response;

            // newsId is the id that was shared, from the request; sharedNewsId is the new id
            // returned by the server.
            Map<String, Object> param = response.getRequestEntity().getRequestParams();
            long newsId = Long.valueOf(param.get("news_id").toString()).longValue();

            FeedShareResponse rpe = new FeedShareResponse();
            rpe.setUserId(userId);
            rpe.setResultCode(response.getResultCode());
            rpe.setResultMsg(response.getResultMsg());
            rpe.setNewsId(newsId);
            rpe.setSharedNewsId(rde.getNewsId());

            dispatchEvent(rpe);
        }
    }

    void feedShareOutResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseFeedShareOutEntity)
        {
            ServerHttpResponseFeedShareOutEntity rde = (ServerHttpResponseFeedShareOutEntity) response;

            Map<String, Object> param = response.getRequestEntity().getRequestParams();
            long newsId = Long.valueOf(param.get("news_id").toString());
            // share_type is read back from the request and passed on as the event's feed type.
            int status = Integer.valueOf(param.get("share_type").toString());

            FeedShareOutResponse rpe = new FeedShareOutResponse();
            rpe.setUserId(userId);
            rpe.setResultCode(response.getResultCode());
            rpe.setResultMsg(response.getResultMsg());
            rpe.setNewsId(newsId);
            rpe.setUrl(rde.getUrl());
            rpe.setShareAt(rde.getShareAt());
            rpe.setFeedType(status);
            dispatchEvent(rpe);
        }
    }

    void feedNoReadResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseFeedNoReadEntity)
        {
            ServerHttpResponseFeedNoReadEntity rde = (ServerHttpResponseFeedNoReadEntity) response;
            // Only a successful reply sends an event; non-empty update times are also written to
            // the groups in the database before dispatch.
            if (rde.getResultCode() == 0)
            {
                FeedUnreadResponse rme = new FeedUnreadResponse();
                rme.setUserId(userId);
                rme.setTotalCounts(rde.getTotalCounts());
                rme.setNotifyCounts(rde.getNotifyCounts());

                if (rde.getUpdateTimes() != null && rde.getUpdateTimes().size() > 0)
                {
                    openDatabase().getGroupDao().updateAll(rde.getUpdateTimes());
                }
                rme.setUpdateTimes(rde.getUpdateTimes());
                rme.setFeaturedHash(rde.getFeaturedHash());
                dispatchEvent(rme);
            }
            // 不管成功与否,都将请求标记复位
            fetchingNoRead = false;
        }
    }

    void feedReportResponse(ServerHttpResponseBaseEntity response)
    {
        FeedReportResponse rpe = new FeedReportResponse();
        // The checks run in a fixed order and each present key overwrites the last, so the last
        // one wins. Example: a report with news_id 9 and user_id 4 sends requestId 4; live_id is
        // never used here.
        if (response.getRequestEntity().getRequestParams().containsKey("news_id"))
        {
            rpe.setRequestId(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString())
                    .longValue());
        }
        if (response.getRequestEntity().getRequestParams().containsKey("gid"))
        {
            rpe.setRequestId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString())
                    .longValue());
        }
        if (response.getRequestEntity().getRequestParams().containsKey("user_id"))
        {
            rpe.setRequestId(Long.valueOf(response.getRequestEntity().getRequestParams().get("user_id").toString())
                    .longValue());
        }

        // The status is the type value sent in requestFeedReport.
        rpe.setStatus(Integer.valueOf(response.getRequestEntity().getRequestParams().get("type").toString()).intValue());
        rpe.setUserId(userId);

        rpe.setResultCode(response.getResultCode());
        rpe.setResultMsg(response.getResultMsg());

        dispatchEvent(rpe);
    }

    void feedTopResponse(ServerHttpResponseBaseEntity response)
    {
        ItemStateResponse rpe = new ItemStateResponse();
        rpe.setResultCode(response.getResultCode());
        rpe.setResultMsg(response.getResultMsg());

        // Both fields are echoed from the request, since the reply itself is not read.
        rpe.setItemId(response.getRequestEntity().getLongRequestValue("news_id"));
        rpe.setState(response.getRequestEntity().getIntRequestValue("type"));

        dispatchEvent(rpe);
    }

    void topicTodayResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseTopicTodayEntity)
        {
            // Only the topic is passed on besides the result code and message.
            ServerHttpResponseTopicTodayEntity rde = (ServerHttpResponseTopicTodayEntity) response;
            TopicTodayResponse e = new TopicTodayResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());
            e.setTopic(rde.getTopic());
            dispatchEvent(e);
        }
    }

    void topicHistoryResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseTopicHistoryEntity)
        {
            ServerHttpResponseTopicHistoryEntity rde = (ServerHttpResponseTopicHistoryEntity) response;
            TopicHistoryResponse e = new TopicHistoryResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());
            e.setTopics(rde.getTopics());

            ServerHttpRequestBaseEntity rb = response.getRequestEntity();
            if (rb != null)
            {
                // The page was put into the parameters as an Integer, which this cast relies on.
                e.setPage(((Integer) rb.getRequestParams().get("page")).intValue());
            }
            dispatchEvent(e);
        }
    }

    void topicListResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseTopicFeedListEntity)
        {
            ServerHttpResponseTopicFeedListEntity rde = (ServerHttpResponseTopicFeedListEntity) response;

            TopicFeedListResponse e = new TopicFeedListResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());
            e.setTopic(rde.getTopic());
            e.setFeeds(rde.getFeeds());
            // time and topicId are copied from the request.
            e.setTime(rde.getRequestEntity().getLongRequestValue("time"));
            e.setTopicId(rde.getRequestEntity().getLongRequestValue("topicId"));
            dispatchEvent(e);
        }
    }

    void topicDetailResponse(ServerHttpResponseBaseEntity response)
    {
        if (response instanceof ServerHttpResponseTopicDetailEntity)
        {
            ServerHttpResponseTopicDetailEntity rde = (ServerHttpResponseTopicDetailEntity) response;

            TopicDetailResponse e = new TopicDetailResponse();
            e.setResultCode(rde.getResultCode());
            e.setResultMsg(rde.getResultMsg());

            // The news id comes from the request parameters, parsed through String.valueOf.
            e.setNewsId(Long.parseLong(String.valueOf(rde.getRequestEntity().getRequestParams().get("newsId"))));
            e.setTopic(rde.getTopic());
            dispatchEvent(e);
        }
    }

    void topicDeleteResponse(ServerHttpResponseBaseEntity response)
    {
        TopicDeleteResponse e = new TopicDeleteResponse();
        e.setResultCode(response.getResultCode());
        e.setResultMsg(response.getResultMsg());

        // The news id comes from the request; nothing else is read from the reply.
        e.setNewsId(response.getRequestEntity().getLongRequestValue("newsId"));
        dispatchEvent(e);
    }

    // 有网络且不是2G网络
    private boolean isNetworkUsable()
    {
        // Example: a connected 2G link returns false, which is why the retry paths use a 60-second
        // delay for that case.
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        return (NetworkUtils.NetworkType.NetworkType_2G != type)
                && NetworkUtils.isConnected(context);
    }

    // 0 和 1 为信息流
    private boolean isFeedType(int type)
    {
        return type == 0 || 1 == type;
    }

    private boolean isMomentType(int type)
    {
        // Only type 2 is a moment; types outside 0 to 2 are neither feed nor moment and are
        // skipped by every branch that checks them.
        return 2 == type;
    }

    // 把待发送条目的类型转换为界面使用的类型
    private int toTypeCode(int type)
    {
        // Maps a pending entry's kind to the type the interface uses: kind 2 stays 2 and anything
        // else becomes 0. Example: a feed comment entry of kind 1 is reported as type 0.
        int temp;
        switch (type) {
            case 2:
                temp = 2;
                break;
            default:
                temp = 0;
        }

        return temp;
    }

}
