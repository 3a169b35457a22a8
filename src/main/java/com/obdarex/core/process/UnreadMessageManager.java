package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.DataChangeFactory;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.ChatHistoryResponse;
import com.obdarex.core.process.event.FriendGroupSync;
import com.obdarex.core.process.event.StoredMessagesResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UnreadListResponse;
import com.obdarex.core.process.event.MomentUnreadResponse;
import com.obdarex.core.process.httpentity.ServerHttpResponseMsgCommentNotifyEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The conversation list with its unread counts (t_unread) and the comment notices.
 * 1048577 sends the list (UnreadListResponse 57345); 1048578 removes a conversation (the tab's
 * delete), 1048579 clears the notices of one type, 1048580 marks a conversation read (the chat
 * screen), 1048581 places it on top, each followed by the new list. Each conversation carries its
 * newest message, its group, the member it shows and, outside groups, the other user. Stored chat messages (event 12294) count as unread for their
 * conversation; new invitations and applications (4139) count into the group-notice row, the unread
 * comment notices (1179651) are the comment-notice row's count; the group list stored (4097)
 * sends the list again, for rows whose group came with it. 57348 pages the comment notices from the server (ChatHistoryResponse 57348, whose
 * total echoes the range asked: 0 the newest, 1 the ones before the given time).
 */
class UnreadMessageManager extends BaseProcessor {

