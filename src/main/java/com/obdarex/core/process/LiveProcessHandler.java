/*
 * Turns live-streaming requests and server replies into HTTP calls, socket packets and outgoing
 * events for one user. Incoming request bundles, socket responses, packet wrappers and service
 * messages are each wrapped in a task object and queued on executor. The request methods send HTTP
 * requests through HttpRequestHelper on secondaryExecutor with the shared httpListener, while
 * barrages and status changes go out as socket packets through dispatchResponse. The on* handlers
 * turn reply entities and pushed packets into event objects for dispatchEvent, often copying ids
 * back out of the original request's params. A voice barrage with a local sound file is parked in
 * pendingBarrages until handleUploadFinished sees its upload finish, and only then is it sent.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.text.TextUtils;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.util.Logger;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.event.WishMoneyRecordResponse;
import com.obdarex.core.process.event.WishMoneyResponse;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.event.IdValue;
import com.obdarex.core.process.event.ItemPosition;
import com.obdarex.core.process.event.LiveDeleteResponse;
import com.obdarex.core.process.event.LiveAudience;
import com.obdarex.core.process.event.LiveBrarrageInfo;
import com.obdarex.core.process.event.LiveBrarrageList;
import com.obdarex.core.process.event.LiveBrarragePullResponse;
import com.obdarex.core.process.event.LiveEndInfo;
import com.obdarex.core.process.event.LiveStateNotice;
import com.obdarex.core.process.event.LiveEndResponse;
import com.obdarex.core.process.event.LiveInitInfo;
import com.obdarex.core.process.event.LiveItemList;
import com.obdarex.core.process.event.LiveStartResponse;
import com.obdarex.core.process.event.LiveStatusAck;
import com.obdarex.core.process.event.LiveUserInfo;
import com.obdarex.core.process.event.LiveWatchStartResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.LiveFeatureListResponse;
import com.obdarex.core.process.event.LiveChestListResponse;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.event.UploadProgressEvent.State;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveChestListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveEndEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveFeatureListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveGroupLiveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveInitEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLivePullBarrageEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveRoomListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveStartEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveWatchEndEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveWatchStartEntity;
import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.command.WorldCacheManager;
import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.FriendProfileResponse;
import com.obdarex.core.socket.message.LiveBarrageListResponse;
import com.obdarex.core.socket.message.LiveMessagePacket;
import com.obdarex.core.socket.message.LiveStatusPacket;
import com.obdarex.core.socket.message.LiveUserResponse;
import com.obdarex.core.socket.message.LiveViewerResponse;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.message.PacketWrapper;
import com.obdarex.core.socket.message.ProfileResponse;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LiveProcessHandler extends BaseProcessor {
    static final String TAG = LiveProcessHandler.class.getSimpleName();
    /**
     * Maps an upload key ("livepc_" plus the decoded sound path) to the bundle waiting for that
     * upload. It is a plain HashMap, so handleBarrage and handleUploadFinished both touch it only
     * while holding the map's own lock.
     */
    private Map<String, RequestBundle> pendingBarrages = new HashMap<>();
    /**
     * Built once in the constructor around this handler and passed with each of the thirteen HTTP
     * requests below.
     */
    private HttpCallback httpListener;


    public LiveProcessHandler(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
        httpListener = new HttpResultCallback(this);
    }


    @Override
    public void onMessage(RequestBundle event) {
        // A null event is dropped. Any other event is handled later on executor, so this method
        // returns before the request is processed.
        if (event != null) {
            CommandTask task = new CommandTask(this, event);
            executor.execute(task);
        }
    }



    /**
     * The only request here that sends no parameters.
     */
    final void requestGroupLive() {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_GROUP_LIVE.ordinal());
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestRecommendList(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_RECOMMENDLIST.ordinal());
        Map<String, Object> params = new HashMap<>();
        // onFeatureListResponse reads this "time" param back by toString. A value of 0 there also
        // lets the reply be cached.
        params.put("time", pb.getTime());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }


    /**
     * Sends one barrage. A type-5 barrage whose sound URL is not a server path is parked in
     * pendingBarrages and its sound is uploaded. It returns here only from handleUploadFinished,
     * with its URL replaced. Every other barrage goes straight out as a
     * LiveMessagePacket. The barrage must not be null.
     */
    void handleBarrage(RequestBundle args) {
        JyLiveBrarrage barrage = args.getLiveBrarrage();
        if (5 == barrage.getMessageType()) {
            if (UrlUtils.isNotServerPath(barrage.getSoundUrl())) {
                // The map key is built from the decoded path, while the upload request carries the
                // raw sound URL.
                String path = MediaUploadHelper.decodeText(barrage.getSoundUrl());
                // A decoded path "a/b.amr" gives the key "livepc_a/b.amr". handleUploadFinished
                // checks only the first "_"-separated piece, so underscores later in the path
                // don't affect that check. The removal uses the whole string, though, so the key
                // must match exactly.
                String filePath = buildLiveKey(path);
                // The put comes before dispatchMessage, so the entry already exists when an upload
                // event for this key is handled. If the same key is already pending, the newer
                // bundle replaces the older one, and only the newer one is resent.
                synchronized (this.pendingBarrages) {
                    this.pendingBarrages.put(filePath, args);
                }
                MediaKind kind = MediaKind.SOUND;
                // handleUploadFinished finds the bundle by the upload event's file path, so the
                // key set as the URL here is the value that lookup needs. The raw sound URL goes
                // in the method field and the media kind in the handler field.
                HttpRequest request = new HttpRequest();
                request.setUrl(filePath);
                request.setMethod(barrage.getSoundUrl());
                request.setHandler(kind);
                dispatchMessage(request);
                // Returning here keeps the barrage from going out now with a local sound path.
                return;
            }
        }
        // Reached by every barrage that is not type 5, by type-5 barrages whose sound URL is
        // already a server path, and by voice barrages resent after their upload.
        LiveMessagePacket packet = new LiveMessagePacket();
        packet.setAt(barrage.getAtUserId());
        packet.setContent(barrage.getContent());
        packet.setCount(barrage.getCount());
        packet.setLiveId(barrage.getLiveId());
        packet.setMtype(barrage.getMessageType());
        packet.setUserId(0L);
        packet.setSoundUrl(barrage.getSoundUrl());
        packet.setSoundLen(barrage.getSoundLength());
        // onBarrageAck later builds a JyLiveBrarrage from a LiveMessagePacket but copies neither
        // the sound URL nor the sound length.
        dispatchResponse(packet);
    }


    /**
     * Sends the bundle's live id and status as a socket packet. The acknowledgement arrives
     * through onLiveStatusAck.
     */
    void sendLiveMessage(RequestBundle pb) {
        LiveStatusPacket packet = new LiveStatusPacket();
        packet.setLiveId(pb.getLiveId());
        packet.setStatus(pb.getStatus());
        dispatchResponse(packet);
    }

    void requestLiveInit(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_INIT.ordinal());
        Map<String, Object> params = new HashMap<>();
        // requestRoomList and requestChestList also send "gid". Their reply handlers parse it back
        // with toString and Long.valueOf, so the value's text must be a decimal number.
        params.put("gid", pb.getGroupId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestLiveDelete(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_DELETE.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", pb.getLiveId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestUpdateCover(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_UPDATECOVER.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", pb.getLiveId());
        params.put("cover", pb.getCover());
        params.put("coverSize", pb.getCoverSize());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestSwitchSound(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_SWITCHSOUND.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", pb.getLiveId());
        params.put("enabled", pb.isFlag());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestLiveStart(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_START.ordinal());
        Map<String, Object> params = new HashMap<>();
        // onStartResponse casts this param to Long, so the value must be boxed as a Long. Any
        // other boxed type would throw ClassCastException there.
        params.put("liveId", pb.getLiveId());
        params.put("cover", pb.getCover());
        params.put("coverSize", pb.getCoverSize());
        params.put("title", pb.getTitle());
        params.put("longitude", pb.getLongitude());
        params.put("latitude", pb.getLatitude());
        params.put("address", pb.getAddress());
        params.put("moment", pb.getMoment());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestLiveEnd(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_END.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", pb.getLiveId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    void requestRoomList(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_ROOMLIST.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("gid", pb.getGroupId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestChestList(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_CHESTLIST.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("gid", pb.getGroupId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }


    final void requestWatchStart(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_WATCHSTART.ordinal());
        Map<String, Object> params = new HashMap<>();
        // onWatchStartResponse and onWatchEndResponse cast "liveId" to Long and report it as the
        // room id.
        params.put("liveId", pb.getLiveId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestWatchEnd(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_WATCHEND.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", pb.getLiveId());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    final void requestPullBarrage(RequestBundle pb) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LIVE_PULL_BARRAGE.ordinal());
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", pb.getLiveId());
        // onPullBarrageResponse casts both "liveId" and "start" to Long and echoes them back as
        // the live id and offset.
        params.put("start", pb.getOffset());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }



    @Override
    protected void handleSocketEvent(BaseResponse event) {
        // Null socket responses are dropped. The rest are queued on executor in the same way as
        // request bundles.
        if (event != null) {
            PacketTask task = new PacketTask(this, event);
            executor.execute(task);
        }
    }



    @Override
    protected void handleEntityEvent(PacketWrapper wrapper) {
        // The wrapper is queued as given, with no null check.
        EnvelopeTask task = new EnvelopeTask(this,
                wrapper);
        executor.execute(task);
    }

    @Override
    protected void initFields() {
        // 1114113 is also the request type handleUploadFinished requires before resending a
        // barrage. 1114133 is the code onErrorResponse builds its events with.
        messageCodes.add(1114114);
        messageCodes.add(1114113);
        messageCodes.add(1114115);
        messageCodes.add(1114116);
        messageCodes.add(1114117);
        messageCodes.add(1114118);
        messageCodes.add(1114119);
        messageCodes.add(1114120);
        messageCodes.add(1114121);
        messageCodes.add(1114126);
        messageCodes.add(1114127);
        messageCodes.add(1114130);
        messageCodes.add(1114132);
        messageCodes.add(1114133);
        messageCodes.add(1114134);
    }

    /**
     * Despite its name, this method only adds numbers to socketCodes and creates no listener
     * object.
     */
    @Override
    protected void registerListeners() {
        socketCodes.add(42);
        socketCodes.add(45);
        socketCodes.add(47);
        socketCodes.add(49);
        socketCodes.add(50);
        socketCodes.add(51);
        socketCodes.add(4);
    }

    /**
     * Starts no task. It only adds two numbers to entityCodes.
     */
    @Override
    protected void startTasks() {
        entityCodes.add(48);
        entityCodes.add(46);
    }

    /**
     * Touches no storage. It only adds one number to enabledCodes.
     */
    @Override
    protected void initStorage() {
        enabledCodes.add(24578);
    }

    @Override
    public void onServiceMessage(ResponseEntity event) {
        // Null messages are dropped. Any other message is queued on executor as an EventTask.
        if (event != null) {
            EventTask task = new EventTask(this, event);
            executor.execute(task);
        }
    }

    @Override
    protected void onReset() {
        // The base reset runs first on the calling thread. The RefreshTask runs afterwards on
        // executor.
        super.onReset();
        RefreshTask task = new RefreshTask(this);
        executor.execute(task);
    }

    /**
     * Only UploadProgressEvents whose key starts with the "livepc" piece are handled. A Progress
     * event leaves the bundle parked. A Finished event removes the bundle and resends its barrage
     * with the uploaded URL. Any other state removes the bundle and sends nothing, so that barrage
     * is dropped. A removed bundle whose request type is not 1114113 is dropped as well.
     */
    void handleUploadFinished(ResponseEntity event) {
        if (event instanceof UploadProgressEvent) {
            UploadProgressEvent pe = (UploadProgressEvent) event;
            String s = pe.getFilePath();
            // "livepc_a/b.amr" splits into ["livepc", "a/b.amr"], so name becomes "livepc". A null
            // or empty path gives null pieces and leaves name as "".
            String[] pieces = splitLiveKey(s);
            String name = "";
            if (pieces != null && pieces.length >= 1) {
                name = pieces[0];
            }
            if (!"livepc".equals(name)) {
                Logger.log(TAG, "upload not belong live processcenter");
                return;
            }
            RequestBundle pb = null;
            synchronized (pendingBarrages) {
                // In-progress events leave the entry parked. A finished or failed event removes
                // it.
                if (pe.getState() != State.Progress) {
                    pb = pendingBarrages.remove(s);
                }
            }
            // The null check also covers Progress events and keys that were never parked or were
            // already removed.
            if (pb != null && pb.getRequestType() == 1114113) {
                JyLiveBrarrage brarrage = pb.getLiveBrarrage();
                if (brarrage != null) {
                    State state = pe.getState();
                    if (state == State.Finished) {
                        brarrage.setSoundUrl(pe.getUrl());
                        // If the returned URL still counts as not a server path, handleBarrage
                        // parks the bundle again and starts another upload.
                        handleBarrage(pb);
                    }
                }
            }
        }
    }

    /**
     * "x.amr" becomes "livepc_x.amr". The "livepc" prefix is the piece handleUploadFinished tests
     * for.
     */
    private String buildLiveKey(String filePath) {
        StringBuilder builder = new StringBuilder();
        builder.append("livepc").append("_").append(filePath);
        return builder.toString();
    }

    /**
     * Returns null for a null or empty string. String.split drops trailing empty pieces, so "_abc"
     * gives ["", "abc"] and "livepc" gives ["livepc"].
     */
    private String[] splitLiveKey(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.split("_");
        }
        return null;
    }


    /**
     * Like most reply handlers below, this does nothing for an entity of any other type.
     * onLiveResponse, onErrorResponse and onDeleteResponse take any entity without a check, and
     * onGroupLiveResponse casts without one.
     */
    void onInitResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveInitEntity) {
            ServerHttpResponseLiveInitEntity ent = (ServerHttpResponseLiveInitEntity) entity;
            LiveInitInfo event = new LiveInitInfo();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            event.setInit(ent.getInitInfo());
            dispatchEvent(event);
        }
    }

    void onStartResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveStartEntity) {
            ServerHttpResponseLiveStartEntity ent = (ServerHttpResponseLiveStartEntity) entity;
            LiveStartResponse event = new LiveStartResponse();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            // The news id and the requesting liveId each go into the field of that name.
            event.setNewsId(ent.getNewsId());
            // Without a request entity, the live id stays unset. If the param is missing, unboxing
            // the null Long throws NullPointerException.
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            if (base != null) {
                long liveId = (Long) base.getRequestParams().get("liveId");
                event.setLiveId(liveId);
            }
            dispatchEvent(event);
        }
    }

    void onEndResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveEndEntity) {
            ServerHttpResponseLiveEndEntity ent = (ServerHttpResponseLiveEndEntity) entity;
            LiveEndInfo event = new LiveEndInfo();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            event.setLiveId(ent.getLiveId());
            event.setType(ent.getLiveCommentCount());
            event.setLiveEnd(ent.getLiveEnd());
            dispatchEvent(event);
        }
    }

    void onRoomListResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveRoomListEntity) {
            ServerHttpResponseLiveRoomListEntity ent = (ServerHttpResponseLiveRoomListEntity) entity;
            LiveItemList event = new LiveItemList();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            event.setItems(ent.getLiveRooms());
            // Unlike the start and watch handlers, this one does not null-check the request
            // entity. The group id is parsed from text, so a Long 42 becomes "42" and then 42,
            // which is stored as the list's cursor.
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            Object oGid = base.getRequestParams().get("gid");
            String stringGid = oGid.toString();
            long gid = Long.valueOf(stringGid);
            event.setCursor(gid);
            dispatchEvent(event);
        }
    }

    void onChestListResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveChestListEntity) {
            ServerHttpResponseLiveChestListEntity ent = (ServerHttpResponseLiveChestListEntity) entity;
            LiveChestListResponse event = new LiveChestListResponse();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            event.setItems(ent.getLiveList());
            event.setPlaybacks(ent.getPlaybackList());
            // Same parsing as the room list: the request's "gid" text becomes the event's group
            // id. A non-numeric value throws NumberFormatException.
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            Object oGid = base.getRequestParams().get("gid");
            String stringGid = oGid.toString();
            long gid = Long.valueOf(stringGid);
            event.setGroupId(gid);
            dispatchEvent(event);
        }
    }

    void onWatchStartResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveWatchStartEntity) {
            ServerHttpResponseLiveWatchStartEntity ent = (ServerHttpResponseLiveWatchStartEntity) entity;
            LiveWatchStartResponse event = new LiveWatchStartResponse();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            event.setWatchStart(ent.getLiveWatchStart());
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            // The request's "liveId" is reported as the room id. It is left unset when no request
            // entity is attached.
            if (base != null) {
                long roomId = (Long) base.getRequestParams().get("liveId");
                event.setRoomId(roomId);
            }
            dispatchEvent(event);
        }
    }

    void onWatchEndResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveWatchEndEntity) {
            ServerHttpResponseLiveWatchEndEntity ent = (ServerHttpResponseLiveWatchEndEntity) entity;
            LiveEndResponse event = new LiveEndResponse();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setLiveEnd(ent.getLiveEnd());
            event.setResultMsg(ent.getResultMsg());
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            if (base != null) {
                long roomId = (Long) base.getRequestParams().get("liveId");
                event.setRoomId(roomId);
            }
            dispatchEvent(event);
        }
    }

    void onPullBarrageResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLivePullBarrageEntity) {
            ServerHttpResponseLivePullBarrageEntity pe = (ServerHttpResponseLivePullBarrageEntity) entity;
            LiveBrarragePullResponse event = new LiveBrarragePullResponse();
            event.setUserId(userId);
            event.setResultCode(pe.getResultCode());
            event.setResultMsg(pe.getResultMsg());
            event.setCount(pe.getCount());
            event.setPartial(pe.getPartial());
            event.setBrarrages(pe.getBarrages());
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            if (base != null) {
                // Both params must be present as Longs. Their values let the receiver match this
                // page to the live room and offset it asked for.
                Map<String, Object> params = base.getRequestParams();
                Object oMsgId = params.get("liveId");
                long roomId = (Long) oMsgId;
                event.setLiveId(roomId);
                oMsgId = params.get("start");
                long offset = (Long) oMsgId;
                event.setOffset(offset);
            }
            dispatchEvent(event);
        }
    }

    void onFeatureListResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseLiveFeatureListEntity) {
            ServerHttpResponseLiveFeatureListEntity ent = (ServerHttpResponseLiveFeatureListEntity) entity;
            LiveFeatureListResponse event = new LiveFeatureListResponse();
            event.setUserId(userId);
            event.setResultCode(ent.getResultCode());
            event.setResultMsg(ent.getResultMsg());
            ServerHttpRequestBaseEntity base = entity.getRequestEntity();
            // The "time" param from requestRecommendList is echoed back in the time field. It
            // also decides the caching below.
            Object oTime = base.getRequestParams().get("time");
            // The request entity is not null-checked here. The time is parsed from text, so a Long
            // or a numeric String both work.
            long time = Long.valueOf(oTime.toString());
            event.setTime(time);
            event.setLiveTotal(ent.getLiveTotal());
            event.setLives(ent.getLiveList());
            dispatchEvent(event);
            // Only the first page of a successful response is cached
            if (time == 0 && ent.getResultCode() == 0) {
                // Later pages (time not 0) and failed replies never overwrite the cached first
                // page stored under "livesEntity". The cache write comes after the event has been
                // dispatched.
                LiveSummary summary = new LiveSummary();
                summary.setLiveTotal(ent.getLiveTotal());
                summary.setLiveTop(ent.getLiveList());
                WorldCacheManager.updateCacheEntry("livesEntity",
                        summary);
            }
        }
    }

    /**
     * Takes any reply entity without a type check and reports only its result and the request's
     * live id. The id is left unset when no request entity is attached.
     */
    void onLiveResponse(ServerHttpResponseBaseEntity entity) {
        IdValue event = new IdValue();
        event.setUserId(userId);
        event.setResultCode(entity.getResultCode());
        event.setResultMsg(entity.getResultMsg());
        ServerHttpRequestBaseEntity base = entity.getRequestEntity();
        if (base != null) {
            long msgId = (Long) base.getRequestParams().get("liveId");
            event.setId(msgId);
        }
        dispatchEvent(event);
    }

    void onErrorResponse(ServerHttpResponseBaseEntity entity) {
        // Error events carry only the result code and message. No id is taken from the request.
        ResponseEntity event = new ResponseEntity(1114133);
        event.setUserId(userId);
        event.setResultCode(entity.getResultCode());
        event.setResultMsg(entity.getResultMsg());
        dispatchEvent(event);
    }

    void onDeleteResponse(ServerHttpResponseBaseEntity entity) {
        LiveDeleteResponse event = new LiveDeleteResponse();
        event.setUserId(userId);
        event.setResultCode(entity.getResultCode());
        event.setResultMsg(entity.getResultMsg());
        ServerHttpRequestBaseEntity base = entity.getRequestEntity();
        // Reads the id through getLongRequestValue instead of a cast. The request entity must not
        // be null.
        long msgId = base.getLongRequestValue("liveId");
        event.setLiveId(msgId);
        dispatchEvent(event);
    }

    void onGroupLiveResponse(ServerHttpResponseBaseEntity entity) {
        // The cast throws ClassCastException for any other entity type. Position 1 matches a 14001
        // notification in handleNoticeJson, while 14002 uses 2.
        ServerHttpResponseLiveGroupLiveEntity ent = (ServerHttpResponseLiveGroupLiveEntity) entity;
        ItemPosition event = new ItemPosition();
        event.setItem(ent.getGroupLive());
        event.setResultCode(ent.getResultCode());
        event.setResultMsg(ent.getResultMsg());
        event.setPosition(1);
        dispatchEvent(event);
    }



    final void onLiveStatusAck(boolean success, BasePacket packet) {
        LiveStatusPacket p = (LiveStatusPacket) packet;
        LiveStatusAck event = new LiveStatusAck();
        event.setStatus(p.getStatus());
        event.setRoomId(p.getLiveId());
        // A successful ack maps to result code 0 and a failed one to 1001, the same mapping
        // onBarrageAck uses.
        event.setResultCode(success ? 0 : 1001);
        dispatchEvent(event);
    }

    final void onBarrageAck(boolean success, BasePacket packet) {
        // The packet must be a LiveMessagePacket. The rebuilt barrage gets content, live id, @
        // user, count, type and user id, but no sound fields.
        LiveMessagePacket p = (LiveMessagePacket) packet;
        LiveBrarrageInfo event = new LiveBrarrageInfo();
        JyLiveBrarrage brarrage = new JyLiveBrarrage();
        brarrage.setContent(p.getContent());
        brarrage.setLiveId(p.getLiveId());
        brarrage.setAtUserId(p.getAt());
        brarrage.setCount(p.getCount());
        brarrage.setMessageType(p.getMtype());
        brarrage.setUserId(p.getUserId());
        event.setBrarrage(brarrage);
        event.setResultCode(success ? 0 : 1001);
        dispatchEvent(event);
    }

    /**
     * Assumes the envelope is a LiveEndResponse. Any other type throws ClassCastException. The other
     * socket handlers below make the same kind of assumption about their own types.
     */
    void onLiveStatePacket(BaseResponse envelope) {
        com.obdarex.core.socket.message.LiveEndResponse endPacket = (com.obdarex.core.socket.message.LiveEndResponse) envelope;
        LiveStateNotice event = new LiveStateNotice();
        event.setRoomId(endPacket.getLiveId());
        event.setStatus(endPacket.getStatus());
        event.setLiveEnd(endPacket.getStats());
        event.setResultCode(0);
        dispatchEvent(event);
    }

    void onWishMoneyRecordPacket(BaseResponse envelope) {
        // Casts to ProfileResponse and reports the profile it carries as the wish-money record.
        // Result code 0 is set because a pushed packet carries none.
        ProfileResponse profilePacket = (ProfileResponse) envelope;
        WishMoneyRecordResponse event = new WishMoneyRecordResponse();
        event.setResultCode(0);
        event.setWishMoney(profilePacket.getProfile());
        dispatchEvent(event);
    }

    void onWishMoneyPacket(BaseResponse envelope) {
        // Casts to FriendProfileResponse and reports its friend profile as the wish-money data,
        // again with result code 0.
        FriendProfileResponse friendPacket = (FriendProfileResponse) envelope;
        WishMoneyResponse event = new WishMoneyResponse();
        event.setResultCode(0);
        event.setWishMoney(friendPacket.getFriendProfile());
        dispatchEvent(event);
    }
    void onNotificationPacket(BaseResponse baseResponse) {
        // Ignored when the response is not a NotificationResponse, when it has no notification, or
        // when its ctype is anything other than 14001 or 14002.
        if (baseResponse instanceof NotificationResponse) {
            NotificationResponse pt = (NotificationResponse) baseResponse;
            NotificationResponse.Notification2 nt = pt.getNotification();
            if (nt != null) {
                switch (nt.getCtype()) {
                    case 14001:
                    case 14002:
                        handleNoticeJson(nt);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleNoticeJson(NotificationResponse.Notification2 nt) {
        String s = nt.getData();
        LiveInfo element = null;
        // If the data is not valid JSON, the stack trace is printed and an event with a null item
        // is still dispatched with result code 0.
        try {
            element = new LiveInfo(new JSONObject(s));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ItemPosition event = new ItemPosition();
        event.setItem(element);
        event.setResultCode(0);
        // Only 14001 and 14002 reach this method, so 14001 gives position 1 and 14002 gives
        // position 2.
        if (nt.getCtype() == 14001) {
            event.setPosition(1);
        } else {
            event.setPosition(2);
        }
        dispatchEvent(event);
    }

    void onBarrageListPacket(BaseResponse envelope) {
        // Casts to LiveBarrageListResponse and forwards its barrages as they are, with result code
        // 0.
        LiveBarrageListResponse listPacket = (LiveBarrageListResponse) envelope;
        LiveBrarrageList event = new LiveBrarrageList();
        event.setBrarrages(listPacket.getBarrages());
        event.setResultCode(0);
        dispatchEvent(event);
    }

    void onViewerPacket(BaseResponse envelope) {
        // Casts to LiveViewerResponse and forwards the single viewer as the audience user.
        LiveViewerResponse audiencePacket = (LiveViewerResponse) envelope;
        LiveAudience event = new LiveAudience();
        event.setUser(audiencePacket.getViewer());
        event.setResultCode(0);
        dispatchEvent(event);
    }

    void onLiveUserPacket(BaseResponse envelope) {
        // Casts to LiveUserResponse and forwards its live user with result code 0.
        LiveUserResponse userPacket = (LiveUserResponse) envelope;
        LiveUserInfo event = new LiveUserInfo();
        event.setUser(userPacket.getLiveUser());
        event.setResultCode(0);
        dispatchEvent(event);
    }

}
