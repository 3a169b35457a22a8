/*
 * Runs the chat-message side of a processor: it turns view requests into stored outgoing messages,
 * sends them as socket packets (uploading their media first when needed), and applies server
 * replies, socket acks, pushed messages and HTTP pulls to the message store. Each public entry
 * point wraps its input in a runnable queued on the inherited executor, so the handlers below run
 * on that executor's threads. Outgoing messages whose state is not 0 sit in pendingMessages, keyed
 * by local seq, until a reply, a failure, a timeout or a pull settles them. A HandlerThread's
 * handler schedules delayed follow-up work and pull retries. Results reach listeners through
 * dispatchEvent as stored-message, change and topic notifications, and contactMap caches group
 * records used for visibility checks and message conversion.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.constant.TypeSets;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.DataChangeFactory;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.MessageConverter;
import com.obdarex.core.process.command.RandomIdGenerator;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.FlagInfo;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.event.LocalMessageSaveRequest;
import com.obdarex.core.process.event.StoredMessagesResponse;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.core.process.event.SendResultResponse;
import com.obdarex.core.process.event.ChatMessagesResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.MessagePageRequest;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.event.ForwardMessageRequest;
import com.obdarex.core.process.httpentity.ServerHttpResponseMsgGetNewestEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.ChatMessagePacket;
import com.obdarex.core.socket.message.ChatMessageResponse;
import com.obdarex.core.socket.message.MessageSyncResponse;
import com.obdarex.core.socket.message.PacketWrapper;
import com.obdarex.core.storage.MediaPaths;
import com.obdarex.core.util.Logger;
import com.obdarex.core.util.MessageFilter;
import com.obdarex.core.util.NetworkState;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.FileUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members inherited from BaseProcessor: executor, secondaryExecutor, the code sets,
 * userId, context, openDatabase, dispatchEvent, dispatchResponse and dispatchMessage.
 */
class ChatMessageProcessor extends BaseProcessor {
    static final String TAG = ChatMessageProcessor.class.getSimpleName();

    /** 消息待确认状态跟踪 */
    static class PendingMessage {
        /**
         * The tracked message; handleAckEvent, checkTimeouts and pullNewMessages replace it with
         * the freshly queried stored copy after changing that copy's state.
         */
        public JyMessage message;
        /**
         * Set only when the socket reports the packet as sent; checkTimeouts ages only entries
         * with this flag, and clears it when a non-group message times out.
         */
        public boolean waitingAck;
        /**
         * nanoTime is not moved by wall-clock changes, so the 30000 ms comparison in checkTimeouts
         * measures real elapsed time.
         */
        public long sentTimeMs;  // System.nanoTime() / 1000000

        /**
         * A new entry is not yet waiting; only a successful ack in handleAckEvent starts its
         * clock.
         */
        public PendingMessage(JyMessage msg) {
            message = msg;
            waitingAck = false;
            sentTimeMs = 0;
        }
    }

    /**
     * Keyed by msgSeqLocal and filled only by trackPending. Entries leave through deleteMessage,
     * dispatchSendResult, untrackPending and collectPendingMessages. An ack failure, a timeout, an
     * upload failure or a non-error reply code leaves the entry in place, which lets
     * pullNewMessages find it later.
     */
    LongSparseArray<PendingMessage> pendingMessages = new LongSparseArray<>();
    /**
     * Assigned in MsgInnerThread.start on the worker looper. handleAckEvent and checkTimeouts post
     * codes 1 and 2 with 30 s and 60 s delays, and a null pull response posts code 3.
     */
    private Handler msgHandler;
    boolean lastFetchOk;
    /**
     * Set when a pull request is sent and cleared first thing in onNewestMessagesResponse, so a
     * chained page request in that method is not blocked by the guard in pullNewestMessages.
     */
    private boolean fetchInProgress;
    /**
     * Group records by id, rebuilt by loadContactMap; read by isVisibleToContact and passed to
     * MessageConverter for each pushed or pulled message.
     */
    private LongSparseArray<GroupInfo> contactMap = new LongSparseArray<>();
    /**
     * One callback instance, built with this processor, serves every pull request.
     */
    private HttpCallback httpCallback = new MsgRequestCallback(this);

    /**
     * The HandlerThread is started before the load runnable is queued, and its start override
     * assigns msgHandler, so the handler exists by the time the constructor returns. The initial
     * load runs on the executor, not on the caller's thread.
     */
    public ChatMessageProcessor(Context context, long uid, ProcessCallback handler) {
        super(context, uid, handler);
        MsgInnerThread msgInnerThread = new MsgInnerThread("MsgInnerThread");
        msgInnerThread.start();
        LoadMessagesRunnable loadMessagesRunnable = new LoadMessagesRunnable(this);
        executor.execute(loadMessagesRunnable);
    }

    /**
     * Clears first, so groups no longer in the store drop out; a null or empty query leaves the
     * map empty. For duplicate ids the later record overwrites the earlier one.
     */
    final void loadContactMap() {
        contactMap.clear();
        List<GroupInfo> albums = openDatabase().getGroupStore().queryAll();
        if (albums != null && !albums.isEmpty()) {
            for (GroupInfo g : albums) {
                contactMap.put(g.getId(), g);
            }
        }
    }

    /**
     * Adds code 1 to the inherited entityCodes set; initFields, registerListeners and initStorage
     * fill the other inherited sets in the same way.
     */
    @Override
    protected void startTasks() {
        entityCodes.add(1);
    }

    /**
     * The base reset runs first; the refresh is then queued on the executor so it runs off the
     * calling thread.
     */
    @Override
    protected void onReset() {
        super.onReset();

        ResetAndRefreshRunnable resetAndRefreshRunnable = new ResetAndRefreshRunnable(this);
        executor.execute(resetAndRefreshRunnable);
    }

