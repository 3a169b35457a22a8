/*
 * Handles group work for one signed-in user by answering local reads straight from the group
 * database and sending server operations as HTTP requests through one shared callback. Requests,
 * service messages and socket packets are each queued on the executor by a dispatch task, and the
 * work then reaches the methods below. The response handlers read their request's own parameters,
 * such as "gid", back from the request entity to learn which group a reply concerns, update the
 * database and dispatch events. Shared state tracks member fetches in flight, groups with no
 * cached members and requests waiting on an avatar upload. A looper-backed handler schedules
 * follow-up work after each group-list sync.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.DataChangeFactory;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.GroupUpdate;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.GroupMembersMapResponse;
import com.obdarex.core.process.event.GroupTagList;
import com.obdarex.core.process.event.GroupRecord;
import com.obdarex.core.process.event.ApplyPublicResponse;
import com.obdarex.core.process.event.FlagInfo;
import com.obdarex.core.process.event.FriendGroupSync;
import com.obdarex.core.process.event.FriendsAndGroups;
import com.obdarex.core.process.event.GroupUserInfoResponse;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.event.IdList;
import com.obdarex.core.process.event.InviteUserResponse;
import com.obdarex.core.process.event.InviteCodeExchange;
import com.obdarex.core.process.event.InviteCodeGenResponse;
import com.obdarex.core.process.event.CreateGroupResponse;
import com.obdarex.core.process.event.MemberGroupMap;
import com.obdarex.core.process.event.GroupMemberList;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.AdminRevokeResponse;
import com.obdarex.core.process.event.InviteConfirmResponse;
import com.obdarex.core.process.event.InviteMobilesResponse;
import com.obdarex.core.process.event.GroupInviteCodeResponse;
import com.obdarex.core.process.event.InviteByMobileResponse;
import com.obdarex.core.process.event.AdminGrantResponse;
import com.obdarex.core.process.event.InviteWeChatResponse;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.core.process.httpentity.ServerHttpRequestGroupSettingEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupApplyPublicEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupCreateGroupEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupDropOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupUsersEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindUserInviteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupExtraEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteConfirmEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeExchangeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeGenEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteWeChatEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.NetworkUtils;
import com.obdarex.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds on BaseProcessor, which supplies the executors, the code sets, database access and event
 * dispatch used here. Local lookups run on the calling thread and dispatch their events at once.
 * Each server call is sent with HttpRequestHelper on secondaryExecutor and shares httpListener, so
 * its reply arrives later in one of the on...Response methods.
 */
class GroupManager extends BaseProcessor {

    /**
     * Delays follow-up work. onFindGroupsResponse posts what 1 and 2 on it without a null check,
     * so it must be set before the first group-list reply is handled. destroy removes both
     * messages and quits its looper.
     */
    Handler handler;
    /**
     * Group whose members were last asked for through loadGroupUsers. destroy resets it to 0.
     */
    long currentGroupId;
    /**
     * Keeps requestInvites to one invite fetch at a time. It is set when a fetch is sent and
     * cleared when a find-user-invite reply arrives, whatever its result code.
     */
    private boolean inviteRequesting;
    /**
     * Group ids with a member fetch already sent. requestGroupUsers skips these unless forced. An
     * entry stays after a successful reply and is removed on an error reply, on a forced request
     * or by destroy.
     */
    LongSparseArray<Long> pendingGroupUsers = new LongSparseArray<>();
    /**
     * Groups found with no cached members after a group-list sync. requestGroupUsers removes a
     * group from it as soon as it sends that group's fetch.
     */
    List<Long> groupsWithoutUsers = new ArrayList<>();
    /**
     * Requests waiting for an avatar upload, keyed by buildUploadKey of the decoded file path.
     * Every access synchronizes on the map itself, and onUploadResult removes each entry when the
     * upload reports back.
     */
    private Map<String, RequestBundle> pendingUploads = new HashMap<>();
    /**
     * Receives the reply to every HTTP request this class sends.
     */
    private HttpCallback httpListener = new GroupCallback(this);

    @Override
    protected void registerListeners() {
        // Adds socket code 4 to the codes this processor listens for.
        socketCodes.add(4);
    }

    /**
     * Handler that runs on the given looper. It only starts tasks on the executor, so the looper
     * thread never does the work itself.
     */
    class GroupMessageHandler extends Handler {
        /**
         * Lets the tasks started below reach the owning manager.
         */
        final GroupManager group = GroupManager.this;

        public GroupMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // onFindGroupsResponse schedules what 1 ten seconds after a successful sync and what 2
            // twenty seconds after a failed one. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    executor.execute(new GroupUsersUpdateTask(this));
                    break;
                case 2:
                    executor.execute(new DelayedReconnectTask(this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calls the base constructor, then queues GroupThreadStarter on the executor, so the
     * constructor returns before that task runs.
     */
    public GroupManager(Context context, long userId,
                        ProcessCallback callback) {
        super(context, userId, callback);
        executor.execute(new GroupThreadStarter(this));
    }

    @Override
    protected void initFields() {
        // Registers the request types this processor accepts. 65537 is also the type
        // onUploadResult uses to recognise a create-group request waiting on its avatar.
        messageCodes.add(65550);
        messageCodes.add(65551);
        messageCodes.add(65537);
        messageCodes.add(65538);
        messageCodes.add(65539);
        messageCodes.add(65540);
        messageCodes.add(65541);
        messageCodes.add(65543);
        messageCodes.add(65544);
        messageCodes.add(65546);
        messageCodes.add(65562);
        messageCodes.add(65556);
        messageCodes.add(65557);
        messageCodes.add(65560);
        messageCodes.add(65561);
        messageCodes.add(65563);
        messageCodes.add(65564);
        messageCodes.add(65565);
        messageCodes.add(65566);
        messageCodes.add(65567);
        messageCodes.add(65568);
        messageCodes.add(65573);
        messageCodes.add(65574);
        messageCodes.add(65575);
        messageCodes.add(65576);
        messageCodes.add(65577);
        messageCodes.add(65578);
    }

    @Override
    protected void initStorage() {
        // Adds 24578 to enabledCodes.
        enabledCodes.add(24578);
    }

    /**
     * A null request is dropped. Otherwise a PacketDispatchTask handles it on the executor, so the
     * caller does not wait for the database or network work.
     */
    @Override
    public void onMessage(RequestBundle request) {
        if (request == null) {
            return;
        }
        executor.execute(new PacketDispatchTask(this, request));
    }

    @Override
    public void onServiceMessage(ResponseEntity event) {
        if (event == null) {
            return;
        }
        executor.execute(new MessageDispatchTask(this, event));
    }

    @Override
    protected void handleSocketEvent(BaseResponse packet) {
        if (packet == null) {
            return;
        }
        executor.execute(new ReplyDispatchTask(this, packet));
    }

    @Override
    protected void onReset() {
        super.onReset();
        executor.execute(new GroupRefreshTask(this));
    }

    @Override
    public void destroy() {
        super.destroy();
        groupsWithoutUsers.clear();
        pendingGroupUsers.clear();
        currentGroupId = 0L;
        if (handler != null && handler.getLooper() != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.getLooper().quit();
        }
    }

    /**
     * With the group cached, a GroupRecord is dispatched at once. Its joinMode is copied from the
     * current user's member row (feedNotify), or set to 1 when that row is missing. With no cached
     * group it only asks the server, and the reply produces the record through onGroupInfoResponse
     * and notifyGroupInfo.
     */
    void sendGroupInfoUpdate(RequestBundle request) {
        GroupInfo group = openDatabase().getGroupDao().getGroup(request.getGroupId());
        if (group != null) {
            UserInfo userInfoById = openDatabase().getGroupDao().getGroupUser(group.getId(),
                    userId);
            if (userInfoById != null) {
                group.setJoinMode(userInfoById.getFeedNotify());
            } else {
                group.setJoinMode(1);
            }
            GroupRecord groupRecord = new GroupRecord();
            groupRecord.setUserId(userId);
            groupRecord.setGroupId(request.getGroupId());
            groupRecord.setGroup(group);
            dispatchEvent(groupRecord);
        } else {
            requestGroupInfo(request.getGroupId());
        }
    }

    /**
     * Asks the server for the group's extra details. The "gid" value must stay a Long because
     * onGroupExtraResponse casts it back to learn which group the reply is for.
     */
    void requestGroupExtra(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPGETGROUPEXTRA
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, httpRequest,
                httpListener);
    }

    /**
     * Serves cached members first and then refreshes them. With an empty cache it goes straight to
     * the server. The pending check before the refresh repeats the guard inside requestGroupUsers,
     * so a fetch already in flight is never sent twice.
     */
    void loadGroupUsers(RequestBundle request) {
        long groupId = request.getGroupId();
        currentGroupId = groupId;
        List<UserInfo> groupUsers = openDatabase().getGroupDao()
                .getGroupUsers(groupId);
        if (groupUsers != null && groupUsers.size() > 0) {
            GroupMemberList localMembers = new GroupMemberList();
            localMembers.setUserId(userId);
            localMembers.setGroupId(groupId);
            localMembers.setMembers(groupUsers);
            dispatchEvent(localMembers);

            if (pendingGroupUsers.get(groupId) == null) {
                requestGroupUsers(groupId, false);
            }
        } else {
            requestGroupUsers(groupId, false);
        }
    }

    /**
     * Groups are returned from the cache with joinMode derived per group as in
     * sendGroupInfoUpdate. Only an empty or null cache triggers a server fetch, whose reply
     * dispatches its own GroupList.
     */
    void loadAllGroups(RequestBundle request) {
        List<GroupInfo> allGroups = openDatabase().getGroupDao()
                .getGroups();
        if (allGroups != null && allGroups.size() > 0) {
            for (GroupInfo group : allGroups) {
                UserInfo userInfoById = openDatabase()
                        .getGroupDao().getGroupUser(group.getId(), userId);
                if (userInfoById != null) {
                    group.setJoinMode(userInfoById.getFeedNotify());
                } else {
                    group.setJoinMode(1);
                }
            }

            GroupList localGroups = new GroupList();
            localGroups.setUserId(userId);
            localGroups.setGroups(allGroups);
            dispatchEvent(localGroups);
        } else {
            requestGroupList();
        }
    }

    /**
     * Creating a group with a local avatar takes two passes. The request is parked under its
     * upload key and an upload is dispatched. The HttpRequest url field holds the key and the
     * method field holds the local path. onUploadResult then rebuilds the create request with the
     * uploaded URL as avatar and calls this method again.
     */
    void createGroup(RequestBundle request) {
        if (UrlUtils.isNotServerPath(request.getAvatar())) {
            String avatarKey = buildUploadKey(MediaUploadHelper.decodeText(request
                    .getAvatar()));
            synchronized (pendingUploads) {
                pendingUploads.put(avatarKey, request);
            }
            HttpRequest uploadRequest = new HttpRequest();
            uploadRequest.setUrl(avatarKey);
            uploadRequest.setMethod(request.getAvatar());
            uploadRequest.setHandler(MediaFormatUtil.MediaKind.AVATAR);
            dispatchMessage(uploadRequest);
        } else {
            // onCreateGroupResponse reads "name" and "avatar" back from these parameters to fill
            // its event and the new group row.
            ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPCREATEGROUP
                    .ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("name", request.getName());
            params.put("avatar", request.getAvatar());
            params.put("verifyType", request.getGroupVerifyType());
            params.put("verify", request.getVerify());
            params.put("description", request.getDescription());
            // A tag id of -1 means no tag, and "c1" is then left out of the request.
            if (request.getGroupTagId() != -1) {
                params.put("c1", request.getGroupTagId());
            }
            params.put("publicDiscuss", request.getPublicDiscuss());
            httpRequest.setRequestParams(params);
            HttpRequestHelper.send(secondaryExecutor,
                    httpRequest, httpListener);

        }
    }

    /**
     * The remark is sent only when non-empty. Here "gid" is sent as a String, and
     * onInviteByMobileResponse reads back only "mobile".
     */
    void inviteByMobile(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEMOBILE
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", String.valueOf(request.getGroupId()));
        params.put("mobile", request.getMobile());
        if (!TextUtils.isEmpty(request.getRemark())) {
            params.put("remark", request.getRemark());
        }
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);

    }

