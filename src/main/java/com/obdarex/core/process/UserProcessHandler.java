/*
 * Keeps the signed-in user's contacts, friend relations, invites, wallet calls and profile edits
 * in step with the server. The request methods build parameter maps and send them through
 * HttpRequestHelper on secondaryExecutor with one shared callback. The on...Response methods read
 * the result, often recover their inputs from the echoed request entity's parameters, update the
 * user DAO, and dispatch events. requestedUids is shared state that stops profile batch queries
 * from repeating for the same uid until a reset, an empty reply or a notification clears it.
 * Avatar edits run in two passes: the edit is parked in pendingAvatarEntities, an upload is
 * dispatched, and handleServiceMessage resumes the edit when the upload event comes back.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.util.Logger;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FriendRelation;
import com.obdarex.core.process.event.FriendMobilesResponse;
import com.obdarex.core.process.event.FriendListResponse;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ChangeMobileRequest;
import com.obdarex.core.process.event.WeixinBindResponse;
import com.obdarex.core.process.event.MobileUpdateResponse;
import com.obdarex.core.process.event.FileTransferRequest;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.event.UserInfoUpdateResponse;
import com.obdarex.core.process.event.PayDrawResponse;
import com.obdarex.core.process.event.PayInfoResponse;
import com.obdarex.core.process.event.PayOrderResponse;
import com.obdarex.core.process.event.FriendConfirmResponse;
import com.obdarex.core.process.event.FriendAddBatchResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UserInvitesResponse;
import com.obdarex.core.process.event.FriendRemoveResponse;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayDrawEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayMatchDeductEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayWalletInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUpdateMobileEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserBatchInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFindUserInvitesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendAddBatchEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendMobilesEntity;
import com.obdarex.core.process.httpentity.UpdateMobileRequest;
import com.obdarex.core.process.httpentity.UserInfoUpdateRequest;
import com.obdarex.core.process.httpentity.UserProfileEntity;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.process.command.DataChangeFactory;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Incoming bundles, service events and socket events are each wrapped in a task and run on the
 * inherited executor, while HTTP sends use secondaryExecutor.
 */
public class UserProcessHandler extends BaseProcessor {
    /**
     * One callback instance, created with this handler, is passed with every HTTP request sent
     * from here.
     */
    private HttpCallback httpCallback = new UserCallback(this);
    /**
     * Uids already included in a batch profile request since the last reset. requestUserBatchInfo
     * adds to it before sending, and later batch requests skip a uid in it until it is removed
     * again.
     */
    private Set<Long> requestedUids = new HashSet<Long>();
    /**
     * Avatar edits waiting for an upload, keyed by the "userpc_" process key built from the local
     * path. Access is synchronized on the map itself because the put happens in
     * handleUserInfoCommand and the remove in handleServiceMessage.
     */
    private Map<String, FileTransferRequest> pendingAvatarEntities = new HashMap<String, FileTransferRequest>();

    public UserProcessHandler(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    /**
     * The local friend is removed only on result 0. A relationship change is sent only if the DAO
     * reports a removal, while the FriendRemoveResponse is sent for every result.
     */
    void onFriendRemoveResponse(ServerHttpResponseBaseEntity response) {
        FriendRemoveResponse request = new FriendRemoveResponse();
        request.setResultMsg(response.getResultMsg());
        request.setResultCode(response.getResultCode());
        request.setUserId(userId);
        ServerHttpRequestBaseEntity entity = response.getRequestEntity();
        if(entity != null) {
            // The friend uid is read back from the "toUid" param that requestFriendRemove put in.
            // Without the echoed request entity it stays unset.
            request.setFriendUid((Long) entity.getRequestParams().get("toUid"));
        }
        if(response.getResultCode() == 0) {
            if(openDatabase().getUserDao().removeFriend(request.getFriendUid())) {
                dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
            }
        }
        dispatchEvent(request);
    }

    /**
     * Applies a friend-list sync only on result 0. Each relation with status 3 becomes a friend
     * uid, any other status goes to the second list, and both lists are handed to updateFriends
     * with the server's lastAccessTime.
     */
    void onFriendListResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpResponseUserFriendListEntity entity = (ServerHttpResponseUserFriendListEntity) response;
        List<FriendRelation> relations = entity.getFriends();
        if(entity.getResultCode() == 0) {
            List<Long> friendUids = new ArrayList<Long>();
            List<Long> blackUids = new ArrayList<Long>();
            if (relations != null && relations.size() > 0) {
                for (FriendRelation tmp : relations) {
                    if (tmp.getStatus() == 3) {
                        friendUids.add(tmp.getToUid());
                    } else {
                        blackUids.add(tmp.getToUid());
                    }
                }
            }
            openDatabase().getUserDao().updateFriends(friendUids, blackUids, entity.getLastAccessTime());
            if(friendUids.size() > 0) {
                // Only friends whose profiles were not already requested are queried. For example,
                // friends {4, 5, 6} with requestedUids {5} lead to a batch request for 4 and 6.
                List<Long> needQueryUids = new ArrayList<Long>(friendUids);
                needQueryUids.removeAll(requestedUids);
                if(needQueryUids.size() > 0) {
                    requestUserBatchInfo(needQueryUids);
                }
            }
            // The relationship change event goes out on every successful sync, even one that
            // carries no relations.
            dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
        }
    }