    /**
     * Asks for up to 100 messages after the stored lastpulltime_msgs setting, sent on
     * secondaryExecutor. The early return applies only while a fetch is marked in progress after
     * an earlier fetch returned a response. Without a network nothing is sent and fetchInProgress
     * is left as it was.
     */
    final void pullNewestMessages() {
        if (lastFetchOk && fetchInProgress) {
            return;
        }
        if (NetworkState.isAvailable()) {
            fetchInProgress = true;
            ServerHttpRequestBaseEntity base = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_MSGGETMSG.ordinal());
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("timestamp", openDatabase().getSetting("lastpulltime_msgs"));
            hashMap.put("limit", 100);
            base.setRequestParams(hashMap);
            HttpRequestHelper.send(secondaryExecutor, base, httpCallback);
        }
    }

    /**
     * Quitting the worker looper drops any queued delayed messages, so no code 1, 2 or 3 work
     * fires after destroy.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (msgHandler != null) {
            msgHandler.getLooper().quit();
            msgHandler = null;
        }
    }

    /**
     * onMessage, onServiceMessage and handleSocketEvent drop null input; handleEntityEvent queues
     * its entity without a check.
     */
    @Override
    public void onMessage(RequestBundle request) {
        if (request != null) {
            ChatEventRunnable chatEventRunnable = new ChatEventRunnable(this, request);
            executor.execute(chatEventRunnable);
        }
    }

    @Override
    public void onServiceMessage(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            ServiceEventRunnable serviceEventRunnable = new ServiceEventRunnable(this, responseEntity);
            executor.execute(serviceEventRunnable);
        }
    }

    @Override
    protected void handleSocketEvent(BaseResponse entity) {
        if (entity != null) {
            SocketEventRunnable socketEventRunnable = new SocketEventRunnable(this, entity);
            executor.execute(socketEventRunnable);
        }
    }

    @Override
    protected void handleEntityEvent(PacketWrapper entity) {
        SocketRequestRunnable socketRequestRunnable = new SocketRequestRunnable(this, entity);
        executor.execute(socketRequestRunnable);
    }

    /**
     * Registers eight fixed request codes in the inherited messageCodes set.
     */
    @Override
    protected void initFields() {
        messageCodes.add(196609);
        messageCodes.add(196610);
        messageCodes.add(196611);
        messageCodes.add(196620);
        messageCodes.add(196621);
        messageCodes.add(196622);
        messageCodes.add(196623);
        messageCodes.add(196624);
    }

    @Override
    protected void registerListeners() {
        socketCodes.add(3);
        socketCodes.add(2);
    }

    @Override
    protected void initStorage() {
        enabledCodes.add(24578);
        enabledCodes.add(4097);
        enabledCodes.add(4107);
    }

    /**
     * start is overridden so that the handler is built right after the thread starts;
     * HandlerThread.getLooper waits until the looper exists, so the handler never gets a null
     * looper.
     */
    private class MsgInnerThread extends HandlerThread {
        public MsgInnerThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();
            msgHandler = new MsgInnerHandler(getLooper());
        }
    }

    /**
     * Runs on the worker thread. Codes 1 and 2 only queue runnables on the executor, while code 3
     * runs pullNewestMessages directly on this thread.
     */
    class MsgInnerHandler extends Handler {
        final ChatMessageProcessor processor = ChatMessageProcessor.this;

        public MsgInnerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null executor skips the task, and an exception from execute is logged here
                    // rather than thrown out of handleMessage, where it would end the looper
                    // thread.
                    if (executor != null) {
                        try {
                            OuterLoadRunnable outerLoadRunnable = new OuterLoadRunnable(this);
                            executor.execute(outerLoadRunnable);
                        } catch (Exception e) {
                            Logger.error(TAG, "msg inner handler : " + e);
                        }
                    }
                    break;

                case 2:
                    if (executor != null) {
                        try {
                            OuterStartRunnable outerStartRunnable = new OuterStartRunnable(this);
                            executor.execute(outerStartRunnable);
                        } catch (Exception e) {
                            Logger.error(TAG, "msg inner handler : " + e);
                        }
                    }
                    break;

                case 3:
                    // Code 3 is posted only by onNewestMessagesResponse after a null response, so
                    // this is the 30 s pull retry.
                    pullNewestMessages();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shorthand with page size 0 and no end message; lastMsgSeqServer becomes the event's
     * maxSeqId, and every caller passes 0.
     */
    private void notifyMessages(int chatType, long target, long topicId, List<JyMessage> messages, int dataChangeFlag,
            long lastMsgSeqServer) {
        notifyMessagesDefault(chatType, target, topicId, messages, dataChangeFlag, lastMsgSeqServer, 0, null);
    }

    /**
     * Each argument goes into the event field of the same name, and target into targetId.
     */
    private void notifyMessagesWithText(int chatType, long target, long topicId, List<JyMessage> messages,
            int dataChangeFlag, double maxSeqId, int pageSize, JyMessage endMsg, int resultCode, String resultMsg) {
        // Only handleServerSendResponse passes a real result code and text; every other path sends
        // 0 and null.
        ChatMessagesResponse notify = new ChatMessagesResponse();
        notify.setUserId(userId);
        notify.setTopicId(topicId);
        notify.setChatType(chatType);
        notify.setTargetId(target);
        notify.setMessages(messages);
        notify.setDataChangeFlag(dataChangeFlag);
        notify.setMaxSeqId(maxSeqId);
        notify.setPageSize(pageSize);
        notify.setEndMessage(endMsg);
        notify.setResultMsg(resultMsg);
        notify.setResultCode(resultCode);
        dispatchEvent(notify);
    }

    /**
     * Apart from notifyMessages, only loadHistoryMessages calls this directly, and it is the one
     * caller that passes a page size and an end message.
     */
    private void notifyMessagesDefault(int chatType, long target, long topicId, List<JyMessage> messages,
            int dataChangeFlag, double maxSeqId, int pageSize, JyMessage endMsg) {
        notifyMessagesWithText(chatType, target, topicId, messages, dataChangeFlag, maxSeqId, pageSize, endMsg, 0, null);
    }

    /**
     * Builds msg_<toType>_<toId>_<gid>_<extra>; for example toType 2, toId 55, gid -1 and extra
     * a.jpg give msg_2_55_-1_a.jpg. handleUploadFinished reads toType back from the second field,
     * so the prefix and field order must stay as they are.
     */
    private String buildMsgKey(JyMessage message, String extra) {
        StringBuilder sb = new StringBuilder();
        sb.append("msg").append("_")
                .append(message.getToType()).append("_")
                .append(message.getToId()).append("_")
                .append(message.getGid()).append("_")
                .append(extra);
        return sb.toString();
    }

    /**
     * Returns null for a null or empty key, otherwise the fields split on underscores.
     */
    private String[] splitMsgKey(String msgIndexKey) {
        if (!TextUtils.isEmpty(msgIndexKey)) {
            return msgIndexKey.split("_");
        }
        return null;
    }

    /**
     * Merges the request's single message and message list, then sorts each message into one of
     * three lists: group-type messages for upload or transfer, messages to a hidden topic that are
     * stored as failed and get a notice, and all others, which are stored or updated and queued to
     * send. Each list is then announced and routed. Requests of any other type are ignored.
     */
    void processViewSendMsg(RequestBundle event) {
        if (event instanceof OutgoingMessageRequest) {
            OutgoingMessageRequest rev = ((OutgoingMessageRequest) event);
            List<JyMessage> msgList = new ArrayList<>();
            if (rev.getMessage() != null) {
                msgList.add(rev.getMessage());
            }
            if (rev.getMessages() != null && rev.getMessages().size() > 0) {
                msgList.addAll(rev.getMessages());
            }
            if (msgList.size() > 0) {
                // Starts at 8 for new messages and becomes 16 once any message resends an existing
                // row; that value then applies to every notification later in this call.
                int dataChangeFlag = 8;
                List<JyMessage> needSend = new ArrayList<>(msgList.size());
                List<JyMessage> needAutoTransOrUpload = new ArrayList<>(msgList.size());
                List<JyMessage> needWaitForUpdateView = new ArrayList<>(msgList.size());
                for (JyMessage msg : msgList) {
                    // Messages whose isValidToType is true get gid -1 before any topic lookup, so
                    // their queries below use -1.
                    if (msg.isValidToType()) {
                        msg.setGid(-1);
                    }
                    // Group-type messages are not written to the message store here. They get a
                    // fresh local id, state 1, the current time and a resolved album tag (except
                    // type 102), and are tracked in memory only.
                    if (TypeSets.groupTypes.contains(msg.getMsgType())) {
                        msg.setCreatorUid(userId);
                        msg.setMsgSeqLocal(RandomIdGenerator.newRandomId());
                        msg.setCreateTime(System.currentTimeMillis());
                        msg.setMsgState(1);
                        if (msg.getMsgType() != 102) {
                            msg.setAlbumTag(msg.getAlbumTag().resolve());
                        }
                        needAutoTransOrUpload.add(msg);
                        trackPending(msg);
                    } else {
                        double topicLastSeqServer = 0;
                        JyMessage lastTopicMsg = openDatabase().getBcStore().queryLastMessage(msg.getToType(),
                                msg.getToId(), msg.getGid());
                        if (lastTopicMsg != null) {
                            topicLastSeqServer = lastTopicMsg.getMsgSeqServer();
                        }
                        // Places the message just after the topic's last server seq: a last seq of
                        // 12.004 gives 12.005, and an empty topic gives 0.001.
                        double maxSeqId = roundTo3(topicLastSeqServer + 0.001);

                        // When the topic is hidden, the message is saved in state 2 and never
                        // sent; a notice built after the loop is added to it.
                        if (!isVisibleToContact(msg)) {
                            msg.setMsgSeqLocal(RandomIdGenerator.newRandomId());
                            msg.setMsgSeqServer(maxSeqId);
                            msg.setCreatorUid(userId);
                            msg.setCreateTime(System.currentTimeMillis());
                            msg.setMsgState(2);
                            needWaitForUpdateView.add(msg);
                            openDatabase().getBcStore().saveMessage(msg);
                        } else if (msg.getMsgId() == -1) {
                            if (msg.getMsgType() == 14) {
                                msg.setMsgState(0);
                            } else {
                                msg.setMsgState(1);
                            }
                            msg.setCreatorUid(userId);
                            msg.setMsgSeqServer(maxSeqId);
                            msg.setMsgSeqLocal(RandomIdGenerator.newRandomId());
                            msg.setCreateTime(System.currentTimeMillis());
                            // The forward flag comes from the request's forward flag.
                            msg.setForward(rev.isForward() ? 1 : 0);
                            openDatabase().getBcStore().saveMessage(msg);
                            trackPending(msg);
                            needSend.add(msg);
                        } else {
                            // Any other msgId is a resend of the row found by local seq, which
                            // moves to the end of the topic with a new seq and time. A state 0 row
                            // is logged and skipped. A state 1 row is sent again without a save,
                            // and any other state is reset to 1, saved and tracked again.
                            JyMessage oldMsg = openDatabase().getBcStore().queryByLocalSeq(msg.getMsgSeqLocal());
                            if (oldMsg != null) {
                                dataChangeFlag = 16;
                                oldMsg.setMsgSeqServer(maxSeqId);
                                oldMsg.setCreateTime(System.currentTimeMillis());
                                if (oldMsg.getMsgState() != 0) {
                                    boolean needResend = false;
                                    if (oldMsg.getMsgState() != 1) {
                                        oldMsg.setMsgState(1);
                                        needResend = true;
                                    }
                                    if (needResend) {
                                        openDatabase().getBcStore().saveMessage(oldMsg);
                                        trackPending(oldMsg);
                                    }
                                    needSend.add(oldMsg);
                                } else {
                                    Logger.error(TAG, "viewSendMsgProcess view sendmsg but msg alread sended successed in db!");
                                }
                            } else {
                                Logger.error(TAG, "viewSendMsgProcess error msg should exist in db but not existed");
                            }
                        }
                    }
                }

                // Only the first hidden message decides the notice type: 4 for a toType 2 topic
                // whose contact isBlocked, 3 for other toType 2 topics, and 2 otherwise. The
                // notice is saved and appended, so it is announced together with the hidden
                // messages.
                if (needWaitForUpdateView.size() > 0) {
                    int recMsgType = 2;
                    if (needWaitForUpdateView.get(0).getToType() == 2) {
                        Contact friend = openDatabase().getContactStore().queryById(needWaitForUpdateView.get(0).getToId());
                        if (friend != null && friend.isBlocked()) {
                            recMsgType = 4;
                        } else {
                            recMsgType = 3;
                        }
                    }

                    JyMessage msg = buildTypedMessage(needWaitForUpdateView.get(0), recMsgType, null);
                    openDatabase().getBcStore().saveMessage(msg);
                    needWaitForUpdateView.add(msg);

                    StoredMessagesResponse response = new StoredMessagesResponse();
                    response.setUserId(userId);
                    response.setMessages(needWaitForUpdateView);
                    dispatchEvent(response);
                    notifyMessages(needWaitForUpdateView.get(0).getToType(), needWaitForUpdateView.get(0).getToId(),
                            needWaitForUpdateView.get(0).getGid(), needWaitForUpdateView, dataChangeFlag, 0);
                }

                // Group-type messages are announced as stored but get no topic notification before
                // they are routed.
                if (needAutoTransOrUpload.size() > 0) {
                    StoredMessagesResponse response = new StoredMessagesResponse();
                    response.setUserId(userId);
                    response.setMessages(needAutoTransOrUpload);
                    dispatchEvent(response);
                    for (JyMessage msg : needAutoTransOrUpload) {
                        dispatchMessage(event, msg);
                    }
                }

                // The first queued message's type decides for the whole batch: type 101 first
                // purges the seqs it lists, type 14 gets no topic notification, and any other type
                // notifies the first message's topic. Every queued message is then routed, with
                // media uploaded first where needed.
                if (needSend.size() > 0) {
                    StoredMessagesResponse response = new StoredMessagesResponse();
                    response.setUserId(userId);
                    response.setMessages(needSend);
                    dispatchEvent(response);
                    if (needSend.get(0).getMsgType() == 101) {
                        for (JyMessage msg : needSend) {
                            handleDeleteMessages(msg);
                        }
                    } else if (needSend.get(0).getMsgType() != 14) {
                        notifyMessages(needSend.get(0).getToType(), needSend.get(0).getToId(),
                                needSend.get(0).getGid(), needSend, dataChangeFlag, 0);
                    }

                    for (JyMessage msg : needSend) {
                        dispatchMessage(event, msg);
                    }
                }

            }
        }
    }

    /**
     * Type 101, and any toType other than 1 or 2, always counts as visible. For toType 1 or 2 the
     * cached group for the gid decides: the topic is visible when no group is cached or the
     * group's invite mode is 1, so hidden topics are caught only after loadContactMap has filled
     * the map.
     */
    private boolean isVisibleToContact(JyMessage msg) {
        if (msg.getMsgType() == 101) {
            return true;
        }
        if (msg.getToType() == 1 || msg.getToType() == 2) {
            GroupInfo contact = contactMap.get(msg.getGid());
            return (contact == null || contact.getInviteMode() == 1);
        }
        return true;
    }

    /**
     * Stores messages that need no sending. Each one gets state 0, a seq after its topic's last, a
     * new local id, the current time and the request's forward flag, and is saved and announced on
     * its own. The batch then notifies the first message's topic with flag 8; nothing is tracked
     * or routed.
     */
    void processViewMsg(RequestBundle event) {
        if (event instanceof LocalMessageSaveRequest) {
            LocalMessageSaveRequest rev = ((LocalMessageSaveRequest) event);
            List<JyMessage> msgList = new ArrayList<>();
            if (rev.getMessage() != null) {
                msgList.add(rev.getMessage());
            }
            if (rev.getMessages() != null && rev.getMessages().size() > 0) {
                msgList.addAll(rev.getMessages());
            }
            if (msgList.size() > 0) {
                List<JyMessage> needNotifyList = new ArrayList<>(msgList.size());

                for (JyMessage msg : msgList) {
                    if (msg.isValidToType()) {
                        msg.setGid(-1);
                    }
                    // A message whose toId is the logged-in user, outside toType 1, is filed under
                    // its creator's id instead.
                    if (msg.getToType() != 1
                            && msg.getToId() == LoginUserManager.getInstance().getUid()) {
                        msg.setToId(msg.getCreatorUid());
                    }

                    double topicLastSeqServer = 0;
                    JyMessage lastTopicMsg = openDatabase().getBcStore().queryLastMessage(msg.getToType(),
                            msg.getToId(), msg.getGid());
                    if (lastTopicMsg != null) {
                        topicLastSeqServer = lastTopicMsg.getMsgSeqServer();
                    }
                    // Each message is saved before the next one's queryLastMessage call, so two
                    // messages to the same topic in one request get consecutive seqs.
                    double maxSeqId = roundTo3(topicLastSeqServer + 0.001);
                    msg.setMsgState(0);
                    msg.setMsgSeqServer(maxSeqId);
                    msg.setMsgSeqLocal(RandomIdGenerator.newRandomId());
                    msg.setCreateTime(System.currentTimeMillis());
                    msg.setForward(rev.isForward() ? 1 : 0);
                    openDatabase().getBcStore().saveMessage(msg);
                    needNotifyList.add(msg);

                    StoredMessagesResponse response = new StoredMessagesResponse();
                    response.setUserId(userId);
                    List<JyMessage> messages = new ArrayList<>();
                    messages.add(msg);
                    response.setMessages(messages);
                    dispatchEvent(response);
                }

                if (needNotifyList.size() > 0) {
                    notifyMessages(needNotifyList.get(0).getToType(), needNotifyList.get(0).getToId(),
                            needNotifyList.get(0).getGid(), needNotifyList, 8, 0);
                }

            }
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so a sum that lands just off 12.005
     * still rounds to 12.005; exact halves round up.
     */
    private double roundTo3(double value) {
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Answers a page request from the store. For pull type 1 with a positive minSeqId whose anchor
     * message is found, the query starts 100 seqs below the anchor; otherwise it starts at the
     * request's maxSeqId. The flag is 2 for pull type 1 and 4 otherwise, and the reply carries the
     * request's original maxSeqId.
     */
    void loadHistoryMessages(RequestBundle event) {
        if (event != null) {
            MessagePageRequest rev = ((MessagePageRequest) event);
            int chatType = rev.getToType();
            long chatId = rev.getToId();
            long topicId = rev.getGroupId();
            int dataChangeFlag;
            int pageSize = rev.getPullSize();
            double maxSeqId = rev.getMaxSeqId();
            double minSeqId = rev.getMinSeqId();
            JyMessage endMsg = null;
            boolean isNew = rev.getPullType() == 1;
            if (isNew && minSeqId > 0 &&
                    ((endMsg = openDatabase().getBcStore().queryAnchorMessage(chatType, chatId,
                            topicId, minSeqId)) != null)) {
                maxSeqId = endMsg.getMsgSeqServer() - 100.0;
            }
            List<JyMessage> messages = openDatabase().getBcStore().queryPage(chatType,
                    chatId, topicId, pageSize, maxSeqId, isNew);
            if (messages == null) {
                messages = new ArrayList<>();
            }
            int sendingCount = 0;
            // With the anchor in the page, the page runs from the anchor to the end when at least
            // pageSize messages follow it; otherwise it keeps the last pageSize messages, or all
            // if there are fewer. Example: 30 messages with the anchor at 5 and pageSize 20 leave
            // 24 after it, so 25 from the anchor are kept; with the anchor at 15 only 14 follow,
            // so the last 20 are kept.
            if (endMsg != null) {
                int index = messages.indexOf(endMsg);
                if (index >= 0) {
                    if (messages.size() - 1 - index >= pageSize) {
                        messages = messages.subList(index, messages.size());
                    } else {
                        int avg = (messages.size() - pageSize) <= 0 ? 0 :
                                (messages.size() - pageSize);
                        messages = messages.subList(avg, messages.size());
                    }
                    // sendingCount starts as the number of messages after the anchor and drops by
                    // one for each message from the end whose state is not 0, stopping at the
                    // first state 0 message. Example: anchor at 0 of 5, with states 0, 1, 2 at the
                    // end, gives 4 - 2 = 2. The count is sent in the page size field.
                    index = messages.indexOf(endMsg);
                    sendingCount = messages.size() - 1 - index;
                    for (int i = messages.size() - 1; i >= index; i--) {
                        if (messages.get(i).getMsgState() != 0) {
                            sendingCount--;
                        } else {
                            break;
                        }
                    }
                }
            }
            dataChangeFlag = isNew ? 2 : 4;
            notifyMessagesDefault(chatType, chatId, topicId, messages,
                    dataChangeFlag, rev.getMaxSeqId(), sendingCount, endMsg);
        }
    }

    /**
     * Records extraTime once, on the stored copy of a state 0 message found by topic and server
     * seq; later calls keep the first time.
     */
    void updateReadTime(RequestBundle event) {
        if (event.getMessage() != null) {
            JyMessage msg = event.getMessage();
            JyMessage curMsg = openDatabase().getBcStore()
                    .queryBySeq(msg.getToType(), msg.getToId(),
                            msg.getGid(), msg.getMsgSeqServer());
            if (curMsg != null && curMsg.getMsgState() == 0
                    && curMsg.getExtraTime() == 0) {
                curMsg.setExtraTime(System.currentTimeMillis());
                openDatabase().getBcStore().saveMessage(curMsg);
            }
        }
    }

    /**
     * Overwrites the content of the message returned by queryTopicMessage with type, callType and
     * timeStr joined by underscores, for example 1_2_00:35, then notifies the topic with flag 1.
     * It opens the store through UserDbManager rather than openDatabase.
     */
    void updateMessageExtra(RequestBundle event) {
        int chatType = event.getToType();
        long chatId = event.getToId();
        long topicId = event.getGroupId();
        List<JyMessage> needNotifyList = new LinkedList<>();
        JyMessage curMsg = UserDbManager.getInstance(context, userId)
                .getBcStore().queryTopicMessage(chatType, chatId, topicId);
        if (curMsg != null) {
            curMsg.setMsgContent(event.getType() + "_"
                    + event.getCallType() + "_"
                    + event.getTimeStr());
            UserDbManager.getInstance(context, userId).getBcStore()
                    .saveMessage(curMsg);
            needNotifyList.add(curMsg);
            notifyMessages(chatType, chatId, topicId, needNotifyList,
                    1, 0);
        }
    }

    /**
     * A message in state 2 is removed from the store, while any other state is only marked deleted
     * and flagged msgDel 1 on the loaded copy. Either way it leaves pendingMessages and a
     * delete-state change is dispatched; a seq that is not found does nothing.
     */
    final void deleteMessage(RequestBundle event) {
        JyMessage msg = openDatabase().getBcStore()
                .queryBySeq(event.getToType(), event.getToId(),
                        event.getGroupId(), event.getSeq());
        if(msg != null) {
            if (msg.getMsgState() == 2) {
                openDatabase().getBcStore().deleteMessage(event.getToType(), event.getToId(),
                        event.getGroupId(), event.getSeq());
            } else {
                openDatabase().getBcStore().markDeleted(event.getToType(), event.getToId(),
                        event.getGroupId(), event.getSeq());
                msg.setMsgDel(1);
            }
            pendingMessages.remove(msg.getMsgSeqLocal());
            dispatchEvent(DataChangeFactory.MsgChange.msgDelState(msg));
        }
    }

    // Builds a delete command for each stored message of the current user and sends them
    final void syncUnreadMessages() {
        // Each command carries the source message's topic, its server seq as text, type 101 and
        // sendState 3. Type 101 always counts as visible, so in processViewSendMsg these take the
        // new-message or resend path, and a send list led by type 101 purges the listed seqs
        // locally before routing.
        List<JyMessage> msgs = openDatabase().getBcStore().queryByCreator(userId);
        List<JyMessage> syncMessages;
        if (msgs != null && !msgs.isEmpty()) {
            syncMessages = new ArrayList<>(msgs.size());
            for (JyMessage msg : msgs) {
                JyMessage syncMsg = new JyMessage();
                syncMsg.setMsgType(101);
                syncMsg.setGid(msg.getGid());
                syncMsg.setMsgContent(String.valueOf(msg.getMsgSeqServer()));
                syncMsg.setToId(msg.getToId());
                syncMsg.setToType(msg.getToType());
                syncMsg.setSendState(3);
                syncMessages.add(syncMsg);
            }
            OutgoingMessageRequest rev = new OutgoingMessageRequest();
            rev.setMessages(syncMessages);
            processViewSendMsg(rev);
        }
    }

    /**
     * Removes by topic and seq without touching pendingMessages or dispatching any event, unlike
     * deleteMessage.
     */
    final void removeMessageRecord(RequestBundle request) {
        openDatabase().getBcStore()
                .removeMessage(request.getToType(), request.getToId(),
                        request.getGroupId(), request.getSeq());
    }

    /**
     * Forwards one stored, delivered message to each target id. getMessageId() holds the source
     * message id. Any other state, or a null id list, does nothing.
     */
    final void copyForwardMessages(RequestBundle event) {
        // Each copy is a fresh outgoing message: msgId -1, a new local id, state 1, server seq
        // -1.0, forward 1, and the request's toType with the target id. It is saved and tracked
        // before it is announced and routed, so a reply that arrives for its local id finds it.
        if (event instanceof ForwardMessageRequest) {
            ForwardMessageRequest rev = (ForwardMessageRequest) event;
            JyMessage msg = openDatabase().getBcStore()
                    .queryMessageById(rev.getMessageId());
            if (msg != null && msg.getMsgState() == 0 &&
                    rev.getTargetIds() != null) {
                for (Long id : rev.getTargetIds()) {
                    JyMessage newCopy = msg.copy();
                    newCopy.setMsgId(-1);
                    newCopy.setCreatorUid(userId);
                    newCopy.setToType(rev.getToType());
                    newCopy.setForward(1);
                    newCopy.setToId(id);
                    // A group's chat is keyed by the group in both toId and gid.
                    if (rev.getToType() == 1) {
                        newCopy.setGid(id);
                    }
                    newCopy.setMsgSeqLocal(RandomIdGenerator.newRandomId());
                    newCopy.setMsgState(1);
                    newCopy.setMsgSeqServer(-1.0);
                    openDatabase().getBcStore().saveMessage(newCopy);
                    trackPending(newCopy);
                    List<JyMessage> list = new LinkedList<>();
                    list.add(newCopy);
                    notifyMessages(rev.getToType(), newCopy.getToId(),
                            newCopy.getGid(), list,
                            8, 0);

                    dispatchMessage(event, newCopy);
                }
            }
        }
    }

    /**
     * Builds a type 10 notice in newMsg's topic with content JSON {"type":...,"content":...},
     * state 0, the same creator and time, and a seq 0.001 after newMsg's, so 7.002 gives 7.003. A
     * null content leaves the content key out, as JSONObject.put removes a key for null. Callers
     * save the notice themselves.
     */
    private JyMessage buildTypedMessage(JyMessage newMsg, int recMsgType, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", recMsgType);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JyMessage msg = new JyMessage();
        msg.setGid(newMsg.getGid());
        msg.setToId(newMsg.getToId());
        msg.setToType(newMsg.getToType());
        msg.setMsgContent(json.toString());
        msg.setCreateTime(newMsg.getCreateTime());
        msg.setMsgState(0);
        msg.setCreatorUid(newMsg.getCreatorUid());
        msg.setMsgSeqServer(roundTo3(newMsg.getMsgSeqServer() + 0.001));
        msg.setMsgType(10);
        msg.setMsgSeqLocal(RandomIdGenerator.newRandomId());
        return msg;
    }

    /**
     * For type 101, the content is a comma-separated list of seqs in the same topic. Each listed
     * message that is found is purged, its cached media files are deleted and a delete-state
     * change is dispatched. Entries that do not parse as a long, or are not found, are skipped, so
     * 15,abc,16 purges 15 and 16.
     */
    private void handleDeleteMessages(JyMessage message) {
        if (message.getMsgType() == 101 && !TextUtils.isEmpty(message.getMsgContent())) {
            String[] contents = message.getMsgContent().split(",");
            if (contents.length == 0) {
                return;
            }
            for (String id : contents) {
                try {
                    long msgId = Long.valueOf(id);
                    JyMessage originMsg = openDatabase().getBcStore()
                            .queryBySeq(message.getToType(), message.getToId(), message.getGid(), msgId);
                    if (originMsg != null) {
                        openDatabase().getBcStore().purgeMessage(message.getToType(), message.getToId(),
                                message.getGid(), msgId);
                        clearMessageCache(originMsg);
                        dispatchEvent(DataChangeFactory.MsgChange.msgDelState(originMsg));
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }
    }

    /**
     * Type 4 deletes the sound file; types 2 and 3 delete the image paths at indexes 0 and 650
     * from MediaPaths; other types keep their files.
     */
    private void clearMessageCache(JyMessage msg) {
        switch (msg.getMsgType()) {
            case 4: {
                String sndPathName = MediaPaths.getAudioFilePath(msg.getSoundUrl());
                FileUtils.deleteFile(sndPathName);
                break;
            }

            case 2:
            case 3: {
                String filePath = MediaPaths.getIndexedImagePath(msg.getImageUrl(), 0);
                String thumbPath = MediaPaths.getIndexedImagePath(msg.getImageUrl(), 650);
                FileUtils.deleteFile(filePath);
                FileUtils.deleteFile(thumbPath);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Converts a pushed message using the cached group for its gid. Group types go straight to
     * dispatchSendResult as a success with flag 1. Other types are stored only when no message
     * with the same topic and server seq exists, so a repeated push is dropped; the stored copy is
     * announced and then either notified or passed to handleDeleteMessages.
     */
    void handleSocketMessage(BaseResponse entity) {
        if (entity != null) {
            ChatMessageResponse rev = (ChatMessageResponse) entity;
            JyMessage msg = MessageConverter.convertReceivedMessage(rev.getChatMessage(),
                    rev.getChatMessage() != null ? contactMap.get(rev.getChatMessage().getGid()) : null);
            if (msg != null) {
                if (TypeSets.groupTypes.contains(msg.getMsgType())) {
                    dispatchSendResult(true, msg, 1);
                } else {
                    JyMessage oldMsg = openDatabase().getBcStore()
                            .queryBySeq(msg.getToType(), msg.getToId(),
                                    msg.getGid(), msg.getMsgSeqServer());
                    if (oldMsg == null) {
                        JyMessage newMessage = openDatabase().getBcStore().saveMessage(msg);
                        if (newMessage != null) {
                            List<JyMessage> list = new ArrayList<>();
                            String imageUrl = newMessage.getImageUrl();
                            newMessage.setImageUrl(imageUrl);
                            StoredMessagesResponse response2 = new StoredMessagesResponse();
                            response2.setUserId(userId);
                            list.add(newMessage);
                            response2.setMessages(list);
                            dispatchEvent(response2);
                            if (shouldNotify(newMessage)) {
                                List<JyMessage> needNotifyList = new LinkedList<>();
                                needNotifyList.add(newMessage);
                                notifyMessages(newMessage.getToType(), newMessage.getToId(),
                                        newMessage.getGid(), needNotifyList,
                                        1, 0);
                            } else {
                                handleDeleteMessages(newMessage);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * False for null, type 101, type 14 and messages with msgDel 1; handleSocketMessage passes
     * those to handleDeleteMessages, which acts only on type 101.
     */
    private boolean shouldNotify(JyMessage msg) {
        if (msg != null) {
            if (msg.getMsgType() == 101 ||
                    msg.getMsgType() == 14 ||
                    msg.isMsgDel() == 1) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Applies a send reply whose ci field holds the local seq; an unparsable ci leaves -1.
     * Group-type messages still tracked are settled in memory and passed to dispatchSendResult.
     * Other messages are loaded by local seq: code 0 gives state 0 with the server's seq and time,
     * a code that isErrorCode accepts gives state 2 plus a notice, and any other code saves state
     * 2 but keeps the message tracked.
     */
    void handleServerSendResponse(BaseResponse event) {
        if (event != null) {
            MessageSyncResponse rev = (MessageSyncResponse) event;
            long clientId = -1;
            try {
                clientId = Long.valueOf(rev.getCi());
            } catch (Exception e) {
                Logger.debug(TAG, "" + e);
            }
            JyMessage replaceMsg;
            if (pendingMessages.get(clientId) != null) {
                JyMessage localMessage = pendingMessages.get(clientId).message;
                if (TypeSets.groupTypes.contains(localMessage.getMsgType())) {
                    localMessage.setMsgSeqServer(rev.getMsgSeq());
                    localMessage.setMsgState(rev.getCode() == 0 ? 0 : 2);
                    localMessage.setCreateTime(rev.getTime());
                    dispatchSendResult(rev.getCode() == 0, localMessage, 8);
                    return;
                }
            }
            JyMessage msg = openDatabase().getBcStore().queryByLocalSeq(Long.valueOf(clientId));
            if (msg != null) {
                List<JyMessage> needNotifyList = new LinkedList<>();
                msg.setMsgState(rev.getCode() == 0 ? 0 : 2);
                if (rev.getCode() == 0) {
                    msg.setMsgSeqServer(rev.getMsgSeq());
                    msg.setCreateTime(rev.getTime());
                    // A forwarded copy keeps forward 1 until the server confirms it; the server's
                    // image and sound URLs then replace the copied ones when present.
                    if (msg.getForward() == 1) {
                        // servermessage转发
                        msg.setForward(0);
                        if (!TextUtils.isEmpty(rev.getImgUrl())) {
                            msg.setImageUrl(rev.getImgUrl());
                        }
                        if (!TextUtils.isEmpty(rev.getSoundUrl())) {
                            msg.setSoundUrl(rev.getSoundUrl());
                        }
                    }

                    // Untracked only if this user created it, and saved before the announcement so
                    // listeners read the final state; handleDeleteMessages then acts only if this
                    // was a type 101 command.
                    untrackPending(msg);
                    openDatabase().getBcStore().saveMessage(msg);

                    StoredMessagesResponse response2 = new StoredMessagesResponse();
                    response2.setUserId(userId);
                    List<JyMessage> messages = new ArrayList<>();
                    messages.add(msg);
                    response2.setMessages(messages);
                    dispatchEvent(response2);
                    handleDeleteMessages(msg);
                } else if (MessageFilter.isErrorCode(rev.getCode())) {
                    untrackPending(msg);
                    openDatabase().getBcStore().saveMessage(msg);
                    // The notice carries the server's message text with JSON type 1 and sits one
                    // seq step after the failed message.
                    replaceMsg = buildTypedMessage(msg,
                            1,
                            rev.getMessage());
                    openDatabase().getBcStore().saveMessage(replaceMsg);
                    needNotifyList.add(replaceMsg);
                    StoredMessagesResponse response2 = new StoredMessagesResponse();
                    response2.setUserId(userId);
                    List<JyMessage> messages = new ArrayList<>();
                    messages.add(msg);
                    messages.add(replaceMsg);
                    response2.setMessages(messages);
                    dispatchEvent(response2);
                    handleDeleteMessages(msg);
                } else {
                    openDatabase().getBcStore().saveMessage(msg);
                }

                // The topic notification relays the reply's code and text; on the error path its
                // list holds the notice first, then the message. Type 101 commands are not
                // notified.
                if (msg.getMsgType() != 101) {
                    needNotifyList.add(msg);
                    notifyMessagesWithText(msg.getToType(), msg.getToId(), msg.getGid(),
                            needNotifyList, 8, 0, 0, null,
                            event.getCode(), event.getMessage());
                }
            } else {
                Logger.error(TAG, "serverSendMsgProcess getmsgbylocalmsgseq error");
            }
        }
    }

    /**
     * Handles the socket's report for a chat packet; other packet types are ignored. A failed
     * group-type packet is reported as failed at once. Otherwise the tracked entry is found by
     * local seq: a success starts its wait, while a failure, which only non-group messages reach
     * here, sets the stored copy to state 2, saves it, keeps the entry and notifies the topic
     * unless the type is 101.
     */
    void handleAckEvent(boolean sended, BasePacket s) {
        if (s instanceof ChatMessagePacket) {
            ChatMessagePacket cs = (ChatMessagePacket) s;
            if (TypeSets.groupTypes.contains(cs.getMessage().getMsgType()) && !sended) {
                dispatchSendResult(false, pendingMessages.get(cs.getMessage().getMsgSeqLocal()).message, 8);
            } else {
                PendingMessage pending = pendingMessages.get(cs.getMessage().getMsgSeqLocal());
                if (pending != null) {
                    JyMessage msg = TypeSets.groupTypes.contains(pending.message.getMsgType()) ? pending.message
                            : openDatabase().getBcStore().queryByLocalSeq(pending.message.getMsgSeqLocal());
                    if (msg != null) {
                        if (sended) {
                            pending.waitingAck = true;
                            pending.sentTimeMs = System.nanoTime() / 1000000;
                            // The hasMessages checks keep at most one queued message for each code
                            // however many packets are acked; the 30 s delay matches the timeout
                            // in checkTimeouts.
                            if (!msgHandler.hasMessages(1)) {
                                msgHandler.sendEmptyMessageDelayed(1,
                                        30000L);
                            }
                            if (!msgHandler.hasMessages(2)) {
                                msgHandler.sendEmptyMessageDelayed(2,
                                        60000L);
                            }
                        } else {
                            msg.setMsgState(2);
                            openDatabase().getBcStore().saveMessage(msg);
                            pending.message = msg;
                            if (msg.getMsgType() != 101) {
                                List<JyMessage> list = new LinkedList<>();
                                list.add(msg);
                                notifyMessages(msg.getToType(), msg.getToId(),
                                        msg.getGid(), list,
                                        8, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans every tracked entry that is waiting. An entry waiting 30000 ms or more fails: group
     * types through dispatchSendResult, other types by saving state 2 and clearing the wait while
     * the entry stays tracked. Entries still inside the window ask for another check in 30 s, and
     * code 2 is rescheduled whenever none is queued.
     */
    final void checkTimeouts() {
        long now = System.nanoTime() / 1000000;
        boolean needCheck = false;
        List<JyMessage> terminates = new LinkedList<>();
        for (int i = 0; i < pendingMessages.size(); i++) {
            PendingMessage pending = pendingMessages.valueAt(i);
            if (pending.waitingAck) {
                if (now - pending.sentTimeMs >= 30000L) {
                    if (TypeSets.groupTypes.contains(pending.message.getMsgType())) {
                        dispatchSendResult(false, pending.message, 8);
                    }
                    else {
                        JyMessage msg = openDatabase().getBcStore()
                                .queryByLocalSeq(pending.message.getMsgSeqLocal());
                        if (msg != null) {
                            msg.setMsgState(2);
                            openDatabase().getBcStore().saveMessage(msg);
                            pending.message = msg;
                            terminates.add(msg);
                        }
                        // 去除等待标识和进行一定的清理操作
                        pending.waitingAck = false;
                        pending.sentTimeMs = 0;
                    }
                } else {
                    needCheck = true;
                }
            }
        }
        // All timed-out messages go out in one notification with flag 8, filed under the first
        // timed-out message's topic.
        if (terminates.size() > 0) {
            notifyMessages(terminates.get(0).getToType(), terminates.get(0).getToId(),
                    terminates.get(0).getGid(), terminates,
                    8, 0);
        }
        if (needCheck && !msgHandler.hasMessages(1)) {
            msgHandler.sendEmptyMessageDelayed(1, 30000L);
        }
        if (!msgHandler.hasMessages(2)) {
            msgHandler.sendEmptyMessageDelayed(2, 60000L);
        }
    }

    /**
     * Settles a send result. The entry leaves pendingMessages, and on success the message goes to
     * getNewBcStore().insertMessages, with type 9 also saved in the main store and announced. The
     * event code is 16385, 16390 or 16391 for types 9, 102 and 103 and 0 otherwise; only a
     * successful type 9 also notifies its topic with changeState. A SendResultResponse with result
     * 0 or -1 follows for any non-null message.
     */
    private void dispatchSendResult(boolean sended, JyMessage sendedMessage, int changeState) {
        if (sendedMessage != null) {
            int eventCode = 0;
            switch (sendedMessage.getMsgType()) {
                case 9:
                    eventCode = 16385;
                    break;

                case 102:
                    eventCode = 16390;
                    break;

                case 103:
                    eventCode = 16391;
                    break;

                default:
                    break;
            }

            pendingMessages.remove(sendedMessage.getMsgSeqLocal());

            List<JyMessage> list = new ArrayList<>();
            if (sended) {
                if (sendedMessage.getMsgType() == 9) {
                    openDatabase().getBcStore().saveMessage(sendedMessage);
                    StoredMessagesResponse response2 = new StoredMessagesResponse();
                    response2.setUserId(userId);
                    List<JyMessage> list_ = new ArrayList<>();
                    list_.add(sendedMessage);
                    response2.setMessages(list_);
                    dispatchEvent(response2);
                } else if (sendedMessage.getMsgType() != 102 && sendedMessage.getMsgType() == 103) {
                }
                list.add(sendedMessage);
                openDatabase().getNewBcStore().insertMessages(list);
            }

            if (eventCode == 16385 && sended) {
                notifyMessages(sendedMessage.getToType(), sendedMessage.getToId(),
                        sendedMessage.getGid(), list, changeState, 0);
            }

            SendResultResponse response = new SendResultResponse(eventCode);
            response.setResultCode(sended ? 0 : -1);
            response.setMessage(sendedMessage);
            dispatchEvent(response);
        }
    }

    /**
     * Sets the stored copy of every tracked message to state 2 and saves it, leaving the entries
     * tracked; type 101 commands are fed back through processViewSendMsg to go out again. Entries
     * with no stored copy are left unchanged.
     */
    final void pullNewMessages() {
        for (int i = 0; i < pendingMessages.size(); i++) {
            PendingMessage pending = pendingMessages.valueAt(i);
            JyMessage msg = openDatabase().getBcStore()
                    .queryByLocalSeq(pending.message.getMsgSeqLocal());
            if (msg != null) {
                msg.setMsgState(2);
                openDatabase().getBcStore().saveMessage(msg);
                pending.message = msg;
                if (msg.getMsgType() == 101) {
                    OutgoingMessageRequest rev = new OutgoingMessageRequest();
                    rev.setMessage(msg);
                    processViewSendMsg(rev);
                }
            }
        }
    }

    /**
     * Upload events are matched to messages by the key from buildMsgKey: only keys whose first
     * field is msg are handled, and toType is read from the second field. Each message holding the
     * key learns its media kind from the field that matches: image upload id, then extraInfo as
     * video, else sound.
     */
    void handleUploadFinished(ResponseEntity event) {
        if (event instanceof UploadProgressEvent) {
            UploadProgressEvent rev = (UploadProgressEvent) event;
            String taskId = rev.getFilePath();
            String[] morders = splitMsgKey(taskId);
            int chatType;
            if (morders != null && morders.length >= 1 && "msg".equals(morders[0])) {
                chatType = Integer.valueOf(morders[1]);
            } else {
                chatType = -1;
            }
            if (chatType == -1) {
                Logger.debug(TAG, "upload not belong msg processcenter");
            } else {
                List<JyMessage> msgList = openDatabase().getBcStore().queryByUploadId(taskId);
                if (msgList != null && msgList.size() > 0) {
                    MediaFormatUtil.MediaKind mediaType;
                    for (JyMessage msg : msgList) {
                        if (taskId.equals(msg.getImageUploadId())) {
                            mediaType = MediaFormatUtil.MediaKind.IMAGE;
                        } else if (taskId.equals(msg.getExtraInfo())) {
                            mediaType = MediaFormatUtil.MediaKind.VIDEO;
                        } else {
                            mediaType = MediaFormatUtil.MediaKind.SOUND;
                        }

                        // On finish, the upload key is cleared, the returned URL is stored for
                        // that media kind and the message is saved before any routing.
                        if (rev.getState() == UploadProgressEvent.State.Finished) {
                            MediaUploadHelper.clearMediaPath(msg, mediaType);
                            MediaUploadHelper.setMediaUrl(msg, mediaType, rev.getUrl());
                            openDatabase().getBcStore().saveMessage(msg);
                            // 多媒体上传时，当所有多媒体上传完毕再发消息
                            if (MediaUploadHelper.isMediaUploaded(msg)) {
                                routeMessage(msg);
                            }
                        } else if (rev.getState() == UploadProgressEvent.State.Failed) {
                            // On failure the message is saved in state 2 and tracked, and its
                            // topic, taken from the key's toType, is notified unless the type is
                            // 101.
                            msg.setMsgState(2);
                            openDatabase().getBcStore().saveMessage(msg);
                            trackPending(msg);
                            if (msg.getMsgType() != 101) {
                                List<JyMessage> list = new LinkedList<>();
                                list.add(msg);

                                notifyMessages(chatType, msg.getToId(),
                                        msg.getGid(), list,
                                        8, 0);
                            }
                        }
                    }
                } else {
                    Logger.error(TAG, "uploadFinishedEventProcess invalid uploadid : " + taskId);
                }
            }
        }
    }

    /**
     * Any GroupList event rebuilds contactMap from the store; the event's contents are not read.
     */
    void handleContactUpdate(ResponseEntity event) {
        if (event instanceof GroupList) {
            GroupList rev = (GroupList) event;
            loadContactMap();
        }
    }

    /**
     * Only a FlagInfo with result 0 and isEnabled false changes anything: its id is marked
     * disabled in the store.
     */
    void handleSyncAck(ResponseEntity event) {
        if (event instanceof FlagInfo) {
            if (event.getResultCode() == 0) {
                FlagInfo flag = (FlagInfo) event;
                if (flag.isEnabled()) {
                } else {
                    long mediaId = flag.getId();
                    openDatabase().getBcStore()
                            .markDisabled(mediaId);
                }
            }
        }
    }

    /**
     * Routes the message only when both the request and the message are non-null; the request is
     * not otherwise used.
     */
    private void dispatchMessage(RequestBundle request, JyMessage msg) {
        if (request != null && msg != null) {
            routeMessage(msg);
        }
    }

    /**
     * When isMediaUploaded is true the message is sent as a packet. Otherwise its media is
     * uploaded first.
     */
    private void routeMessage(JyMessage msg) {
        if (MediaUploadHelper.isMediaUploaded(msg)) {
            ChatMessagePacket msgPacket = new ChatMessagePacket();
            msgPacket.setMessage(msg);
            dispatchResponse(msgPacket);
        } else {
            prepareMediaUploads(msg);
        }
    }

    /**
     * For each media kind still pending, the decoded media URL becomes the last field of a msg_
     * key, which replaces that media path and becomes the upload request's url. The method field
     * gets getMediaUrl's value and the handler gets the media kind. Headers carry gid, plus
     * pngFlag 1 for type 3. The message is saved with its new keys before any upload is
     * dispatched.
     */
    private void prepareMediaUploads(JyMessage msg) {
        List<HttpRequest> uploads = new LinkedList<>();
        MediaFormatUtil.MediaKind[] mediaTypes = MediaUploadHelper.getPendingMediaTypes(msg);
        if (mediaTypes != null && mediaTypes.length > 0) {
            for (MediaFormatUtil.MediaKind mediaType : mediaTypes) {
                String uploadKey = MediaUploadHelper.decodeText(MediaUploadHelper.getMediaUrl(msg, mediaType));
                uploadKey = buildMsgKey(msg, uploadKey);
                MediaUploadHelper.setMediaPath(msg, mediaType, uploadKey);

                HttpRequest upload = new HttpRequest();
                upload.setUrl(uploadKey);
                upload.setMethod(MediaUploadHelper.getMediaUrl(msg, mediaType));
                upload.setHandler(mediaType);
                Map<String, String> headers = new HashMap<>();
                headers.put("gid", String.valueOf(msg.getGid()));
                if (msg.getMsgType() == 3) {
                    headers.put("pngFlag", "1");
                }
                upload.setHeaders(headers);
                uploads.add(upload);
            }
            openDatabase().getBcStore().saveMessage(msg);
        }
        for (HttpRequest upload : uploads) {
            dispatchMessage(upload);
        }
    }

    /**
     * State 0 messages are never tracked. Tracking a local seq that is already present replaces
     * the entry, which drops its wait flag and send time.
     */
    private void trackPending(JyMessage msg) {
        if (msg != null && msg.getMsgState() != 0) {
            pendingMessages.put(msg.getMsgSeqLocal(), new PendingMessage(msg));
        }
    }

    /**
     * Only messages this user created are removed; others keep any entry they have.
     */
    private void untrackPending(JyMessage msg) {
        if (msg != null && msg.getCreatorUid() == userId) {
            pendingMessages.remove(msg.getMsgSeqLocal());
        }
    }

    /**
     * For pulled messages created by this user that are still tracked under their local seq, the
     * tracked copy is collected and its entry dropped, so a message that comes back in a pull
     * stops being tracked. Returns null for a null or empty list, and an empty list when nothing
     * matches.
     */
    private List<JyMessage> collectPendingMessages(List<JyMessage> messages) {
        List<JyMessage> pendingList = null;
        if (messages != null && messages.size() != 0) {
            pendingList = new ArrayList<>();
            for (JyMessage msg : messages) {
                if (msg.getCreatorUid() == userId) {
                    PendingMessage pending = pendingMessages.get(msg.getMsgSeqLocal());
                    if (pending != null) {
                        msg.setMsgSeqLocal(pending.message.getMsgSeqLocal());
                        pendingMessages.remove(msg.getMsgSeqLocal());
                        pendingList.add(pending.message);
                    }
                }
            }
        }
        return pendingList;
    }

    /**
     * Handles a pull reply. Forward types and type 9 go to the new store, type 101 commands purge
     * the seqs they list, and other types are purged when sendState is 3 and readState is 1, or
     * kept when not already held. Kept messages and the matching tracked copies are saved with the
     * response's lastpos, announced, and followed by a pull-change event.
     */
    final void onNewestMessagesResponse(ServerHttpResponseBaseEntity response, ServerHttpRequestBaseEntity request,
                                        int id, String resultMsg) {
        fetchInProgress = false;
        boolean hasMoreData = false;
        if (response != null) {
            response.getRequestEntity();
            if (response.getResultCode() == 0) {
                ServerHttpResponseMsgGetNewestEntity newPackets = ((ServerHttpResponseMsgGetNewestEntity) response);
                List<JyMessage> msgList = newPackets.getMsgs();

                if (msgList != null && !msgList.isEmpty()) {

                    List<JyMessage> forwardList = new ArrayList<>();
                    List<JyMessage> needWaitingList = new ArrayList<>();
                    for (int i = 0; i < msgList.size(); i++) {
                        JyMessage msg = MessageConverter.convertReceivedMessage(msgList.get(i),
                                contactMap.get(msgList.get(i).getGid()));
                        if (msg != null) {
                            if (TypeSets.forwardTypes.contains(msg.getMsgType())) {
                                forwardList.add(msg);
                            } else {
                                if (msg.getMsgType() == 9) {
                                    forwardList.add(msg);
                                }
                                if (msg.getMsgType() == 101) {
                                    handleDeleteMessages(msg);
                                } else {
                                    // Messages with sendState 3 and readState 1 are purged instead
                                    // of stored; one already held (same server seq, as the socket
                                    // stored it) is not stored again.
                                    if (msg.getSendState() == 3
                                            && msg.getReadState() == 1) {
                                        openDatabase().getBcStore()
                                                .purgeMessage(msg.getToType(), msg.getToId(),
                                                        msg.getGid(), msg.getMsgSeqServer());
                                    } else if (openDatabase().getBcStore().queryBySeq(msg.getToType(), msg.getToId(),
                                            msg.getGid(), msg.getMsgSeqServer()) == null) {
                                        needWaitingList.add(msg);
                                    }
                                }
                            }
                        }
                    }
                    if (forwardList.size() > 0) {
                        openDatabase().getNewBcStore().insertMessages(forwardList);
                    }
                    List<JyMessage> pendingList = collectPendingMessages(needWaitingList);
                    openDatabase().getBcStore().saveNewestMessages(needWaitingList, pendingList, newPackets.getLastpos());
                    StoredMessagesResponse response2 = new StoredMessagesResponse();
                    response2.setUserId(userId);
                    response2.setMessages(needWaitingList);
                    dispatchEvent(response2);
                    dispatchEvent(DataChangeFactory.MsgChange.pullNewMsgs());
                    // Example: a limit of 100 with 100 messages returned means more may be
                    // waiting, so the next page is requested at once; 60 returned ends the run.
                    hasMoreData = newPackets.getLimit() <= msgList.size();
                } else {
                    // An empty page still saves the response's lastpos.
                    openDatabase().getBcStore().saveNewestMessages(null, null, newPackets.getLastpos());
                }
            }
            // Set even when the result code is nonzero; only a null response counts as a failed
            // fetch.
            lastFetchOk = true;
            if (hasMoreData) {
                pullNewestMessages();
            }
        } else {
            lastFetchOk = false;
            // A null response schedules one retry of pullNewestMessages through handler code 3
            // after 30 s, unless a retry is already queued.
            if (!msgHandler.hasMessages(3)) {
                msgHandler.sendEmptyMessageDelayed(3, 30000L);
            }
        }
    }
}
