package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyLiveUser;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.LiveAudience;
import com.obdarex.core.process.event.LiveBrarrageList;
import com.obdarex.core.process.event.LiveUserInfo;
import com.obdarex.core.process.event.GroupMemberList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播弹幕管理
 *
 */
public class LiveBarrageManager implements ProcessListener {
    public enum BarrageEvent {
        ADD, DELETE
    }

    public interface BarrageListener {
        void onUserChanged(JyLiveUser liveUser, BarrageEvent event);

        void onMessages(List<JyLiveBrarrage> messages);

        void onLikes(List<JyLiveBrarrage> likes);

        void onNotices(List<JyLiveBrarrage> notices);
    }

    /**
     * Filled from this room's member list and used for the sender nickname of outgoing text.
     */
    private LongSparseArray<UserInfo> userMap = new LongSparseArray<>();
    private long roomId;
    /**
     * Outgoing barrages carry this as their live id, and incoming ones are kept only when their
     * live id equals it.
     */
    private long userId;
    private BarrageListener listener;

    public LiveBarrageManager(long roomId, long userId) {
        this.roomId = roomId;
        this.userId = userId;
        ProcessManager.getInstance().addListener(4098, this);
        ProcessManager.getInstance().addListener(1114122, this);
        ProcessManager.getInstance().addListener(1114123, this);
        ProcessManager.getInstance().addListener(1114124, this);
        GroupCommands.requestGroupUsers(roomId);
    }

    /**
     * Type 1 is text. The barrage also goes to the listener at once, so the sender sees it without
     * waiting for a list to come back.
     */
    public void sendText(String content, long atUserId) {
        JyLiveBrarrage brarrage = new JyLiveBrarrage();
        brarrage.setLiveId(this.userId);
        brarrage.setContent(content);
        brarrage.setMessageType(1);
        brarrage.setAtUserId(atUserId);
        brarrage.setUserId(LoginUserManager.getInstance().getUid());
        brarrage.setNickName(MessageTextUtils.getSenderName(userMap.get(LoginUserManager.getInstance().getUid())));
        LiveCommandSender.sendBarrage(brarrage);
        List<JyLiveBrarrage> list = new ArrayList<>();
        list.add(brarrage);
        dispatchMessages(list);
    }

    /**
     * Type 2 carries only a count.
     */
    public void sendType(int count) {
        JyLiveBrarrage brarrage = new JyLiveBrarrage();
        brarrage.setLiveId(this.userId);
        brarrage.setMessageType(2);
        brarrage.setCount(count);
        LiveCommandSender.sendBarrage(brarrage);
    }

    /**
     * Type 5 carries a sound URL and its length.
     */
    public void sendSystemMessage(String soundUrl, long length) {
        JyLiveBrarrage brarrage = new JyLiveBrarrage();
        brarrage.setLiveId(this.userId);
        brarrage.setMessageType(5);
        brarrage.setSoundUrl(soundUrl);
        brarrage.setSoundLength(length);
        LiveCommandSender.sendBarrage(brarrage);
    }

    /**
     * Dispatch holds the same lock, so setting or clearing the listener waits for a running
     * callback to finish.
     */
    public synchronized void setListener(BarrageListener listener) {
        this.listener = listener;
    }

    public synchronized void removeListener(BarrageListener listener) {
        this.listener = null;
    }

    private synchronized void notifyUserChanged(JyLiveUser liveUser, BarrageEvent event) {
        if (listener != null)
            listener.onUserChanged(liveUser, event);
    }

    private synchronized void dispatchMessages(List<JyLiveBrarrage> messages) {
        if (listener != null)
            listener.onMessages(messages);
    }

    private synchronized void dispatchLikes(List<JyLiveBrarrage> likes) {
        if (listener != null)
            listener.onLikes(likes);
    }

    private synchronized void dispatchNotices(List<JyLiveBrarrage> notices) {
        if (listener != null)
            listener.onNotices(notices);
    }

    /**
     * Events are told apart by class, not by event id. Results with a nonzero code are ignored.
     */
    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof GroupMemberList) {
            GroupMemberList req = (GroupMemberList) event;
            if (req.getGroupId() == roomId && event.getResultCode() == 0) {
                if (req.getMembers() != null) {
                    List<UserInfo> users = req.getMembers();
                    // Only a successful list for this room replaces the map; a null list leaves it
                    // unchanged.
                    userMap.clear();
                    for (UserInfo u : users) {
                        userMap.put(u.getUid(), u);
                    }
                }
            }
        } else if (event instanceof LiveUserInfo) {
            LiveUserInfo req = (LiveUserInfo) event;
            if (req.getResultCode() == 0) {
                notifyUserChanged(req.getUser(), BarrageEvent.ADD);
            }
        } else if (event instanceof LiveAudience) {
            LiveAudience req = (LiveAudience) event;
            if (req.getResultCode() == 0) {
                notifyUserChanged(req.getUser(), BarrageEvent.DELETE);
            }
        } else if (event instanceof LiveBrarrageList) {
            LiveBrarrageList req = (LiveBrarrageList) event;
            if (req.getResultCode() == 0) {
                List<JyLiveBrarrage> bs = req.getBrarrages();
                // Sorted by type: 1 to messages, 2 to likes, 5 to notices. Other types and other
                // live ids are dropped. Each kind goes out in one batch, only when not empty,
                // messages first.
                if (bs != null && !bs.isEmpty()) {
                    List<JyLiveBrarrage> likes = new ArrayList<>();
                    List<JyLiveBrarrage> messages = new ArrayList<>();
                    List<JyLiveBrarrage> notices = new ArrayList<>();
                    for (JyLiveBrarrage b : bs) {
                        if (b.getLiveId() == userId) {
                            if (2 == b.getMessageType()) {
                                likes.add(b);
                            } else if (5 == b.getMessageType()) {
                                notices.add(b);
                            }else if (1 == b.getMessageType()){
                                messages.add(b);
                            }
                        }
                    }
                    if (messages.size() > 0)
                        dispatchMessages(messages);
                    if (likes.size() > 0)
                        dispatchLikes(likes);
                    if (notices.size() > 0)
                        dispatchNotices(notices);
                }
            }
        }
    }
}