    /**
     * Forwards the invite list as returned, whatever the result code. No local storage is touched.
     */
    void onFindUserInvitesResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpResponseUserFindUserInvitesEntity entity = (ServerHttpResponseUserFindUserInvitesEntity) response;
        UserInvitesResponse resp = new UserInvitesResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        resp.setInvites(entity.getInvites());
        dispatchEvent(resp);
    }

    void onFriendConfirmResponse(ServerHttpResponseBaseEntity response) {
        FriendConfirmResponse resp = new FriendConfirmResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        ServerHttpRequestBaseEntity entity = response.getRequestEntity();
        if(entity != null) {
            Map<String, Object> params = entity.getRequestParams();
            // Both values come back from the params set by requestFriendConfirm, where confirm is
            // the bundle's type.
            resp.setToUid((Long) params.get("toUid"));
            resp.setConfirm((Integer) params.get("confirm"));
        }
        if(response.getResultCode() == 0) {
            // When confirm is 1, the uid is stored as a friend and a change event follows only if
            // the DAO reports the insert. Any other confirm value still signals a relationship
            // change without touching the database.
            if(resp.getConfirm() == 1) {
                if (openDatabase().getUserDao().addFriend(resp.getToUid())) {
                    dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
                }
            } else {
                dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
            }
        }
        dispatchEvent(resp);
    }

    /**
     * Passes the bind result through unchanged.
     */
    void onWeixinBindResponse(ServerHttpResponseBaseEntity response) {
        WeixinBindResponse resp = new WeixinBindResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        dispatchEvent(resp);
    }

    void onFriendAddBatchResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpResponseUserFriendAddBatchEntity entity = (ServerHttpResponseUserFriendAddBatchEntity) response;
        FriendAddBatchResponse resp = new FriendAddBatchResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        ServerHttpRequestBaseEntity reqEntity = response.getRequestEntity();
        if(reqEntity != null) {
            Map<String, Object> params = reqEntity.getRequestParams();
            // This is the uid list that requestFriendAddBatch stored under "toUid", in the same
            // order the server received it.
            resp.setToUids((ArrayList<Long>) params.get("toUid"));
            if(params.containsKey("gid")) {
                resp.setGroupId((Long) params.get("gid"));
            }
        }
        // A failed add still dispatches the event, with the uids and group id but no statuses.
        if(resp.getResultCode() == 0) {
            List<Long> insertFriendUids = new ArrayList<Long>();
            // Statuses are paired with uids by index, so they are used only when both lists exist
            // and have equal length. Otherwise no statuses are set and nothing is stored. Example:
            // uids [10, 11] with statuses [3, 1] map 10 to 3 and 11 to 1, and only 10 is added as
            // a friend.
            if(resp.getToUids() != null && entity.getStatuses() != null && resp.getToUids().size() == entity.getStatuses().size()) {
                List<Long> uids = resp.getToUids();
                LongSparseArray<Integer> statusCodes = new LongSparseArray<Integer>();
                List<Integer> codes = entity.getStatuses();
                for(int i=0; i<uids.size(); i++) {
                    statusCodes.put(uids.get(i), codes.get(i));
                    if(codes.get(i) == 3) {
                        insertFriendUids.add(uids.get(i));
                    }
                }
                resp.setStatuses(statusCodes);
            }
            if(insertFriendUids.size() > 0) {
                // One change event covers the whole batch, and it is sent only if the DAO reports
                // that it added friends.
                if (openDatabase().getUserDao().addFriends(insertFriendUids)) {
                    dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
                }
            }
        }
        dispatchEvent(resp);
    }

    /**
     * The wallet info reply is forwarded as a PayOrderResponse carrying the wallet info as its
     * order. Nothing is stored locally.
     */
    void onPayWalletInfoResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpResponsePayWalletInfoEntity entity = (ServerHttpResponsePayWalletInfoEntity) response;
        PayOrderResponse resp = new PayOrderResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        resp.setOrder(entity.getWalletInfo());
        dispatchEvent(resp);
    }

    /**
     * Like the other pay replies, this only copies the result fields and the payload into an
     * event.
     */
    void onPayMatchDeductResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpResponsePayMatchDeductEntity entity = (ServerHttpResponsePayMatchDeductEntity) response;
        PayInfoResponse resp = new PayInfoResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        resp.setPayInfo(entity.getMatchDeduct());
        dispatchEvent(resp);
    }

    /**
     * The draw payload is forwarded as is, with no local storage.
     */
    void onPayDrawResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpResponsePayDrawEntity entity = (ServerHttpResponsePayDrawEntity) response;
        PayDrawResponse resp = new PayDrawResponse();
        resp.setResultMsg(response.getResultMsg());
        resp.setResultCode(response.getResultCode());
        resp.setUserId(userId);
        resp.setPayDraw(entity.getPayDraw());
        dispatchEvent(resp);
    }

    void onFriendMobilesResponse(ServerHttpResponseBaseEntity response) {
        // Other response types are ignored, as is a reply without its request entity, so no event
        // is sent in either case.
        if(response instanceof ServerHttpResponseUserFriendMobilesEntity) {
            ServerHttpResponseUserFriendMobilesEntity entity = (ServerHttpResponseUserFriendMobilesEntity) response;
            ServerHttpRequestBaseEntity requestEntity = entity.getRequestEntity();
            if(requestEntity != null) {
                // The mobiles come from the original request params under the "mobile" key.
                // Statuses are set only on success.
                List<String> mobiles = (List<String>) requestEntity.getRequestParams().get("mobile");
                FriendMobilesResponse resp = new FriendMobilesResponse();
                if(entity.getResultCode() == 0) {
                    // A status of 3 among the checked mobiles triggers a fresh friend-list sync
                    // through requestFriendList.
                    if(entity.getStatuses().contains(3)) {
                        requestFriendList();
                    }
                    resp.setStatuses(entity.getStatuses());
                }
                resp.setMobiles(mobiles);
                resp.setResultCode(entity.getResultCode());
                resp.setResultMsg(entity.getResultMsg());
                dispatchEvent(resp);
            }
        }
    }

    @Override
    protected void onReset() {
        // After the base reset, the friend list is requested with the stored "accesstime_friend"
        // value. requestedUids is then emptied so every profile may be queried again, and the
        // invite list is fetched.
        super.onReset();
        requestFriendList();
        requestedUids.clear();
        requestFindUserInvites();
    }

    @Override
    protected void initFields() {
        // These codes are added to the inherited messageCodes collection, and BaseProcessor
        // decides how they are used.
        messageCodes.add(131076);
        messageCodes.add(131078);
        messageCodes.add(131080);
        messageCodes.add(8206);
        messageCodes.add(8205);
        messageCodes.add(8207);
        messageCodes.add(8204);
        messageCodes.add(8208);
        messageCodes.add(8209);
        messageCodes.add(8210);
        messageCodes.add(8211);
        messageCodes.add(8212);
        messageCodes.add(8213);
    }

    @Override
    protected void registerListeners() {
        // Adds the one socket code handled here.
        socketCodes.add(4);
    }

    @Override
    protected void initStorage() {
        // Adds the one enabled code for this processor.
        enabledCodes.add(24578);
    }

    @Override
    public void onMessage(RequestBundle bundle) {
        // Null bundles are dropped. Any other bundle is handled in an EventDispatchTask on the
        // executor.
        if(bundle != null) {
            EventDispatchTask task = new EventDispatchTask(this, bundle);
            executor.execute(task);
        }
    }

    @Override
    public void onServiceMessage(ResponseEntity entity) {
        // Same pattern for service events, using a ServiceEventTask.
        if(entity != null) {
            ServiceEventTask task = new ServiceEventTask(this, entity);
            executor.execute(task);
        }
    }

    @Override
    protected void handleSocketEvent(BaseResponse response) {
        // Socket events follow the same pattern, using a SocketEventTask.
        if(response != null) {
            SocketEventTask task = new SocketEventTask(this, response);
            executor.execute(task);
        }
    }

    /**
     * Two-pass flow. When an avatar or world avatar still has a local path, the entity is parked
     * in pendingAvatarEntities and an upload is started. After the upload, handleServiceMessage
     * writes the returned URL into the entity and calls this method again. A fileType of 0 means
     * nothing changed and nothing is sent.
     */
    void handleUserInfoCommand(RequestBundle bundle) {
        if(bundle instanceof FileTransferRequest) {
            FileTransferRequest entity = (FileTransferRequest) bundle;
            int changedFlag = entity.getFileType();
            if(changedFlag == 0) return;
            // An uploadType of 1 uploads the avatar and 2 uploads the world avatar. A result of 0
            // means the matching field already holds a server path, or the low 16 bits are neither
            // 2 nor 22, so the update is sent directly.
            int uploadType = resolveUploadType(changedFlag, entity);
            if(uploadType > 0) {
                String url = uploadType == 1 ? entity.getFileInfo().getAvatar() : entity.getFileInfo().getWorldAvatar();
                // The process key is built from the path that MediaUploadHelper.decodeText returns
                // for the field value.
                final String path = MediaUploadHelper.decodeText(url);
                String processKey = buildProcessKey(path);
                // The entity is parked before the upload is dispatched, so an upload event that
                // returns quickly still finds it.
                synchronized (pendingAvatarEntities) {
                    pendingAvatarEntities.put(processKey, entity);
                }
                HttpRequest request = new HttpRequest();
                // The process key travels as the request URL. handleServiceMessage looks the
                // entity up again by the upload event's file path, so that path has to equal this
                // key.
                request.setUrl(processKey);
                request.setMethod(url);
                request.setHandler(MediaFormatUtil.MediaKind.AVATAR);
                dispatchMessage(request);
            } else {
                UserProfileEntity user = entity.getFileInfo();
                if((entity.getFileType() & 0xFFFF) == 2 && user.getType() == 1) {
                    user.setAvatar(user.getAvatar());
                }
                // This branch covers a second pass or an edit with no upload. The whole profile
                // and the raw flag, high bits included, are sent as a login-user update request.
                UserInfoUpdateRequest request = new UserInfoUpdateRequest(HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATEINFO.ordinal());
                request.setUpdateFlag(entity.getFileType());
                request.setUserInfo(user);
                request.setRequestParams(request.toRequestParams());
                HttpRequestHelper.send(secondaryExecutor, request, httpCallback);
            }
        }
    }

    /**
     * 1: 表示需要上传平常头像
     * 2：表示需要上传世界头像
     * <= 0：不需要处理
     */
    private int resolveUploadType(int changedFlag, FileTransferRequest entity) {
        // Only the low 16 bits select the field. For example, a flag of 0x10002 gives 2, and
        // 0x10016 gives 22.
        long resource = changedFlag & 0xFFFF;
        int type = 2;
        // Case by case: 2 with a non-server avatar gives 1, 22 with a non-server world avatar
        // keeps 2, and every other case, including 2 with an avatar already on the server, gives
        // 0.
        if(resource == 2 && UrlUtils.isNotServerPath(entity.getFileInfo().getAvatar())) {
            type = 1;
        } else if(resource != 22 || !UrlUtils.isNotServerPath(entity.getFileInfo().getWorldAvatar())) {
            type = 0;
        }
        return type;
    }

    void handleUserQuery(RequestBundle bundle) {
        long[] uids = bundle.getUids();
        // Null or empty uid arrays do nothing.
        if(uids == null || uids.length == 0) return;
        List<Long> uidList = new ArrayList<Long>(uids.length);
        for(int i=0; i<uids.length; i++) {
            uidList.add(uids[i]);
        }
        // Stored contacts are sent at once as a UserMapResponse. Uids not in the database are
        // simply absent from the map, and nothing is sent if none is stored.
        List<Contact> users = openDatabase().getUserDao().getUsers(uidList);
        if(users != null && users.size() > 0) {
            UserMapResponse response = new UserMapResponse();
            response.setUserId(userId);
            LongSparseArray<Contact> userMap = new LongSparseArray<Contact>();
            for (Contact tmp : users) {
                userMap.put(tmp.getUid(), tmp);
            }
            response.setUserMap(userMap);
            dispatchEvent(response);
        }
        // A uid is skipped only when it is stored locally and has already been requested; every
        // other uid is passed on. Example: uids {5, 6, 7}, stored 5 and 6, and requestedUids {5,
        // 7} give {6, 7}. requestUserBatchInfo then drops 7 because it was already requested, so
        // only 6 is queried.
        Set<Long> needQueryUids = new HashSet<Long>(uidList);
        if(users != null && users.size() > 0) {
            for(int i=0; i<users.size(); i++) {
                Contact tmp = users.get(i);
                if(requestedUids.contains(tmp.getUid())) {
                    needQueryUids.remove(tmp.getUid());
                }
            }
        }
        if(needQueryUids.size() > 0) {
            requestUserBatchInfo(new ArrayList<Long>(needQueryUids));
        }
    }

    final void requestFindUserInvites() {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FRIEND_FINDUSERINVITES.ordinal());
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }
    final void publishContacts() {
        // The event lists every stored contact with status 3, plus the user's own contact appended
        // last when present. With neither, the list is empty rather than null.
        FriendListResponse response = new FriendListResponse();
        response.setUserId(userId);
        List<Contact> friends = openDatabase().getUserDao().getUsersByStatus(3);
        Contact mine = openDatabase().getUserDao().getUser(userId);
        if(friends == null) {
            friends = new ArrayList<Contact>();
        }
        if(mine != null) {
            friends.add(mine);
        }
        response.setFriends(friends);
        dispatchEvent(response);
    }

    private void requestFriendList() {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FRIEND_LIST.ordinal());
        Map<String, Object> params = new HashMap<String, Object>();
        // The stored "accesstime_friend" value is sent as lastAccessTime.
        params.put("lastAccessTime", openDatabase().getAccessTime("accesstime_friend"));
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestFriendRemove(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FRIEND_REMOVE.ordinal());
        Map<String, Object> params = new HashMap<String, Object>();
        // onFriendRemoveResponse reads this back as the friend uid.
        params.put("toUid", request.getToUid());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestFriendConfirm(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FRIEND_CONFIRM.ordinal());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("toUid", request.getToUid());
        // The bundle's type is sent as the confirm value, which onFriendConfirmResponse later
        // compares with 1.
        params.put("confirm", request.getType());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestFriendAddBatch(RequestBundle request) {
        long[] uids = request.getUids();
        // Duplicates are dropped, and list order follows the set. onFriendAddBatchResponse
        // pairs statuses with this same list, read back from the request params by index.
        Set<Long> uidSet = new HashSet<Long>(uids.length);
        for(long tmp : uids) {
            uidSet.add(tmp);
        }
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FRIEND_ADDBATCH.ordinal());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("toUid", new ArrayList<Long>(uidSet));
        // A group id is sent only when positive, and onFriendAddBatchResponse reads it only when
        // present.
        if(request.getGroupId() > 0) {
            params.put("gid", request.getGroupId());
        }
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestWeixinBind(RequestBundle request) {
        String code = request.getCode();
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_PAY_WEIXIN_BIND.ordinal());
        Map<String, Object> params = new HashMap<>();
        // The code from the bundle is the only parameter.
        params.put("code", code);
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestWalletInfo(RequestBundle request) {
        String code = request.getCode();
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_PAY_WALLET_INFO.ordinal());
        Map<String, Object> params = new HashMap<>();
        // Uses the same "code" parameter shape as the bind request.
        params.put("code", code);
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestPayMatchDeduct(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_PAY_MATCH_DEDUCT.ordinal());
        Map<String, Object> params = new HashMap<>();
        // The money value from the bundle is the only parameter.
        params.put("money", request.getMoney());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestPayDraw(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_PAY_DRAW.ordinal());
        Map<String, Object> params = new HashMap<>();
        // The money value from the bundle is the only parameter, as in the deduct request.
        params.put("money", request.getMoney());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    void requestMobileCheck(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FRIEND_MOIBLE.ordinal());
        Map<String, Object> params = new HashMap<String, Object>();
        // The mobiles are sent under "mobile", the key that onFriendMobilesResponse reads back.
        params.put("mobile", request.getMobiles());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
    }

    final void requestUpdateMobile(RequestBundle request) {
        // Bundles of any other type are ignored.
        if(request instanceof ChangeMobileRequest) {
            ChangeMobileRequest msg = (ChangeMobileRequest) request;
            UpdateMobileRequest mobileInfo = new UpdateMobileRequest(HttpRequestCode.HTTPREQUESTCODE_UPDATE_MOBILE.ordinal());
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", msg.getMobile());
            // The ChangeMobileRequest carries deviceId and the sms code in fields of their own.
            params.put("deviceId", msg.getDeviceId());
            params.put("smscode", msg.getSmsCode());
            mobileInfo.setRequestParams(params);
            // The mobile is also kept on the request object, so onUpdateMobileResponse can read it
            // without going through the params.
            mobileInfo.setMobile(msg.getMobile());
            HttpRequestHelper.send(secondaryExecutor, mobileInfo, httpCallback);
        }
    }

    /**
     * Each flag is compared by equality on the low 16 bits, not as a bit mask, so one update
     * applies at most one field. For example, a flag of 3 matches none of 1, 2, 4, 8, 16 or 18.
     * The local contact changes only on success and only if it is already stored. The
     * UserInfoUpdateResponse is sent in every case.
     */
    void onUserInfoUpdateResponse(ServerHttpResponseBaseEntity response) {
        if(response instanceof ServerHttpResponseBaseEntity) {
            ServerHttpRequestBaseEntity sreq = response.getRequestEntity();
            if(sreq instanceof UserInfoUpdateRequest) {
                UserInfoUpdateRequest updateInfo = (UserInfoUpdateRequest) sreq;
                UserProfileEntity user = updateInfo.getUserInfo();
                if((updateInfo.getUpdateFlag() & 0xFFFF) == 2 && user.getType() == 1) {
                    user.setAvatar(user.getAvatar());
                }
                if(user != null && response.getResultCode() == 0) {
                    Contact contact = openDatabase().getUserDao().getUser(user.getUid());
                    if (contact != null) {
                        int updateFlag = updateInfo.getUpdateFlag();
                        if ((updateFlag & 0xFFFF) == 1) {
                            contact.setName(user.getName());
                        }
                        if ((updateFlag & 0xFFFF) == 4) {
                            contact.setGender(String.valueOf(user.getGender()));
                        }
                        if ((updateFlag & 0xFFFF) == 8) {
                            contact.setBirthday(String.valueOf(user.getBirthday()));
                        }
                        if ((updateFlag & 0xFFFF) == 16) {
                            contact.setArea(user.getArea());
                        }
                        if ((updateFlag & 0xFFFF) == 18) {
                            contact.setMobile(user.getMobile());
                        }
                        if ((updateFlag & 0xFFFF) == 2) {
                            contact.setType(user.getType());
                            contact.setAvatarUrl(user.getAvatar());
                        }
                        // The contact is saved and re-published even when no flag value matched.
                        // The map event carries only this one contact.
                        openDatabase().getUserDao().updateUser(contact);
                        UserMapResponse mapResponse = new UserMapResponse();
                        mapResponse.setUserId(userId);
                        LongSparseArray<Contact> userMap = new LongSparseArray<Contact>();
                        userMap.put(contact.getUid(), contact);
                        mapResponse.setUserMap(userMap);
                        dispatchEvent(mapResponse);
                    }
                }
                // The reply echoes the flag and the profile from the request, so the listener can
                // tell which edit finished.
                UserInfoUpdateResponse req = new UserInfoUpdateResponse();
                req.setUserId(userId);
                req.setResultCode(response.getResultCode());
                req.setResultMsg(response.getResultMsg());
                req.setUpdateFlag(updateInfo.getUpdateFlag());
                req.setUserInfo(updateInfo.getUserInfo());
                dispatchEvent(req);
            }
        }
    }

    void onUpdateMobileResponse(ServerHttpResponseBaseEntity response) {
        if(response instanceof ServerHttpResponseUpdateMobileEntity) {
            ServerHttpRequestBaseEntity sreq = response.getRequestEntity();
            // Without its UpdateMobileRequest, the reply sends no event.
            if(sreq instanceof UpdateMobileRequest) {
                MobileUpdateResponse req = new MobileUpdateResponse();
                req.setResultCode(response.getResultCode());
                req.setResultMsg(response.getResultMsg());
                if (response.getResultCode() == 0) {
                    UpdateMobileRequest updateEntity = (UpdateMobileRequest) sreq;
                    // The new mobile is written to the user's own contact only. The uid and mobile
                    // are set on the reply only when that contact is stored.
                    Contact contact = openDatabase().getUserDao().getUser(userId);
                    if (contact != null) {
                        String mobile = updateEntity.getMobile();
                        contact.setMobile(mobile);
                        openDatabase().getUserDao().updateUser(contact);
                        req.setUserId(userId);
                        req.setMobile(mobile);
                        UserMapResponse response1 = new UserMapResponse();
                        response1.setUserId(userId);
                        LongSparseArray<Contact> userMap = new LongSparseArray<Contact>();
                        userMap.put(contact.getUid(), contact);
                        response1.setUserMap(userMap);
                        dispatchEvent(response1);
                    }
                } else {
                    Logger.info(tag, "http httpGetQrCodeResponse error : " + response.getResultMsg());
                }
                // The result event is sent on success and on failure alike.
                dispatchEvent(req);
            }
        }
    }

    void onUserBatchInfoResponse(ServerHttpResponseBaseEntity response) {
        if(response instanceof ServerHttpResponseUserBatchInfoEntity) {
            ServerHttpResponseUserBatchInfoEntity entity = (ServerHttpResponseUserBatchInfoEntity) response;
            // On a nonzero result nothing changes, so the queried uids stay in requestedUids.
            if(entity.getResultCode() == 0) {
                List<Contact> users = entity.getUsers();
                if (users != null && users.size() > 0) {
                    // Users already among the stored friend uids are given status 3 before saving.
                    // Only such a match triggers the relationship change event.
                    Set<Long> friendUids = openDatabase().getUserDao().getFriendUids();
                    boolean changed = false;
                    if (friendUids != null) {
                        for (Contact user : users) {
                            if (friendUids.contains(user.getUid())) {
                                user.setStatus(3);
                                changed = true;
                            }
                        }
                    }
                    openDatabase().getUserDao().saveUsers(users);
                    if(changed) {
                        dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
                    }
                    // 通知前端拉取最新的Contact
                    UserMapResponse mapResponse = new UserMapResponse();
                    mapResponse.setUserId(userId);
                    LongSparseArray<Contact> userMap = new LongSparseArray<Contact>();
                    for (Contact ru : users) {
                        userMap.put(ru.getUid(), ru);
                    }
                    mapResponse.setUserMap(userMap);
                    dispatchEvent(mapResponse);
                } else {
                    // An empty successful reply removes the queried uids, carried as the request's
                    // extra parameter, from requestedUids. A later query may then ask for them
                    // again.
                    if(entity.getRequestEntity() != null && entity.getRequestEntity().getExtraParam() != null) {
                        Set<Long> needQueryUids = (Set<Long>) entity.getRequestEntity().getExtraParam();
                        requestedUids.removeAll(needQueryUids);
                    }
                }
            }
        }
    }

    private void requestUserBatchInfo(List<Long> uids) {
        // Without a network, or with no uids, nothing is marked as requested and nothing is sent.
        if(!NetworkUtils.isNetworkAvailable(context) || uids == null || uids.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        List<Contact> users = openDatabase().getUserDao().getUsers(uids);
        LongSparseArray<Contact> userMap = new LongSparseArray<Contact>();
        if (users != null && users.size() > 0) {
            for (Contact ru : users) {
                userMap.put(ru.getUid(), ru);
            }
        }
        // Each uid not yet requested is marked before sending and joined as uid_updateTime, with 0
        // when the uid is not stored. Example: uids [7, 9] with 7 stored at update time 1500 give
        // "7_1500,9_0". A uid repeated in the list is sent once, because the first pass marks it.
        Set<Long> needQueryUids = new HashSet<Long>();
        for(int i=0; i<uids.size(); i++) {
            long tmp = uids.get(i);
            if(!requestedUids.contains(tmp)) {
                requestedUids.add(tmp);
                needQueryUids.add(tmp);
                long updateTime = 0;
                if (userMap.get(tmp) != null) {
                    updateTime = userMap.get(tmp).getUpdateTime();
                }
                if(sb.length() == 0) {
                    sb.append(tmp).append("_").append(updateTime);
                } else {
                    sb.append(",").append(tmp).append("_").append(updateTime);
                }
            }
        }
        // When every uid was already requested, the string stays empty and no request goes out.
        if(sb.length() > 0) {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_USERBATCHINFO.ordinal());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uids", sb.toString());
            entity.setRequestParams(params);
            // The set of newly marked uids rides along, so an empty reply can unmark them.
            entity.setExtraParam(needQueryUids);
            HttpRequestHelper.send(secondaryExecutor, entity, httpCallback);
        }
    }
    void onSocketMessage(BaseResponse response) {
        if(response instanceof NotificationResponse) {
            NotificationResponse entity = (NotificationResponse) response;
            NotificationResponse.Notification2 notification = entity.getNotification();
            if(notification != null) {
                // Notification types other than these three are ignored.
                switch (notification.getCtype()) {
                    case 3000:
                        List<Long> uids = new ArrayList<Long>();
                        uids.add(notification.getFromUserId());
                        // Removing the sender from requestedUids first forces requestUserBatchInfo
                        // to query it, even if it was fetched before.
                        requestedUids.removeAll(uids);
                        requestUserBatchInfo(uids);
                        break;
                    case 13001:
                        // The invite list is fetched again in full.
                        requestFindUserInvites();
                        break;
                    case 13002:
                        // The sender is stored as a friend, and the change event follows only if
                        // the DAO reports the insert.
                        if (openDatabase().getUserDao().addFriend(notification.getFromUserId())) {
                            dispatchEvent(DataChangeFactory.UserRelationship.newUserRelationship());
                        }
                        break;
                }
            }
        }
    }


    void handleServiceMessage(ResponseEntity entity) {
        if(entity instanceof UploadProgressEvent) {
            UploadProgressEvent uploadEvent = (UploadProgressEvent) entity;
            String path = uploadEvent.getFilePath();
            String[] sections = splitProcessKey(path);
            // A key whose first "_" section is not "userpc" is logged and ignored. An empty path
            // gives no sections and is ignored too.
            String processType = sections != null && sections.length >= 1 ? sections[0] : "";
            if(!"userpc".equals(processType)) {
                Logger.info(tag, "upload not belong user processcenter");
                return;
            }
            FileTransferRequest sentEntity = null;
            synchronized (pendingAvatarEntities) {
                // The entity is removed whether the upload finished or failed, so each parked edit
                // is resumed or reported once.
                sentEntity = pendingAvatarEntities.remove(path);
            }
            if(sentEntity != null) {
                if(uploadEvent.getState() == UploadProgressEvent.State.Finished) {
                    // Only low-16-bit flags of 2 or 22 are parked. A 2 receives the uploaded URL
                    // as its avatar, and a 22 receives it as its world avatar.
                    if((sentEntity.getFileType() & 0xFFFF) == 2) {
                        sentEntity.getFileInfo().setAvatar(uploadEvent.getUrl());
                    } else {
                        sentEntity.getFileInfo().setWorldAvatar(uploadEvent.getUrl());
                    }
                    // The entity re-enters handleUserInfoCommand with the uploaded URL.
                    // resolveUploadType returns 0 once UrlUtils no longer reports a local path,
                    // and the profile update is then sent.
                    handleUserInfoCommand(sentEntity);
                } else {
                    // A failed upload ends the edit with result code 1000 and the upload's
                    // message. No profile is attached, and nothing is sent to the server.
                    UserInfoUpdateResponse req = new UserInfoUpdateResponse();
                    req.setUserId(userId);
                    req.setResultCode(1000);
                    req.setResultMsg(uploadEvent.getMessage());
                    req.setUpdateFlag(sentEntity.getFileType());
                    dispatchEvent(req);
                }
            } else {
                Logger.warn(tag, "upload avatar success but config avatarentity not existed!");
            }
        }
    }

    private String buildProcessKey(String path) {
        StringBuilder sb = new StringBuilder();
        // The "userpc" prefix is what handleServiceMessage checks to claim an upload event as its
        // own.
        sb.append("userpc").append("_").append(path);
        return sb.toString();
    }

    private String[] splitProcessKey(String key) {
        String[] sections = null;
        // Null or empty keys yield null, which handleServiceMessage treats as not belonging here.
        // Only the first section of the split is checked, so underscores inside the path do not
        // matter.
        if(!TextUtils.isEmpty(key)) {
            sections = key.split("_");
        }
        return sections;
    }
}