    private final HttpCallback httpListener = new HttpCallback() {
        @Override
        public void onResponse(final ServerHttpResponseBaseEntity response) {
            if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        onCommentNotifyResponse(response);
                    }
                });
            }
        }

        @Override
        public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
            NetErrors.handleSocketTimeout(e);
            final ServerHttpResponseBaseEntity response = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
            response.setResultCode(resultCode);
            response.setResultMsg(resultMsg);
            response.setRequestEntity(request);
            execute(new Runnable() {
                @Override
                public void run() {
                    onCommentNotifyResponse(response);
                }
            });
        }
    };

    public UnreadMessageManager(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    @Override
    protected void initFields() {
        messageCodes.add(1048577);
        messageCodes.add(1048578);
        messageCodes.add(1048579);
        messageCodes.add(1048580);
        messageCodes.add(1048581);
        messageCodes.add(57348);
    }

    @Override
    protected void initStorage() {
        enabledCodes.add(12294);
        enabledCodes.add(4139);
        enabledCodes.add(1179651);
        enabledCodes.add(4097);
    }

    @Override
    public void onMessage(final RequestBundle request) {
        if (request != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    handleRequest(request);
                }
            });
        }
    }

    @Override
    public void onServiceMessage(final ResponseEntity event) {
        if (event instanceof StoredMessagesResponse) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    openDatabase().getUnReadStore().addMessages(((StoredMessagesResponse) event).getMessages(), userId);
                    dispatchEvent(DataChangeFactory.UnreadChange.unreadDataChange());
                }
            });
        } else if (event instanceof FriendGroupSync || event instanceof MomentUnreadResponse || event instanceof GroupList) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (event instanceof FriendGroupSync) {
                        openDatabase().getUnReadStore().putNotices(2, countNewNotices((FriendGroupSync) event), true);
                    } else if (event instanceof MomentUnreadResponse && event.getResultCode() == 0) {
                        openDatabase().getUnReadStore().putNotices(1, ((MomentUnreadResponse) event).getUnreadCount(), false);
                    }
                    dispatchEvent(DataChangeFactory.UnreadChange.unreadDataChange());
                }
            });
        }
    }

    /** The open invitations and applications of the sync that the phone did not hold before it. */
    private static int countNewNotices(FriendGroupSync sync) {
        Set<String> held = new HashSet<String>();
        if (sync.getOtherFriends() != null) {
            for (GroupItem invite : sync.getOtherFriends()) {
                held.add("i" + invite.getGroupId() + "_" + invite.getUid());
            }
        }
        if (sync.getOtherGroups() != null) {
            for (GroupApplyItem audit : sync.getOtherGroups()) {
                held.add("a" + audit.getRequestId());
            }
        }
        int count = 0;
        if (sync.getFriends() != null) {
            for (GroupItem invite : sync.getFriends()) {
                if (invite.getStatus() == 0 && !held.contains("i" + invite.getGroupId() + "_" + invite.getUid())) {
                    count++;
                }
            }
        }
        if (sync.getGroups() != null) {
            for (GroupApplyItem audit : sync.getGroups()) {
                if (audit.getStatus() == 0 && !held.contains("a" + audit.getRequestId())) {
                    count++;
                }
            }
        }
        return count;
    }

    private void handleRequest(RequestBundle request) {
        switch (request.getRequestType()) {
            case 1048577:
                break;
            case 1048578:
                openDatabase().getUnReadStore().removeItem(request.getToType(), request.getToId(), request.getGroupId(),
                        request.getType());
                break;
            case 1048579:
                openDatabase().getUnReadStore().clearType(request.getType());
                break;
            case 1048580:
                openDatabase().getUnReadStore().markRead(request.getToType(), request.getToId(), request.getGroupId());
                break;
            case 1048581:
                openDatabase().getUnReadStore().setPlacedTop(request.getToType(), request.getToId(), request.getGroupId(),
                        request.getType(), request.isPlacedTop());
                break;
            case 57348:
                requestCommentNotify(request);
                return;
            default:
                return;
        }
        UnreadListResponse response = new UnreadListResponse();
        response.setUserId(userId);
        List<ChatItem> items = openDatabase().getUnReadStore().queryItems();
        for (ChatItem item : items) {
            fillItem(item);
        }
        response.setItems(items);
        dispatchEvent(response);
    }

    /**
     * The newest message of the conversation, its group, the member its row shows (the sender of
     * the newest message in a group's chat, the other member in a member's chat) and the other
     * user of a chat outside groups. selected: the user's chat notices of the group are on.
     */
    private void fillItem(ChatItem item) {
        if (item.getSortIndex() != 0) {
            return;
        }
        JyMessage message = openDatabase().getBcStore().queryLastMessage(item.getType(), item.getTime(), item.getRank());
        item.setMessage(message);
        if (item.isSupportedType()) {
            item.setOwner(openDatabase().getContactStore().getContact(item.getTime()));
            item.setSelected(true);
            return;
        }
        item.setHeader(openDatabase().getGroupStore().getGroup(item.getRank()));
        long memberUid = item.getType() == 1 ? (message != null ? message.getCreatorUid() : 0) : item.getTime();
        item.setDetail(openDatabase().getGroupStore().getGroupUser(item.getRank(), memberUid));
        UserInfo self = openDatabase().getGroupStore().getGroupUser(item.getRank(), userId);
        item.setSelected(self == null || self.getChatNotify() == 1);
    }

    private void requestCommentNotify(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_MSGCOMMENTNOTIFY.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("timestamp", request.getTime());
        entity.setRequestParams(params);
        entity.setExtraParam(request.getType());
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    private void onCommentNotifyResponse(ServerHttpResponseBaseEntity response) {
        ChatHistoryResponse event = new ChatHistoryResponse();
        event.setUserId(userId);
        event.setResultCode(response.getResultCode());
        event.setResultMsg(response.getResultMsg());
        Object range = response.getRequestEntity() != null ? response.getRequestEntity().getExtraParam() : null;
        event.setTotal(range instanceof Integer ? (Integer) range : 0);
        if (response instanceof ServerHttpResponseMsgCommentNotifyEntity) {
            ServerHttpResponseMsgCommentNotifyEntity notify = (ServerHttpResponseMsgCommentNotifyEntity) response;
            event.setRecords(notify.getList());
            event.setHasMore(!notify.isLast());
        }
        dispatchEvent(event);
    }

    private void execute(Runnable task) {
        if (executor != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                Logger.error(tag, "unreadpc shutdown!");
            }
        }
    }
}
