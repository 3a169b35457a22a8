/*
 * Keeps the in-memory message list for one chat (type, target, group) and reports every change to
 * a Listener. It requests pages of older or newer messages through ProcessManager, and the
 * responses come back through onProcessEvent, where the data change flag chooses the handler. Sent
 * and unsent id sets let returned copies of the user's own messages replace pending entries
 * instead of appearing twice. Per-message countdowns are ticked once a second by PollTask on the
 * handler. Expired ids, and on release all pending ids, are sent out as a tip message.
 */
package com.obdarex.withu.messages;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.MessageCommandSender;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.core.process.event.ChatMessagesResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.MessagePageRequest;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.util.MessageFilter;
import com.obdarex.withu.util.MessageFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageLoader implements ProcessListener, MessageManager {

    /**
     * onMessagesChanged receives the loader's own list, not a copy. The flag is the response's
     * change flag, or 9999 for in-place updates, and size is how many messages the change covered.
     */
    public interface Listener {

        public void onMessagesChanged(int type, long session, long group, List<JyMessage> messages, int changeType, int size);
        public void onMessageUpdated(int position, JyMessage message);
        public void onGroupKicked(long group);
        public void onLoadComplete();
    }

    private int chatType;
    private long targetId;
    private long groupId;
    private List<JyMessage> messages = new ArrayList<JyMessage>();
    /**
     * Sets of server seq ids of sent messages and local seq ids of unsent ones; each value equals
     * its key.
     */
    private LongSparseArray<Long> sentIds = new LongSparseArray<Long>();
    private LongSparseArray<Long> unsentIds = new LongSparseArray<Long>();
    /**
     * Maps a message id to its ticks left. It is package-visible so PollTask can check for
     * remaining entries. Entries start at 10 and are removed once they expire.
     */
    LongSparseArray<Integer> countdowns = new LongSparseArray<Integer>();
    /**
     * Ids of other users' messages passed to updateMessage; only release sends them.
     */
    private LongSparseArray<Long> unreadIds = new LongSparseArray<Long>();
    private LongSparseArray<CountdownCallback> callbacks = new LongSparseArray<CountdownCallback>();
    /**
     * 0 means not yet known. oldestId 0 blocks requestHistory, and newestId 0 makes the next
     * newer-messages response a first load.
     */
    private double oldestId = 0;
    private double newestId = 0;
    private Listener listener;
    private boolean noMoreHistory;
    /**
     * Created on the constructor's thread, which therefore needs a Looper; PollTask runs on that
     * thread.
     */
    Handler handler;
    /**
     * True while pollTask is posted or running, so scheduleTask posts it only once.
     */
    boolean scheduled;
    Runnable pollTask = new PollTask(this);

    @SuppressLint("HandlerLeak")
    public MessageLoader(int type, long target, long group) {
        chatType = type;
        targetId = target;
        groupId = group;
        handler = new Handler();
        // Listens for two event types; release removes the same two.
        ProcessManager.getInstance().addListener(12289, this);
        ProcessManager.getInstance().addListener(3, this);
    }

    public void release() {
        // Pending ids are flushed before unregistering; countdowns itself is not cleared.
        requestPendingIds();
        handler.removeCallbacks(pollTask);
        ProcessManager.getInstance().removeListener(12289, this);
        ProcessManager.getInstance().removeListener(3, this);
    }

    private void requestPendingIds() {
        final int count = countdowns.size() + unreadIds.size();
        if (count == 0) {
            return;
        }
        // Every id is followed by a comma, so countdown 5 and unread 7 give 5,7,
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < countdowns.size(); ++i) {
            builder.append(countdowns.keyAt(i)).append(",");
        }
        for (int i = 0; i < unreadIds.size(); ++i) {
            builder.append(unreadIds.keyAt(i)).append(",");
        }
        OutgoingMessageRequest event = new OutgoingMessageRequest();
        event.setMessage(MessageFactory.createTipMessage(chatType, targetId, groupId, builder.toString()));
        ProcessManager.getInstance().dispatchRequest(event);
    }

    public synchronized void markMessageRead(JyMessage message) {
        if (message != null) {
            // The match uses equals, and the list's own instance is flagged, not the argument.
            int indexOf = messages.indexOf(message);
            if (indexOf != -1) {
                messages.get(indexOf).setSelected(true);
            }
        }
    }

    public int getReverseIndex(JyMessage jyMessage) {
        if (jyMessage == null) {
            return -1;
        }
        // Counts from the newest end, so size 5 and index 1 give 3. A message not in the list
        // gives size, because indexOf returns -1.
        return messages.size() - messages.indexOf(jyMessage) - 1;
    }

    public void sendReadState(double messageId) {
        MessagePageRequest request = new MessagePageRequest();
        request.setChatType(chatType);
        request.setChatId(targetId);
        request.setGroupId(groupId);
        // messageId is the lower bound; PullNewMsgs events pass 0.
        request.setMinSeqId(messageId);
        request.setPageSize(100);
        // Pull type 1 is anchored on newestId, while requestHistory uses pull type 2 anchored on
        // oldestId.
        request.setPullType(1);
        request.setMaxSeqId(newestId);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public void requestHistory() {
        // With no more history, or no oldest id yet, it only reports completion and sends no
        // request.
        if (noMoreHistory || oldestId == 0) {
            if (listener != null) {
                listener.onLoadComplete();
            }
            return;
        }
        MessagePageRequest request = new MessagePageRequest();
        request.setChatType(chatType);
        request.setChatId(targetId);
        request.setGroupId(groupId);
        request.setPageSize(100);
        request.setPullType(2);
        request.setMaxSeqId(oldestId);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof ChatMessagesResponse) {
            ChatMessagesResponse request = (ChatMessagesResponse) event;
            if (request.getChatType() != chatType) {
                return;
            }
            // Only responses for this exact target and group are handled; flags not listed below
            // are ignored.
            if (request.getTargetId() == targetId && request.getTopicId() == groupId) {
                switch (request.getDataChangeFlag()) {
                    case 4:
                        handleOlderMessages(request);
                        break;
                    case 1:
                    case 8:
                    case 16:
                        handleNewMessages(request);
                        break;
                    case 2:
                        handleNewerMessages(request);
                        break;
                }
            }
        } else if (event instanceof DataChangeEvent) {
            DataChangeEvent extrasRequest = (DataChangeEvent) event;
            if (extrasRequest.getChangeType() == DataChangeType.DataChangeType_Msg_PullNewMsgs) {
                sendReadState(0);
            } else if (extrasRequest.getChangeType() == DataChangeType.DataChangeType_Msg_DelState) {
                removeMessage(extrasRequest.getMessage());
            } else if (extrasRequest.getChangeType() == DataChangeType.DataChangeType_Group_Kicked) {
                if (groupId == extrasRequest.getGroupId() && listener != null) {
                    listener.onGroupKicked(groupId);
                }
            }
        }
    }

    private void removeMessage(JyMessage jyMessage) {
        if (jyMessage != null) {
            int index = messages.indexOf(jyMessage);
            if (index >= 0) {
                messages.remove(index);
                if (listener != null) {
                    listener.onMessagesChanged(chatType, targetId, groupId, messages, 9999, 1);
                }
            }
        }
    }

    private void handleNewMessages(ChatMessagesResponse request) {
        // Null or empty responses are ignored and the listener is not called.
        if (request != null && request.getMessages() != null && !request.getMessages().isEmpty()) {
            JyMessage message = null;
            List<JyMessage> received = new ArrayList(request.getMessages());
            for (int i = 0; i < received.size(); ++i) {
                message = received.get(i);
                // For result 0, a sent message (state 0) joins sentIds and leaves unsentIds, and
                // any other state marks it unsent. An error code only drops it from unsentIds.
                if (request.getResultCode() == 0) {
                    if (message.getMsgState() == 0) {
                        sentIds.put((long) message.getMsgSeqServer(), (long) message.getMsgSeqServer());
                        unsentIds.remove(message.getMsgSeqLocal());
                    } else {
                        unsentIds.put(message.getMsgSeqLocal(), message.getMsgSeqLocal());
                    }
                } else if (MessageFilter.isErrorCode(request.getResultCode())) {
                    unsentIds.remove(message.getMsgSeqLocal());
                }
                int index = messages.indexOf(message);
                // An equal existing entry is replaced and its create time becomes the display
                // time. Flag 16 moves it to the end instead of replacing it in place.
                if (index >= 0) {
                    message.setDisplayTime(messages.get(index).getCreateTime());
                    if (request.getDataChangeFlag() == 16) {
                        messages.remove(index);
                        messages.add(message);
                    } else {
                        messages.set(index, message);
                    }
                } else {
                    messages.add(message);
                }
            }
            if (listener != null) {
                listener.onMessagesChanged(chatType, targetId, groupId, messages, request.getDataChangeFlag(), received.size());
            }
        }
    }

    private void handleOlderMessages(ChatMessagesResponse request) {
        // A response whose max seq is not the current oldestId belongs to an earlier request and
        // is dropped, so the same page is never prepended twice.
        if (request == null || request.getMaxSeqId() != oldestId) {
            return;
        }
        // A full page of 100 means more may exist. A shorter page, for example 37 messages or
        // none, is prepended and then ends history.
        if (request.getMessages() != null && request.getMessages().size() >= 100) {
            if (request.getMessages().size() > 0) {
                prependMessages(request.getMessages(), request.getDataChangeFlag());
            }
        } else {
            if (request.getMessages() != null && request.getMessages().size() > 0) {
                prependMessages(request.getMessages(), request.getDataChangeFlag());
            }
            noMoreHistory = true;
            if (listener != null) {
                listener.onLoadComplete();
            }
        }
    }

    private void prependMessages(List<JyMessage> olderMessages, int flags) {
        for (JyMessage jyMessage : olderMessages) {
            if (jyMessage.getMsgState() != 0) {
                unsentIds.put(jyMessage.getMsgSeqLocal(), jyMessage.getMsgSeqLocal());
            }
        }
        // Assumes ascending order, so element 0 is the oldest; callers pass only non-empty lists.
        oldestId = olderMessages.get(0).getMsgSeqServer();
        messages.addAll(0, olderMessages);
        if (listener != null) {
            listener.onMessagesChanged(chatType, targetId, groupId, messages, flags, olderMessages.size());
        }
    }

    /**
     * Upload progress of a message being sent: the rows are drawn again in place (change type
     * 9999, as for a removal), with no scroll.
     */
    public void updateProgress(double progress) {
        if (listener != null) {
            listener.onMessagesChanged(chatType, targetId, groupId, messages, 9999, 0);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void handleNewerMessages(ChatMessagesResponse request) {
        // Accepted only when its max seq matches newestId, so responses to an outdated request are
        // dropped; an empty page changes nothing.
        if (request != null && request.getMaxSeqId() == newestId && request.getMessages() != null) {
            if (!request.getMessages().isEmpty()) {
                List<JyMessage> newerMessages = new ArrayList();
                JyMessage jyMessage = null;
                newerMessages.addAll(request.getMessages());
                // On the first load the id sets are rebuilt from this page. The walk runs from
                // newest to oldest, so newestId becomes the seq of the latest sent message and
                // stays 0 if none was sent.
                if (newestId == 0) {
                    oldestId = request.getMessages().get(0).getMsgSeqServer();
                    sentIds.clear();
                    unsentIds.clear();
                    List<JyMessage> mayDupList = new ArrayList();
                    for (int i = newerMessages.size() - 1; i >= 0; --i) {
                        jyMessage = newerMessages.get(i);
                        if (jyMessage.getMsgState() != 0) {
                            unsentIds.put(jyMessage.getMsgSeqLocal(), jyMessage.getMsgSeqLocal());
                        } else if (jyMessage.getMsgState() == 0) {
                            if (newestId == 0) {
                                newestId = jyMessage.getMsgSeqServer();
                            }
                            sentIds.put((long) jyMessage.getMsgSeqServer(), (long) jyMessage.getMsgSeqServer());
                        }
                        // Messages already in the list are left out of the append.
                        if (messages.contains(jyMessage)) {
                            mayDupList.add(jyMessage);
                        }
                    }
                    if (mayDupList.size() > 0) {
                        newerMessages.removeAll(mayDupList);
                    }
                    messages.addAll(newerMessages);
                    if (request.getEndMessage() != null && listener != null) {
                        listener.onMessageUpdated(request.getPageSize(), request.getEndMessage());
                    }
                } else {
                    // On later pages newestId moves to the page's last message. A sent message
                    // still in sentIds is already shown and is skipped. One whose local seq is
                    // unsent replaces its pending copy, and any other known message is removed and
                    // then appended at the end.
                    newestId = request.getMessages().get(request.getMessages().size() - 1).getMsgSeqServer();
                    List<JyMessage> nonDupList = new ArrayList();
                    for (JyMessage jyMessage2 : newerMessages) {
                        if (jyMessage2.getMsgState() == 0 && sentIds.get((long) jyMessage2.getMsgSeqServer()) != null) {
                            nonDupList.add(jyMessage2);
                            sentIds.remove((long) jyMessage2.getMsgSeqServer());
                        } else if (jyMessage2.getMsgState() == 0 && unsentIds.get(jyMessage2.getMsgSeqLocal()) != null) {
                            messages.remove(jyMessage2);
                            unsentIds.remove(jyMessage2.getMsgSeqLocal());
                        } else if (messages.contains(jyMessage2)) {
                            messages.remove(jyMessage2);
                        }
                    }
                    if (nonDupList.size() > 0) {
                        newerMessages.removeAll(nonDupList);
                    }
                    messages.addAll(newerMessages);
                }
                if (listener != null) {
                    // The count is the number of messages actually appended.
                    listener.onMessagesChanged(chatType, targetId, groupId, messages, request.getDataChangeFlag(), newerMessages.size());
                }
            }
        }
    }

    protected void tickCountdowns() {
        // Expired ids are collected first and removed after the loop, so keyAt indices stay valid;
        // put on an existing key only replaces its value.
        List<Long> list = new ArrayList();
        for (int i = 0; i < countdowns.size(); i++) {
            long key = countdowns.keyAt(i);
            int value = countdowns.valueAt(i).intValue();
            // With a callback, each tick reports the value and then decrements it. Starting from
            // 10, the callback sees 10 down to 1 and the entry expires on the 11th tick, about 10
            // s after scheduling. Without a callback the entry expires at once.
            if (value > 0) {
                CountdownCallback cb = callbacks.get(key);
                if (cb == null) {
                    list.add(Long.valueOf(key));
                } else {
                    cb.onTick(key, value);
                    countdowns.put(key, Integer.valueOf(value - 1));
                }
            } else {
                list.add(Long.valueOf(key));
            }
        }
        if (!list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int size = list.size();
            for (Long key2 : list) {
                countdowns.remove(key2);
                sb.append(key2);
                // When more than one id expired, a comma follows every id (3,4,); a single id
                // gives just 3.
                if (size > 1) {
                    sb.append(",");
                }
            }
            OutgoingMessageRequest event = new OutgoingMessageRequest();
            event.setMessage(MessageFactory.createTipMessage(chatType, targetId, groupId, sb.toString()));
            ProcessManager.getInstance().dispatchRequest(event);
        }
    }

    @Override
    public void scheduleTask(double messageId) {
        // Ids of 0 or less and ids already counting are ignored, so a running countdown is never
        // restarted.
        if (messageId > 0 && !isScheduled(messageId)) {
            countdowns.put((long) messageId, 10);
            if (!scheduled) {
                scheduled = true;
                handler.post(pollTask);
            }
        }
    }

    @Override
    public boolean isScheduled(double messageId) {
        return countdowns.get((long) messageId) != null;
    }

    @Override
    public void registerCallback(double messageId, CountdownCallback callback) {
        // Replaces any earlier callback for the id and reports the current value at once, so the
        // caller does not wait for the next tick.
        callbacks.put((long) messageId, callback);
        if (countdowns.indexOfKey((long) messageId) > -1) {
            callback.onTick((long) messageId, countdowns.get((long) messageId).intValue());
        }
    }

    @Override
    public void unregisterCallback(double messageId, CountdownCallback callback) {
        // Removes whatever callback is stored for the id, whichever instance is passed. A
        // countdown left with no callback expires on its next tick.
        callbacks.remove((long) messageId);
    }

    @Override
    public int getRemaining(double messageId) {
        // Returns 0 for ids with no running countdown.
        if (countdowns != null && countdowns.indexOfKey((long) messageId) > -1) {
            return countdowns.get((long) messageId).intValue();
        }
        return 0;
    }

    @Override
    public void updateMessage(JyMessage jyMessage) {
        if (jyMessage != null) {
            // Messages from other users are kept for the release flush; the read time update is
            // sent for every message.
            if (jyMessage.getCreatorUid() != LoginUserManager.getInstance().getUid()) {
                unreadIds.put((long) jyMessage.getMsgSeqServer(), (long) jyMessage.getMsgSeqServer());
            }
            MessageCommandSender.sendReadTimeUpdate(jyMessage);
            int index = messages.indexOf(jyMessage);
            // Only a message already in the list is stamped and replaced, but the listener is
            // notified either way.
            if (index >= 0) {
                jyMessage.setExtraTime(System.currentTimeMillis());
                messages.set(index, jyMessage);
            }
            if (listener != null) {
                listener.onMessagesChanged(chatType, targetId, groupId, messages, 9999, 1);
            }
        }
    }
}