    /**
     * The order of "mobiles" matters because onInviteMobilesResponse matches the server's
     * per-index results against this list. "gid" must stay a Long for that handler's cast.
     */
    void inviteMobiles(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEMOBILES
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("mobiles", request.getMobiles());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);

    }

    /**
     * onInviteUserResponse casts both "gid" and "uid" back to Long.
     */
    void inviteUserById(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUSERID
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("uid", request.getUid());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * A null or empty uid array does not reach the server. It ends at once with a plain response
     * passed to onGenericResponse.
     */
    void inviteUsers(RequestBundle request) {
        long[] uids = request.getUids();
        if (uids == null || uids.length == 0) {
            onGenericResponse(new ServerHttpResponseBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUIDS
                    .ordinal()));
            return;
        }

        // The set removes duplicate uids. Because of it, the list sent below follows HashSet
        // iteration order, not the order of the input.
        HashSet<Long> filteredUids = new HashSet<>(uids.length);
        for (long uid : uids) {
            filteredUids.add(uid);
        }

        long groupId = request.getGroupId();
        // Uids already in the group are dropped unless their member status is 2. For example, uids
        // [5, 5, 7] with user 7 cached at status 1 sends only [5]. With user 7 at status 2, it
        // sends both 5 and 7.
        if (groupId > 0) {
            List<UserInfo> users = openDatabase()
                    .getGroupDao().getGroupUsers(groupId);
            if (users.size() > 0) {
                for (UserInfo user : users) {
                    if (user.getStatus() != 2) {
                        filteredUids.remove(user.getUid());
                    }
                }
            }
        }

        // When every uid was filtered out, the method ends the same way as with empty input, and
        // no request is sent.
        if (filteredUids.isEmpty()) {
            onGenericResponse(new ServerHttpResponseBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUIDS
                    .ordinal()));
            return;
        }

        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUIDS
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("uids", new ArrayList<>(filteredUids));
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);

    }

    /**
     * Works like the upload branch of createGroup, but adds a "gid" header to the upload. The
     * parked request lets onUploadResult resume configGroup with the uploaded URL.
     */
    private void uploadAvatar(long groupId, String path, ProcessRequest request) {
        String avatarKey = buildUploadKey(MediaUploadHelper.decodeText(path));
        synchronized (pendingUploads) {
            pendingUploads.put(avatarKey, request);
        }
        HttpRequest uploadRequest = new HttpRequest();
        uploadRequest.setUrl(avatarKey);
        uploadRequest.setMethod(path);
        uploadRequest.setHandler(MediaFormatUtil.MediaKind.AVATAR);
        Map<String, String> uploadParams2 = new HashMap<String, String>();
        uploadParams2.put("gid", String.valueOf(groupId));
        uploadRequest.setHeaders(uploadParams2);
        dispatchMessage(uploadRequest);
    }

    /**
     * Only a ProcessRequest carries a GroupSettingItem, so any other request is ignored without an
     * event.
     */
    void configGroup(RequestBundle request) {
        if (!(request instanceof ProcessRequest)) {
            return;
        }

        ProcessRequest configRequest = (ProcessRequest) request;
        GroupSettingItem setting = configRequest.getSettingItem();

        // Local avatar files are uploaded first; the setting is sent once the upload finishes
        if (setting.getType() == 2
                && setting.getAvatarType() == 1
                && UrlUtils.isNotServerPath(setting.getAvatar())) {

            uploadAvatar(setting.getGroupId(), setting.getAvatar(), configRequest);

        } else if (setting.getType() == 13
                && setting.getUserAvatarType() == 1
                && UrlUtils.isNotServerPath(setting.getUserAvatar())) {

            uploadAvatar(setting.getGroupId(), setting.getUserAvatar(), configRequest);

        } else if (setting.getType() == 21
                && setting.getUserAvatarType() == 1
                && UrlUtils.isNotServerPath(setting.getUserAvatar())) {

            uploadAvatar(setting.getGroupId(), setting.getUserAvatar(), configRequest);

        } else if (setting.getType() == 18
                && UrlUtils.isNotServerPath(setting.getCover())) {

            // Type 18 uploads whenever the cover is a local path. Unlike the other avatar
            // types, it has no avatar-type check.
            uploadAvatar(setting.getGroupId(), setting.getCover(), configRequest);

        } else {
            // Reached directly, or again from onUploadResult after the uploaded URL has replaced
            // the local path. The setting item travels inside the request entity so that
            // onConfigGroupResponse can read it back.
            ServerHttpRequestGroupSettingEntity httpRequest = new ServerHttpRequestGroupSettingEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPCONFIGGROUP
                    .ordinal());
            httpRequest.setSettingItem(setting);
            httpRequest.setRequestParams(httpRequest.buildParams());
            HttpRequestHelper.send(secondaryExecutor,
                    httpRequest, httpListener);
        }
    }

    /**
     * Answers only from the database. The member event goes out even when the contact is not
     * cached, and in that case ContactSyncManager is asked for the user afterwards. If the member
     * row is missing, the method only logs and dispatches nothing.
     */
    void getGroupUserInfo(RequestBundle request) {
        UserInfo localUser = openDatabase()
                .getGroupDao().getGroupUser(request.getGroupId(), request.getUid());
        if (localUser != null) {
            GroupUserInfoResponse getUser = new GroupUserInfoResponse(8202);
            getUser.setUserId(userId);
            getUser.setGroupId(request.getGroupId());
            getUser.setMemberId(request.getUid());
            getUser.setMember(localUser);
            Contact localContact = openDatabase().getContactDao()
                    .getContact(getUser.getMemberId());
            getUser.setContact(localContact);
            dispatchEvent(getUser);
            if (localContact == null) {
                ContactSyncManager.requestUser(getUser
                        .getMemberId());
            }
        } else {
            Logger.i(
                    tag,
                    "getGroupUserInfoProcess not find groupuser(" + request.getGroupId()
                            + "," + request.getUid() + ")");
        }
    }

    /**
     * Groups every cached member row by its gid. For example, rows (g1,u1), (g2,u2), (g1,u3) give
     * g1 -> [u1, u3] and g2 -> [u2]. With no rows, the event carries result code 20004 and no map.
     */
    final void loadGroupMembers(RequestBundle request) {
        List<UserInfo> groupUsers = openDatabase()
                .getGroupDao().getAllGroupUsers();
        GroupMembersMapResponse membersMap = new GroupMembersMapResponse();
        membersMap.setUserId(userId);

        if (groupUsers != null && groupUsers.size() > 0) {
            membersMap.setResultCode(0);

            LongSparseArray<ArrayList<UserInfo>> usersByGroup = new LongSparseArray<ArrayList<UserInfo>>();
            for (int i = 0; i < groupUsers.size(); ++i) {
                UserInfo user = groupUsers.get(i);
                long groupId = user.getGid();
                // indexOfKey returns a negative value for a missing key, so any index of 0 or more
                // means the group already has a list.
                if (usersByGroup.indexOfKey(groupId) > -1) {
                    usersByGroup.get(groupId).add(user);
                } else {
                    ArrayList<UserInfo> users = new ArrayList<UserInfo>();
                    users.add(user);
                    usersByGroup.put(groupId, users);
                }
            }
            membersMap.setMap(usersByGroup);
        } else {
            membersMap.setResultCode(20004);
        }

        dispatchEvent(membersMap);
    }

    /**
     * The reply goes to onDropOutResponse, which reads "gid" back as a Long and deletes the group
     * locally only on success.
     */
    void dropOutGroup(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPDROPOUT.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);

    }

    /**
     * Sends only what is stored: the invites go into the friends field and the audits into the
     * groups field.
     */
    final void sendGroupBrief() {
        FriendsAndGroups response = new FriendsAndGroups();
        response.setUserId(userId);
        response.setFriends(openDatabase().getInviteDao()
                .getInvites());
        response.setGroups(openDatabase().getAuditDao()
                .getAudits());
        dispatchEvent(response);
    }

    /**
     * A confirm value of -1 is handled locally. The invite is removed and a change event is
     * dispatched, with no server call. Any other value sends the full confirmation. On success
     * onInviteConfirmResponse then updates the invite according to the returned status.
     */
    void confirmInvite(RequestBundle request) {
        if (request.getConfirm() == -1) {
            openDatabase().getInviteDao().removeInvite(request.getGroupId(),
                    request.getUid());
            dispatchEvent(DataChangeFactory.GroupChange
                    .groupInviteAudit());
        } else {
            ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_INVITECONFIRMINVITE
                    .ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gid", request.getGroupId());
            params.put("uid", request.getUid());
            params.put("publicBirthday", request.getPublicBirthday());
            params.put("publicMobile", request.getPublicMobile());
            params.put("confirm", request.getConfirm());
            params.put("avatarType", request.getAvatarType());
            params.put("avatar", request.getAvatar());
            params.put("nickname", request.getNickname());
            params.put("content", request.getVerifyContent());
            httpRequest.setRequestParams(params);
            HttpRequestHelper.send(secondaryExecutor,
                    httpRequest, httpListener);
        }
    }

    /**
     * A null request is ignored. onRejectResponse casts "gid" and "toUid" back to Long and, on
     * success, removes that member row.
     */
    public void rejectUser(RequestBundle request) {
        if (request != null) {
            ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_REJECT_GROUPUSER
                    .ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gid", request.getGroupId());
            params.put("toUid", request.getToUid());
            httpRequest.setRequestParams(params);
            HttpRequestHelper.send(secondaryExecutor,
                    httpRequest, httpListener);
        }
    }

    /**
     * Nothing is sent, and no event is dispatched, when the request or its gid list is null.
     */
    void batchIgnoreGroups(RequestBundle request) {
        if (request != null) {
            ArrayList<String> gids = request.getGids();
            if (gids != null) {
                ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_BATCHIGNORE
                        .ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("gids", gids);
                httpRequest.setRequestParams(params);
                HttpRequestHelper.send(secondaryExecutor,
                        httpRequest, httpListener);
            }
        }
    }

    /**
     * The extra parameter wraps the source request through ResultFactory. Handlers such as
     * onRemoveMemberResponse and onAuditResponse read its userId back with ResultFactory.cast, so
     * any request they handle must set it.
     */
    void appointMaster(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPMASTERAPPOINT
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("uid", request.getUid());
        httpRequest.setRequestParams(params);
        httpRequest.setExtraParam(ResultFactory.fromSource(request));
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);

    }

    /**
     * onAuditResponse uses "pid" to remove the matching audit row once the server accepts the
     * request.
     */
    void auditGroupRequest(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPAUDIT
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pid", request.getPid());
        params.put("gid", request.getGroupId());
        params.put("toUid", request.getToUid());
        params.put("status", request.getStatus());
        httpRequest.setRequestParams(params);
        httpRequest.setExtraParam(ResultFactory.fromSource(request));
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * Sends no parameters, only the wrapped source request as extra.
     */
    void openGroupTags(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPOPENTAGS
                .ordinal());
        httpRequest.setExtraParam(ResultFactory.fromSource(request));
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * onApplyPublicResponse reads "gid" back through toString, so either a number or a string
     * works here.
     */
    void applyPublicGroup(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_APPLYPUBLICGROUP
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("publicBirthday", request.getPublicBirthday());
        params.put("publicMobile", request.getPublicMobile());
        params.put("nickname", request.getNickname());
        params.put("avatar", request.getAvatar());
        params.put("avatarType", request.getAvatarType());
        params.put("content", request.getVerifyContent());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * The request's avatarType value is sent as "type". onInviteCodeGenResponse echoes it back in
     * its event together with "gid".
     */
    void generateInviteCode(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_INVITECODEGEN
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", request.getAvatarType());
        params.put("gid", request.getGroupId());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * On success onAdminGrantResponse sets the member's master value to 2.
     */
    void grantAdmin(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUP_ADMINGRANT
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("uid", request.getUid());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);

    }


    /**
     * On success onAdminRevokeResponse sets the member's master value to 0.
     */
    void revokeAdmin(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUP_ADMINREVOKE
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("uid", request.getUid());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * The code comes from the request's content field. The exchange reply reads it back as "code".
     */
    final void exchangeInviteCode(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_INVITECODEEXCHANGE
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", request.getContent());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * Sends the same profile fields as applyPublicGroup plus the inviting "uid".
     */
    final void confirmWeChatInvite(RequestBundle request) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_WECHAT_INVITECONFIRM
                .ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", request.getGroupId());
        params.put("publicBirthday", request.getPublicBirthday());
        params.put("publicMobile", request.getPublicMobile());
        params.put("nickname", request.getNickname());
        params.put("avatar", request.getAvatar());
        params.put("avatarType", request.getAvatarType());
        params.put("content", request.getVerifyContent());
        params.put("uid", request.getUid());
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor,
                httpRequest, httpListener);
    }

    /**
     * Pairs the current user's member rows with every cached group keyed by id. A null member list
     * becomes empty, so the event never carries null members.
     */
    final void loadGroupsWithMembers(RequestBundle request) {
        List<UserInfo> relatedUsers = openDatabase().getGroupDao()
                .getGroupUsersOfUser(userId);

        MemberGroupMap mapResponse = new MemberGroupMap();

        if (relatedUsers == null) {
            relatedUsers = new ArrayList<UserInfo>();
        }

        List<Long> deletedGroups = new ArrayList<Long>();
        deletedGroups.add(userId);

        mapResponse.setMembers(relatedUsers);

        List<GroupInfo> groups = openDatabase().getGroupDao()
                .getGroups();
        // With no cached groups, the groups map is left unset on the event.
        if (groups != null && !groups.isEmpty()) {
            LongSparseArray<GroupInfo> groupsMap = new LongSparseArray<GroupInfo>();
            for (GroupInfo group : groups) {
                groupsMap.put(group.getId(), group);
                // A group without my member row yet has its members fetched; their list comes
                // back as a GroupMemberList.
                if (openDatabase().getGroupDao().getGroupUser(group.getId(), userId) == null) {
                    requestGroupUsers(group.getId(), false);
                }
            }
            mapResponse.setGroupsById(groupsMap);
        }

        dispatchEvent(mapResponse);
    }

    /**
     * Resumes the request that was parked when its avatar upload began. Events whose key does not
     * start with the group prefix are rejected and logged.
     */
    void onUploadResult(ResponseEntity event) {
        if (!(event instanceof UploadProgressEvent)) {
            return;
        }

        UploadProgressEvent uploadEvent = (UploadProgressEvent) event;

        String uploadKey = uploadEvent.getFilePath();
        // Splitting on "_" only needs the first piece. For example, "grouppc_/sdcard/a_b.jpg"
        // yields parts[0] = "grouppc" even though the path itself contains underscores.
        String[] parts = splitUploadKey(uploadKey);
        String tag = (parts != null && parts.length >= 1) ? parts[0]
                : "";
        if (!"grouppc".equals(tag)) {
            Logger.e(this.tag,
                    "upload not belong group processcenter");
            return;
        }

        RequestBundle originalRequest;
        // The entry is removed whatever the upload state, so a failed upload is not retried and a
        // second event for the same key finds nothing.
        synchronized (pendingUploads) {
            originalRequest = pendingUploads.remove(uploadKey);
        }

        if (originalRequest instanceof ProcessRequest) {
            ProcessRequest configRequest = (ProcessRequest) originalRequest;
            // Only a finished upload resumes configGroup. Any other state reports result 1000 with
            // the upload's message and the original setting item.
            if (uploadEvent.getState() == UploadProgressEvent.State.Finished) {
                GroupSettingItem setting = configRequest
                        .getSettingItem();
                // This matches the upload branches in configGroup. Type 2 uses avatar, type 18
                // uses cover, and the remaining types (13 and 21) use userAvatar.
                if (setting.getType() == 2) {
                    setting.setAvatar(uploadEvent.getUrl());
                } else if (setting.getType() == 18) {
                    setting.setCover(uploadEvent.getUrl());
                } else {
                    setting.setUserAvatar(uploadEvent.getUrl());
                }

                configGroup(configRequest);
            } else {
                ConfigGroupResponse responseEntity = new ConfigGroupResponse();
                responseEntity.setResultCode(1000);
                responseEntity.setResultMsg(uploadEvent.getMessage());
                responseEntity.setResource(configRequest
                        .getSettingItem());
                dispatchEvent(responseEntity);
            }
        } else if (originalRequest != null && originalRequest.getRequestType() == 65537) {
            if (uploadEvent.getState() == UploadProgressEvent.State.Finished) {
                RequestBundle createGroup = GroupCommands
                        .buildGroupCreateRequest(
                                originalRequest.getName(),
                                uploadEvent.getUrl(),
                                originalRequest
                                        .getGroupVerifyType(),
                                originalRequest.getVerify(),
                                originalRequest
                                        .getDescription(),
                                originalRequest.getGroupTagId(),
                                originalRequest.getPublicDiscuss());
                createGroup(createGroup);
            } else {
                CreateGroupResponse createGroup = new CreateGroupResponse();
                createGroup.setUserId(userId);
                createGroup.setResultCode(1);
                createGroup.setResultMsg("头像上传失败");
                dispatchEvent(createGroup);
            }
        }
    }

    /**
     * Handles the reply to requestGroupInfo, whose "gid" is a boxed Long. Only a successful reply
     * with a group saves it, dispatches a GroupRecord and then the full list from the database.
     * Failures are silent.
     */
    void onGroupInfoResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupGetGroupInfoEntity) {
            ServerHttpResponseGroupGetGroupInfoEntity serverResponse = (ServerHttpResponseGroupGetGroupInfoEntity) message;
            ServerHttpRequestBaseEntity requestEntity = serverResponse
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            long groupId = ((Long) requestEntity.getRequestParams().get(
                    "gid")).longValue();
            if (serverResponse.getResultCode() == 0) {
                GroupInfo group = serverResponse.getGroupInfo();
                if (group != null) {
                    openDatabase().getGroupDao().saveGroup(group);
                    notifyGroupInfo(groupId, group);
                    notifyGroupList((List<GroupInfo>) null);
                }
            }
        }
    }

    /**
     * Merges only the description and tag name into the cached group. Each differing field
     * dispatches its own GroupUpdate, so a change to both fields gives two events. Without a
     * cached group, the server copy is saved and reported as it is.
     */
    void onGroupExtraResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupGetGroupExtraEntity) {
            ServerHttpResponseGroupGetGroupExtraEntity serverResponse = (ServerHttpResponseGroupGetGroupExtraEntity) message;
            ServerHttpRequestBaseEntity requestEntity = serverResponse
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            long groupId = ((Long) requestEntity.getRequestParams().get(
                    "gid")).longValue();
            if (serverResponse.getResultCode() == 0) {
                GroupInfo group = serverResponse.getGroupInfo();
                if (group != null) {
                    GroupInfo localGroup = openDatabase()
                            .getGroupDao().getGroup(groupId);
                    if (localGroup != null) {
                        if (!TextUtils.equals(group.getDescription(), localGroup
                                .getDescription())) {
                            localGroup.setDescription(group.getDescription());
                            openDatabase().getGroupDao().saveGroup(
                                    localGroup);
                            notifyGroupUpdate(groupId, localGroup);
                        }

                        if (!TextUtils.equals(group.getTagName(), localGroup.getTagName())) {
                            localGroup.setTagName(group.getTagName());
                            notifyGroupUpdate(groupId, localGroup);
                        }
                    } else {
                        openDatabase().getGroupDao().saveGroup(group);
                        notifyGroupUpdate(groupId, group);
                    }
                }
            }
        }
    }

    /**
     * Wraps the group in a GroupUpdate for the current user.
     */
    private void notifyGroupUpdate(long groupId, GroupInfo group) {
        GroupUpdate groupUpdate = new GroupUpdate();
        groupUpdate.setUserId(userId);
        groupUpdate.setGroupId(groupId);
        groupUpdate.setGroup(group);
        dispatchEvent(groupUpdate);
    }

    /**
     * Reports the drop-out result as a FlagInfo with enabled false, whether or not it succeeded.
     * The group row is deleted only when the result code is 0.
     */
    void onDropOutResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupDropOutEntity) {
            ServerHttpResponseGroupDropOutEntity serverResponse = (ServerHttpResponseGroupDropOutEntity) message;
            ServerHttpRequestBaseEntity requestEntity = serverResponse
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            long groupId = ((Long) requestEntity.getRequestParams().get(
                    "gid")).longValue();

            FlagInfo flagInfo = new FlagInfo();
            flagInfo.setUserId(userId);
            flagInfo.setEnabled(false);
            flagInfo.setResultCode(serverResponse.getResultCode());
            flagInfo.setResultMsg(serverResponse.getResultMsg());
            flagInfo.setId(groupId);

            if (serverResponse.getResultCode() == 0) {
                openDatabase().getGroupDao().deleteGroup(groupId);
            }
            dispatchEvent(flagInfo);
        }
    }

    /**
     * The mobile number is taken from the sent request, because the event carries only the result
     * and that number.
     */
    void onInviteByMobileResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseBaseEntity) {
            ServerHttpRequestBaseEntity requestEntity = message
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            String mobile = (String) requestEntity.getRequestParams().get(
                    "mobile");

            InviteByMobileResponse textContent = new InviteByMobileResponse();
            textContent.setUserId(userId);
            textContent.setResultCode(message.getResultCode());
            textContent.setResultMsg(message.getResultMsg());
            textContent.setMobile(mobile);

            dispatchEvent(textContent);
        }
    }

    /**
     * Both ids are read back from the request parameters, and inviteUserById must have stored them
     * as Long for these casts.
     */
    void onInviteUserResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseBaseEntity) {
            ServerHttpRequestBaseEntity requestEntity = message
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            Map<String, Object> params = requestEntity.getRequestParams();
            long groupId = ((Long) params.get("gid")).longValue();
            long uid = ((Long) params.get("uid")).longValue();

            InviteUserResponse idPair = new InviteUserResponse();
            idPair.setUserId(userId);
            idPair.setResultCode(message.getResultCode());
            idPair.setResultMsg(message.getResultMsg());
            idPair.setGroupId(groupId);
            idPair.setUid(uid);
            dispatchEvent(idPair);
        }
    }

    /**
     * Produces event 4124 with only the result code and message. inviteUsers also calls this with
     * a new, unsent response when there is nothing to invite.
     */
    void onGenericResponse(ServerHttpResponseBaseEntity message) {
        ResponseEntity response = new ResponseEntity(4124);
        response.setUserId(userId);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());
        dispatchEvent(response);
    }

    /**
     * Reports the result together with the "code" that was sent.
     */
    void onInviteCodeResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseBaseEntity) {
            ServerHttpRequestBaseEntity requestEntity = message
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            String code = (String) requestEntity.getRequestParams().get(
                    "code");

            GroupInviteCodeResponse stringValue = new GroupInviteCodeResponse();
            stringValue.setUserId(userId);
            stringValue.setResultCode(message.getResultCode());
            stringValue.setResultMsg(message.getResultMsg());
            stringValue.setCode(code);

            dispatchEvent(stringValue);
        }
    }

    /**
     * Handles the reply to requestGroupList. Stored groups are replaced and the list, dropped
     * groups and all group ids are dispatched. A member fetch is then scheduled for groups with no
     * cached members. A failed reply schedules what 2 instead.
     */
    void onFindGroupsResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupFindGroupsEntity) {
            ServerHttpResponseGroupFindGroupsEntity serverResponse = (ServerHttpResponseGroupFindGroupsEntity) message;
            // requestGroupList sends the stored accesstime_findgroups value. If the stored value
            // differs by the time the reply arrives, this reply is dropped.
            long lastAccessTime = openDatabase().getAccessTime(
                    "accesstime_findgroups");
            // Responses to an outdated request are ignored
            if (serverResponse.getRequestEntity()
                    .getLongRequestValue("lastAccessTime") != lastAccessTime) {
                return;
            }
            if (serverResponse.getResultCode() == 0) {
                List<GroupInfo> groups = serverResponse.getGroups();
                List<GroupInfo> dbGroups = null;
                if (groups != null && groups.size() > 0) {
                    // Dropped ids are collected before saving. After the new list event, each one
                    // gets its own FlagInfo with enabled true.
                    Set<Long> droppedGroupIds = new HashSet<Long>();

                    for (GroupInfo group : groups) {
                        if (group.isDropped()) {
                            droppedGroupIds.add(group.getId());
                        }
                    }

                    openDatabase().getGroupDao().saveGroups(
                            serverResponse.getLastAccessTime(), groups);
                    dbGroups = openDatabase().getGroupDao()
                            .getGroups();
                    notifyGroupList(dbGroups);
                    if (droppedGroupIds.size() > 0) {
                        Iterator<Long> iter = droppedGroupIds.iterator();
                        while (iter.hasNext()) {
                            notifyGroupDropped(iter.next().longValue(), true);
                        }
                    }
                }
                // When the server returned no groups, the existing cache is still used for the id
                // list and the member check below.
                if (dbGroups == null) {
                    dbGroups = openDatabase().getGroupDao()
                            .getGroups();
                }
                if (dbGroups != null && dbGroups.size() > 0) {

                    List<Long> allGroupIds = new ArrayList<Long>();
                    for (GroupInfo group : dbGroups) {
                        allGroupIds.add(group.getId());
                    }

                    // Sends the ids of every cached group, not only those in this reply.
                    IdList localIds = new IdList();
                    localIds.setIds(allGroupIds);
                    dispatchEvent(localIds);

                    // auto request group users without cache
                    groupsWithoutUsers.clear();
                    for (GroupInfo group : dbGroups) {
                        List<UserInfo> groupUsers = openDatabase()
                                .getGroupDao().getGroupUsers(group.getId());
                        if (groupUsers == null || groupUsers.size() == 0) {
                            groupsWithoutUsers.add(group.getId());
                        }
                    }
                    // Any earlier pending run is removed, so several syncs within ten seconds lead
                    // to one delayed member update.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 10 * 1000);

                } else {
                    // With no cached groups at all, an empty list is dispatched so that listeners
                    // can clear theirs.
                    notifyGroupList(new ArrayList<GroupInfo>());
                }
            } else {
                // A non-zero result cancels any pending what 2 and schedules a new one twenty
                // seconds later.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2,
                        20000L);
            }
        }
    }

    /**
     * Handles the reply to requestGroupUsers. Replies for gid -1 or for groups not in the database
     * are ignored. A successful non-empty reply is saved, and the merged list is then read back
     * from the database for the event. An empty list dispatches nothing.
     */
    void onFindGroupUsersResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupFindGroupUsersEntity) {
            ServerHttpResponseGroupFindGroupUsersEntity serverResponse = (ServerHttpResponseGroupFindGroupUsersEntity) message;
            Map<String, Object> requestParams = serverResponse.getRequestEntity()
                    .getRequestParams();
            long groupId = ((Long) requestParams.get("gid"))
                    .longValue();
            if (groupId != -1) {
                GroupInfo group = openDatabase()
                        .getGroupDao().getGroup(groupId);
                if (group == null) {
                    Logger.i(tag,
                            "groupHttpFindGroupUsersServerResponse group not existed!");
                } else {
                    if (serverResponse.getResultCode() == 0) {
                        List<UserInfo> users = serverResponse.getUsers();
                        Logger.i(tag,
                                "groupHttpFindGroupUsersServerResponse groupsize("
                                        + groupId + ") : " + (users != null ? users.size() : 0));
                        if (users != null && users.size() > 0) {
                            openDatabase().getGroupDao().saveGroupUsers(
                                    groupId, serverResponse.getLastAccessTime(), users);
                            notifyGroupUsers(
                                    groupId,
                                    openDatabase().getGroupDao()
                                            .getGroupUsers(groupId));
                        }
                    } else {
                        // Clearing the pending marker on error lets the next non-forced
                        // requestGroupUsers call try again.
                        pendingGroupUsers.remove(groupId);
                        Logger.e(tag, "groupFindGroupUsersServerResponse error : "
                                + serverResponse.getResultMsg());
                    }
                }
            }
        }
    }

    /**
     * The name and avatar come from the sent request, because the reply gives only the new group
     * id. The event is dispatched for both success and failure.
     */
    void onCreateGroupResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupCreateGroupEntity) {
            ServerHttpResponseGroupCreateGroupEntity serverResponse = (ServerHttpResponseGroupCreateGroupEntity) message;
            CreateGroupResponse createGroup = new CreateGroupResponse();
            Map<String, Object> params = serverResponse.getRequestEntity()
                    .getRequestParams();
            String name = (String) params.get("name");
            String avatar = (String) params.get("avatar");
            createGroup.setUserId(userId);
            createGroup.setResultCode(serverResponse.getResultCode());
            createGroup.setResultMsg(serverResponse.getResultMsg());
            createGroup.setName(name);
            if (serverResponse.getResultCode() == 0) {
                long groupId = serverResponse.getGroupId();
                // The groupId field carries the new group id for the listener.
                createGroup.setGroupId(groupId);

                // On success a minimal group row with id, name and avatar is stored until
                // requestGroupInfo brings the full details.
                GroupInfo dbGroup = new GroupInfo();
                dbGroup.setId(groupId);
                dbGroup.setName(name);
                dbGroup.setAvatar(avatar);

                // onFindGroupUsersResponse ignores groups missing from the database, so the save
                // on the next line must be in place before that reply is handled.
                requestGroupUsers(dbGroup.getId(), false);
                openDatabase().getGroupDao().saveGroup(dbGroup);
                notifyGroupList((List<GroupInfo>) null);
                requestGroupInfo(dbGroup.getId());
            } else {
                Logger.e(tag, "creategroup error : "
                        + serverResponse.getResultMsg());
            }
            dispatchEvent(createGroup);
        }
    }

    /**
     * Reads the setting item back from the sent request entity. On success it applies the item
     * either to the group row or to the current user's member row, depending on its type. The
     * ConfigGroupResponse is dispatched in every case, with the item as its resource when one was
     * found.
     */
    void onConfigGroupResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseBaseEntity) {
            ServerHttpResponseBaseEntity serverResponse = message;
            ConfigGroupResponse response = new ConfigGroupResponse();
            response.setUserId(userId);
            response.setResultCode(serverResponse.getResultCode());
            response.setResultMsg(serverResponse.getResultMsg());

            GroupSettingItem configItem = null;
            ServerHttpRequestBaseEntity requestEntity = serverResponse
                    .getRequestEntity();
            if (requestEntity instanceof ServerHttpRequestGroupSettingEntity) {
                configItem = ((ServerHttpRequestGroupSettingEntity) requestEntity)
                        .getSettingItem();
                response.setResource(configItem);
            }
            if (configItem != null
                    && serverResponse.getResultCode() == 0) {
                switch (configItem.getType()) {

                    // settings stored on the group itself
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 15:
                    case 16:
                    case 18:
                    case 19:
                    case 20:
                        // For group-level types, the change is applied and saved, and
                        // notifyGroupInfo then re-reads the group from the database for the
                        // GroupRecord.
                        GroupInfo dbGroup = openDatabase()
                                .getGroupDao().getGroup(configItem.getGroupId());
                        if (dbGroup != null) {
                            GroupSettingItem.applyToGroupDbEntity(dbGroup,
                                    configItem);
                            openDatabase().getGroupDao().saveGroup(dbGroup);
                            notifyGroupInfo(dbGroup.getId(), null);
                        }
                        break;

                    // settings stored on the current user's membership
                    case 4:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 21:
                    case 22:
                        // For member-level types, the change goes to the current user's own row.
                        // The member list and that single member are then dispatched. Type 11 also
                        // re-sends the full group list read from the database.
                        UserInfo dbGroupInfo = openDatabase().getGroupDao()
                                .getGroupUser(configItem.getGroupId(), userId);
                        if (dbGroupInfo != null) {
                            GroupSettingItem.applyToGroupExtraDbEntity(
                                    dbGroupInfo, configItem);
                            List<UserInfo> infos = new ArrayList<UserInfo>();
                            infos.add(dbGroupInfo);
                            openDatabase().getGroupDao().updateGroupUsers(
                                    configItem.getGroupId(), infos);
                            notifyGroupUsers(configItem.getGroupId(),
                                    (List<UserInfo>) null);
                            notifyGroupUser(configItem.getGroupId(),
                                    dbGroupInfo);
                            if (configItem.getType() == 11) {
                                List<GroupInfo> groups = openDatabase()
                                        .getGroupDao().getGroups();
                                notifyGroupList(groups);
                            }
                        }
                        break;

                    default:
                        break;

                }
            } else {
                // Logged both for a failed result and for a reply whose request carried no setting
                // item.
                Logger.e(tag, "http configgroup error : "
                        + serverResponse.getResultMsg());
            }
            dispatchEvent(response);
        }
    }

    void onInviteMobilesResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupInviteMobilesEntity) {
            ServerHttpResponseGroupInviteMobilesEntity serverResponse = (ServerHttpResponseGroupInviteMobilesEntity) message;
            ServerHttpRequestBaseEntity requestEntity = serverResponse
                    .getRequestEntity();
            if (requestEntity == null) {
                return;
            }
            Map<String, Object> queryParams = requestEntity.getRequestParams();
            long groupId = ((Long) queryParams.get("gid"))
                    .longValue();
            List<String> mobiles = (List<String>) queryParams
                    .get("mobiles");
            // On failure a response with the gid and error but no lists is dispatched. A
            // successful reply with null results is only logged.
            if (serverResponse.getResultCode() == 0) {
                if (serverResponse.getResults() != null) {
                    InviteMobilesResponse reconstruct = new InviteMobilesResponse();
                    List<String> alreadyRequested = new ArrayList<String>();
                    List<String> canInvite = new ArrayList<String>();
                    SparseIntArray dupArray = serverResponse.getResults();
                    // SparseIntArray.get returns 0 for a missing index, so only an explicit 1
                    // counts as already requested. For example, mobiles [a, b, c] with results {1:
                    // 1} gives requestedMobiles [b] and invitableMobiles [a, c].
                    for (int i = 0; i < mobiles.size(); ++i) {
                        if (dupArray.get(i) == 1) {
                            alreadyRequested.add(mobiles.get(i));
                        } else {
                            canInvite.add(mobiles.get(i));
                        }
                    }
                    reconstruct.setGroupId(groupId);
                    reconstruct.setRequestedMobiles(alreadyRequested);
                    reconstruct.setInvitableMobiles(canInvite);
                    dispatchEvent(reconstruct);
                } else {
                    Logger.i(tag,
                            "groupInviteMobilesServerResponse result null");
                }
            } else {
                InviteMobilesResponse response = new InviteMobilesResponse();
                response.setGroupId(groupId);
                response.setResultCode(serverResponse.getResultCode());
                response.setResultMsg(serverResponse.getResultMsg());
                dispatchEvent(response);
            }
        }
    }

    /**
     * The result event is dispatched before the database changes. On success the stored invite
     * follows the returned status. Status 3 marks it 3 and fetches the group and its members.
     * Status 1 or 4 marks it 1, and any other status removes the invite.
     */
    void onInviteConfirmResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupInviteConfirmEntity) {
            ServerHttpResponseGroupInviteConfirmEntity serverResponse = (ServerHttpResponseGroupInviteConfirmEntity) message;
            InviteConfirmResponse response = new InviteConfirmResponse();
            response.setResultCode(serverResponse.getResultCode());
            response.setResultMsg(serverResponse.getResultMsg());
            response.setStatus(serverResponse.getStatus());
            dispatchEvent(response);
            if (response.getResultCode() == 0) {
                // The ids are parsed through toString, so they work whether they were sent as
                // numbers or as strings.
                long groupId = Long.valueOf(serverResponse.getRequestEntity()
                        .getRequestParams().get("gid").toString()).longValue();
                long uid = Long.valueOf(serverResponse.getRequestEntity()
                        .getRequestParams().get("uid").toString()).longValue();
                if (serverResponse.getStatus() == 3) {
                    openDatabase().getInviteDao().updateInviteStatus(groupId, uid,
                            3);
                    requestGroupInfo(groupId);
                    requestGroupUsers(groupId, false);
                } else if (serverResponse.getStatus() == 1
                        || serverResponse.getStatus() == 4) {
                    openDatabase().getInviteDao().updateInviteStatus(groupId, uid,
                            1);
                } else {
                    openDatabase().getInviteDao().removeInvite(groupId, uid);
                }
                dispatchEvent(DataChangeFactory.GroupChange
                        .groupInviteAudit());
            }
        }
    }

    /**
     * On success the rejected member's row is removed, the member list is re-sent from the
     * database and the group list is refreshed. Event 4120 is dispatched in every case after that.
     */
    void onRejectResponse(ServerHttpResponseBaseEntity message) {
        ResponseEntity response = new ResponseEntity(4120);
        response.setUserId(userId);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());
        if (message.getResultCode() == 0) {
            HashMap<String, Object> params = (HashMap<String, Object>) message
                    .getRequestEntity().getRequestParams();
            long groupId = ((Long) params.get("gid"))
                    .longValue();
            long ignoreUid = ((Long) params.get("toUid"))
                    .longValue();
            openDatabase().getGroupDao().removeGroupUser(groupId, ignoreUid);
            notifyGroupUsers(groupId, (List<UserInfo>) null);
            requestGroupList();
        }
        dispatchEvent(response);
    }

    /**
     * Only forwards the result as event 4121. Nothing is changed locally.
     */
    void onBatchIgnoreResponse(ServerHttpResponseBaseEntity message) {
        ResponseEntity response = new ResponseEntity(4121);
        response.setUserId(userId);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());
        dispatchEvent(response);
    }

    /**
     * Handles the reply to requestInvites. The in-flight flag is cleared first, so a failed reply
     * still allows the next fetch.
     */
    void onFindUserInviteResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupFindUserInviteEntity) {
            inviteRequesting = false;
            ServerHttpResponseGroupFindUserInviteEntity serverResponse = (ServerHttpResponseGroupFindUserInviteEntity) message;
            if (serverResponse.getResultCode() == 0) {
                // The sync event is sent only when the server returned any invite or audit. Its
                // other fields are read before the save below, so they hold the previously stored
                // rows.
                if ((serverResponse.getInvites() != null && serverResponse
                        .getInvites().size() > 0)
                        || (serverResponse.getAudits() != null && serverResponse
                        .getAudits().size() > 0)) {
                    FriendGroupSync message2 = new FriendGroupSync();
                    message2.setFriends(serverResponse.getInvites());
                    message2.setGroups(serverResponse.getAudits());
                    message2.setOtherFriends(openDatabase().getInviteDao()
                            .getInvites());
                    message2.setOtherGroups(openDatabase().getAuditDao()
                            .getAudits());
                    dispatchEvent(message2);
                }
                openDatabase().getInviteDao().saveInvites(serverResponse.getInviteLastAccessTime(),
                        serverResponse.getInvites());
                openDatabase().getAuditDao().saveAudits(serverResponse.getAuditLastAccessTime(),
                        serverResponse.getAudits());

                dispatchEvent(DataChangeFactory.GroupChange
                        .groupInviteAudit());
            }
        }
    }

    /**
     * Event 4122 takes its userId from the wrapped source request and is dispatched before any
     * database change. On success the group's master is updated to the sent "uid" and the member
     * list is re-sent.
     */
    void onRemoveMemberResponse(ServerHttpResponseBaseEntity message) {
        ResponseEntity response = new ResponseEntity(4122);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());
        response.setUserId(ResultFactory.cast(message.getRequestEntity().getExtraParam()).userId);
        dispatchEvent(response);
        if (response.getResultCode() == 0) {
            long groupId = Long.valueOf(message.getRequestEntity()
                    .getRequestParams().get("gid").toString()).longValue();
            long uid = Long.valueOf(message.getRequestEntity()
                    .getRequestParams().get("uid").toString()).longValue();
            openDatabase().getGroupDao().updateGroupMaster(groupId, uid);
            notifyGroupUsers(groupId, (List<UserInfo>) null);
        }
    }

    /**
     * On success the audit row named by the sent "pid" is removed and a change event goes out.
     * Event 4123 follows in every case.
     */
    void onAuditResponse(ServerHttpResponseBaseEntity message) {
        if (message.getResultCode() == 0) {
            openDatabase().getAuditDao().removeAudit(
                    Long.valueOf(
                            message.getRequestEntity().getRequestParams()
                                    .get("pid").toString()).longValue());
            dispatchEvent(DataChangeFactory.GroupChange
                    .groupInviteAudit());
        }
        ResponseEntity response = new ResponseEntity(4123);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());
        response.setUserId(ResultFactory.cast(message.getRequestEntity().getExtraParam()).userId);
        dispatchEvent(response);
    }

    /**
     * Forwards the tag list and result code without touching the database.
     */
    void onTagListResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupTagListEntity) {
            ServerHttpResponseGroupTagListEntity serverResponse = (ServerHttpResponseGroupTagListEntity) message;
            GroupTagList response = new GroupTagList();
            response.setTags(serverResponse.getTagList());
            response.setResultCode(serverResponse.getResultCode());
            dispatchEvent(response);
        }
    }

    /**
     * Builds the event from the reply status and the "gid" that was sent.
     */
    void onApplyPublicResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseGroupApplyPublicEntity) {
            ServerHttpResponseGroupApplyPublicEntity serverResponse = (ServerHttpResponseGroupApplyPublicEntity) message;
            ApplyPublicResponse response = new ApplyPublicResponse();
            response.setResultCode(message.getResultCode());
            response.setResultMsg(message.getResultMsg());
            // The apply status is reported in the status field.
            response.setStatus(serverResponse.getStatus());
            response.setGroupId(Long.valueOf(
                    message.getRequestEntity().getRequestParams().get("gid")
                            .toString()).longValue());
            dispatchEvent(response);
        }
    }

    /**
     * The type and group id come from the sent request. The invite URL and deadline come from the
     * reply.
     */
    void onInviteCodeGenResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseInviteCodeGenEntity) {
            ServerHttpResponseInviteCodeGenEntity serverResponse = (ServerHttpResponseInviteCodeGenEntity) message;
            long groupId = Long.valueOf(
                    message.getRequestEntity().getRequestParams().get("gid")
                            .toString()).longValue();
            int type = Integer.valueOf(
                    message.getRequestEntity().getRequestParams().get("type")
                            .toString()).intValue();
            InviteCodeGenResponse response = new InviteCodeGenResponse();
            response.setUserId(userId);
            response.setType(type);
            response.setResultCode(serverResponse.getResultCode());
            response.setResultMsg(serverResponse.getResultMsg());
            response.setGroupId(groupId);
            response.setInviteUrl(serverResponse.getInviteUrl());
            response.setDeadline(serverResponse.getDeadline());
            dispatchEvent(response);
        }
    }

    /**
     * The code type goes in extra1 and the group details in data, as the event's fields stand.
     */
    void onInviteCodeExchangeResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseInviteCodeExchangeEntity) {
            ServerHttpResponseInviteCodeExchangeEntity serverResponse = (ServerHttpResponseInviteCodeExchangeEntity) message;
            String code = message.getRequestEntity().getRequestParams()
                    .get("code").toString();
            InviteCodeExchange response = new InviteCodeExchange();
            response.setUserId(userId);
            response.setResultCode(serverResponse.getResultCode());
            response.setResultMsg(serverResponse.getResultMsg());
            response.setCode(code);
            response.setInfo(serverResponse.getExchangeInfo());
            response.extra1 = serverResponse.getCodeType();
            response.data = serverResponse.getGroupInfo();
            dispatchEvent(response);
        }
    }

    /**
     * The result is dispatched first. Invite status 3 then refreshes the group list and invites
     * and forces a fresh member fetch for the group.
     */
    void onInviteWeChatResponse(ServerHttpResponseBaseEntity message) {
        if (message instanceof ServerHttpResponseInviteWeChatEntity) {
            ServerHttpResponseInviteWeChatEntity serverResponse = (ServerHttpResponseInviteWeChatEntity) message;
            InviteWeChatResponse response = new InviteWeChatResponse();
            response.setResultCode(message.getResultCode());
            response.setResultMsg(message.getResultMsg());
            long groupId = Long.valueOf(
                    message.getRequestEntity().getRequestParams().get("gid")
                            .toString()).longValue();
            response.setGroupId(groupId);
            response.setInviteStatus(serverResponse.getInviteStatus());
            dispatchEvent(response);

            if (serverResponse.getInviteStatus() == 3) {
                requestGroupList();
                requestInvites();
                requestGroupUsers(groupId, true);
            }
        }
    }

    /**
     * Ids are parsed from the request before the result check. The master value is set to 2 only
     * on success, but the event carries both ids in every case.
     */
    void onAdminGrantResponse(ServerHttpResponseBaseEntity message) {
        AdminGrantResponse response = new AdminGrantResponse();
        response.setUserId(userId);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());

        long groupId = Long.valueOf(
                message.getRequestEntity().getRequestParams().get("gid")
                        .toString()).longValue();
        long uid = Long.valueOf(
                message.getRequestEntity().getRequestParams().get("uid")
                        .toString()).longValue();
        if (message.getResultCode() == 0) {
            updateMemberStatus(2, groupId, uid);
        }
        response.setGroupId(groupId);
        response.setUid(uid);
        dispatchEvent(response);
    }

    /**
     * Mirrors onAdminGrantResponse, setting the master value to 0 on success.
     */
    void onAdminRevokeResponse(ServerHttpResponseBaseEntity message) {
        AdminRevokeResponse response = new AdminRevokeResponse();
        response.setUserId(userId);
        response.setResultCode(message.getResultCode());
        response.setResultMsg(message.getResultMsg());

        long groupId = Long.valueOf(
                message.getRequestEntity().getRequestParams().get("gid")
                        .toString()).longValue();
        long uid = Long.valueOf(
                message.getRequestEntity().getRequestParams().get("uid")
                        .toString()).longValue();
        if (message.getResultCode() == 0) {
            updateMemberStatus(0, groupId, uid);
        }
        response.setGroupId(groupId);
        response.setUid(uid);
        dispatchEvent(response);
    }

    /**
     * Reacts to server notifications. Only NotificationResponse packets with a notification body
     * are handled, and each ctype is mapped to a refresh or a local update. Unknown ctypes are
     * ignored.
     */
    void onSocketMessage(BaseResponse packet) {
        if (packet instanceof NotificationResponse) {
            NotificationResponse bodyInfo = (NotificationResponse) packet;
            NotificationResponse.Notification2 socketNotify = bodyInfo
                    .getNotification();
            if (socketNotify != null) {
                switch (socketNotify.getCtype()) {
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2013:
                    case 2017:
                        requestInvites();
                        break;
                    case 2004:
                        requestGroupList();
                        requestInvites();
                        requestGroupUsers(socketNotify.getGroupId(), true);
                        break;
                    case 2005:
                        // When the notification comes from the current user, the group is deleted
                        // locally and a FlagInfo with enabled false is dispatched. Otherwise the
                        // group's members and the list are refreshed.
                        if (socketNotify.getFromUserId() == userId) {
                            openDatabase().getGroupDao().deleteGroup(
                                    socketNotify.getGroupId());
                            notifyGroupDropped(socketNotify.getGroupId(), false);
                        } else {
                            requestGroupUsers(socketNotify.getGroupId(), true);
                            requestGroupList();
                        }
                        break;
                    case 2006:
                        requestGroupInfo(socketNotify.getGroupId());
                        break;
                    // These ctypes force a member fetch even when one is already pending.
                    case 2007:
                    case 2016:
                        requestGroupUsers(socketNotify.getGroupId(), true);
                        break;
                    case 2010:
                        requestGroupList();
                        break;
                    case 2011:
                        onGroupDissolved(socketNotify);
                        break;
                    case 2012:
                        onGroupUpdated(socketNotify);
                        break;
                    case 2018:
                        onAdminGranted(socketNotify);
                        break;
                    case 2019:
                        onAdminRevoked(socketNotify);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The notification data holds the affected uid as text. When it is present, that member's
     * master value becomes 2. A non-forced member refresh follows. If the uid is the current
     * user's and the group is cached, an adminGrantNotify with the group name is dispatched.
     */
    private void onAdminGranted(NotificationResponse.Notification2 notify) {
        if (StringUtils.isNotEmpty(notify.getData())) {
            updateMemberStatus(2,
                    notify.getGroupId(), Long.valueOf(notify.getData()));
        }
        requestGroupUsers(notify.getGroupId(), false);
        GroupInfo group = openDatabase().getGroupDao().getGroup(notify.getGroupId());
        if (group != null && StringUtils.isNotEmpty(notify.getData())
                && Long.valueOf(notify.getData()).longValue() == userId) {
            dispatchEvent(DataChangeFactory.AdminNotify.adminGrantNotify(group.getName()));
        }

    }

    /**
     * Sets the master value on one cached member row and dispatches the group's member list plus
     * the single member. Nothing happens when the row is not cached.
     */
    private void updateMemberStatus(int status, long groupId, long uid) {
        UserInfo groupUser = openDatabase().getGroupDao().getGroupUser(groupId, uid);
        if (groupUser != null) {
            groupUser.setMaster(status);
            List<UserInfo> infos = new ArrayList<UserInfo>();
            infos.add(groupUser);
            openDatabase().getGroupDao().updateGroupUsers(groupId, infos);
            notifyGroupUsers(groupId, (List<UserInfo>) null);
            notifyGroupUser(groupId, groupUser);
        }
    }

    /**
     * Same steps as onAdminGranted, with master value 0 and adminRevokeNotify.
     */
    private void onAdminRevoked(NotificationResponse.Notification2 notify) {
        if (StringUtils.isNotEmpty(notify.getData())) {
            updateMemberStatus(0,
                    notify.getGroupId(), Long.valueOf(notify.getData()));
        }
        requestGroupUsers(notify.getGroupId(), false);
        GroupInfo group = openDatabase().getGroupDao().getGroup(notify.getGroupId());
        if (group != null && StringUtils.isNotEmpty(notify.getData())
                && Long.valueOf(notify.getData()).longValue() == userId) {
            dispatchEvent(DataChangeFactory.AdminNotify.adminRevokeNotify(group.getName()));
        }
    }

    /**
     * Acts only when the notification carries data. The group is read before it is marked closed
     * so that its name is still available for the groupKicked event. notifyGroupInfo then reports
     * the closed state from the database.
     */
    private void onGroupDissolved(
            NotificationResponse.Notification2 notify) {
        if (StringUtils.isNotEmpty(notify.getData())) {
            long groupId = notify.getGroupId();
            GroupInfo group = openDatabase()
                    .getGroupDao().getGroup(groupId);
            openDatabase().getGroupDao().markGroupClosed(groupId);
            notifyGroupInfo(groupId, null);
            if (group != null) {
                dispatchEvent(DataChangeFactory.GroupChange
                        .groupKicked(group.getName(),
                                group.getId()));
            }
        }
    }

    /**
     * Notifications without a positive group id are ignored. Otherwise the members are
     * force-fetched and the list is refreshed.
     */
    private void onGroupUpdated(
            NotificationResponse.Notification2 notify) {
        if (notify.getGroupId() > 0) {
            requestGroupUsers(notify.getGroupId(), true);
            requestGroupList();
        }
    }

    /**
     * The stored access time is sent as a Long. onFindGroupsResponse compares it with the stored
     * value to detect a reply to an outdated request.
     */
    final void requestGroupList() {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_FINDGROUPS.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(
                "lastAccessTime",
                Long.valueOf(openDatabase().getAccessTime(
                        "accesstime_findgroups")));
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, httpRequest,
                httpListener);
    }

    /**
     * "gid" is boxed as a Long because onGroupInfoResponse casts it back.
     */
    private void requestGroupInfo(long gid) {
        ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_GROUPGETGROUPINFO.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", Long.valueOf(gid));
        httpRequest.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, httpRequest,
                httpListener);
    }

    /**
     * Sends at most one member fetch per group until a reply fails or the call is forced. For
     * example, (7, false) sends and marks group 7, a second (7, false) does nothing, and (7, true)
     * clears the mark and sends again.
     */
    void requestGroupUsers(long groupId, boolean sync) {
        if (sync) {
            pendingGroupUsers.remove(groupId);
        }
        if (pendingGroupUsers.get(groupId) == null) {
            groupsWithoutUsers.remove(Long.valueOf(groupId));
            // The stored value is only a marker, since only the key's presence is checked.
            pendingGroupUsers.put(groupId, Long.valueOf(0));
            ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPFINDGROUPUSERS
                    .ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gid", groupId);
            // The access time sent is at least 1, so a group never synced (stored 0) sends 1.
            long lastAccessTime = Math.max(1,
                    openDatabase().getGroupDao()
                            .getGroupUsersAccessTime(groupId));
            params.put("lastAccessTime", Long.valueOf(lastAccessTime));
            httpRequest.setRequestParams(params);
            HttpRequestHelper.send(secondaryExecutor,
                    httpRequest, httpListener);
        }
    }

    /**
     * Skipped while a fetch is in flight or when no network is available. A skipped call is not
     * retried later by this method.
     */
    final void requestInvites() {
        if (!inviteRequesting && NetworkUtils.isNetworkAvailable(context)) {
            inviteRequesting = true;
            ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPFINDUSERINVITES
                    .ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("inviteLat", openDatabase().getAccessTime(
                    "inviteLat"));
            params.put("auditLat",
                    openDatabase().getAccessTime(
                            "auditLat"));
            httpRequest.setRequestParams(params);
            HttpRequestHelper.send(secondaryExecutor,
                    httpRequest, httpListener);
        }
    }

    /**
     * Uses the given group, or the cached one when none is given, and sets joinMode from the
     * current user's member row (feedNotify, or 1 without a row). Nothing is dispatched when
     * neither group exists.
     */
    private void notifyGroupInfo(long gid, GroupInfo info) {
        GroupInfo localGroupInfo = info != null ? info : openDatabase()
                .getGroupDao().getGroup(gid);
        if (localGroupInfo != null) {
            UserInfo userInfoById = openDatabase().getGroupDao()
                    .getGroupUser(localGroupInfo.getId(), userId);
            if (userInfoById != null) {
                localGroupInfo.setJoinMode(userInfoById.getFeedNotify());
            } else {
                localGroupInfo.setJoinMode(1);
            }
            GroupRecord groupRecord = new GroupRecord();
            groupRecord.setUserId(userId);
            groupRecord.setGroupId(gid);
            groupRecord.setGroup(localGroupInfo);
            dispatchEvent(groupRecord);
        }
    }

    /**
     * A null argument means the list is read from the database. The GroupList is dispatched even
     * when that list is empty or null, and each group's joinMode is set as in notifyGroupInfo.
     */
    private void notifyGroupList(List<GroupInfo> groups) {
        List<GroupInfo> localGroups = groups != null ? groups : openDatabase()
                .getGroupDao().getGroups();
        if (localGroups != null && localGroups.size() > 0) {
            for (GroupInfo group : localGroups) {
                UserInfo userInfoById = openDatabase()
                        .getGroupDao().getGroupUser(group.getId(), userId);
                if (userInfoById != null) {
                    group.setJoinMode(userInfoById.getFeedNotify());
                } else {
                    group.setJoinMode(1);
                }
            }
        }
        GroupList groupList = new GroupList();
        groupList.setUserId(userId);
        groupList.setGroups(localGroups);
        groupList.setUserId(userId);
        dispatchEvent(groupList);
    }

    /**
     * Callers pass true for groups the server list marked as dropped and false when the current
     * user's own leave notification deleted the group.
     */
    private void notifyGroupDropped(long gid, boolean dropped) {
        FlagInfo dropResponse = new FlagInfo();
        dropResponse.setUserId(userId);
        dropResponse.setEnabled(dropped);
        dropResponse.setId(gid);
        dispatchEvent(dropResponse);
    }

    /**
     * A null argument means the members are read from the database. An empty list is still
     * dispatched, and only a null result sends nothing.
     */
    private void notifyGroupUsers(long gid, List<UserInfo> groupUsers) {
        List<UserInfo> infos = groupUsers != null ? groupUsers : openDatabase()
                .getGroupDao().getGroupUsers(gid);
        if (infos != null) {
            GroupMemberList listResp = new GroupMemberList();
            listResp.setGroupId(gid);
            listResp.setMembers(infos);
            listResp.setUserId(userId);
            dispatchEvent(listResp);
        }
    }

    /**
     * groupUser must not be null, because its uid is read. The contact may be null when it is not
     * cached.
     */
    private void notifyGroupUser(long gid, UserInfo groupUser) {
        GroupUserInfoResponse getUser = new GroupUserInfoResponse(8202);
        getUser.setUserId(userId);
        getUser.setGroupId(gid);
        getUser.setMemberId(groupUser.getUid());
        getUser.setMember(groupUser);
        getUser.setContact(openDatabase().getContactDao().getContact(getUser.getMemberId()));
        dispatchEvent(getUser);
    }

    /**
     * Prefixes the path with "grouppc_". For example, "/sdcard/a.jpg" becomes
     * "grouppc_/sdcard/a.jpg", which onUploadResult recognises by its first "_"-separated piece.
     */
    private String buildUploadKey(String path) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("grouppc");
        keyBuilder.append("_");
        keyBuilder.append(path);
        return keyBuilder.toString();
    }

    /**
     * Returns null for a null or empty key. Otherwise the key is split on every "_", and callers
     * use only the first piece.
     */
    private String[] splitUploadKey(String key) {
        String[] parts = !TextUtils.isEmpty(key) ? key
                .split("_") : null;
        return parts;
    }

}
