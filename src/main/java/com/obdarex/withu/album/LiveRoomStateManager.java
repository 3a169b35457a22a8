package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.event.ItemPosition;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks the current live room and a pending one. Listeners sit in a WeakHashMap, so each must be
 * strongly held elsewhere or it can disappear without being removed.
 */
public class LiveRoomStateManager implements ProcessListener {
    private static LiveRoomStateManager instance = null;

    private Map<RoomStateListener, Integer> listeners = new WeakHashMap<>();

    private LiveInfo currentRoom;
    private LiveInfo pendingRoom;
    /**
     * Id of the last room closed or cleared. A position-1 item with this id is not taken as
     * current again.
     */
    private long lastRoomId = 0;

    public static LiveRoomStateManager getInstance() {
        if (instance == null) {
            instance = new LiveRoomStateManager();
        }
        return instance;
    }

    private LiveRoomStateManager() {
        ProcessManager.getInstance().addListener(1114127, this);
        LiveCommandSender.requestGroupLive();
    }

    public void release() {
        if (instance != null) {
            ProcessManager.getInstance().removeListener(1114127, instance);
            listeners.clear();
            instance = null;
        }
    }

    /**
     * The new listener, and every other registered one, is told the current state at once.
     */
    public synchronized void addListener(RoomStateListener listener) {
        if (listener != null) {
            listeners.put(listener, 0);
            notifyListeners();
        }
    }

    public synchronized void removeListener(RoomStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        if (listeners.size() > 0) {
            for (RoomStateListener listener : listeners.keySet()) {
                if (listener != null)
                    listener.onRoomChanged(currentRoom, pendingRoom);
            }
        }
    }

    public void onRoomClosed(long roomId) {
        if (currentRoom != null && currentRoom.getLiveId() == roomId) {
            lastRoomId = currentRoom.getLiveId();
            currentRoom = null;
            notifyListeners();
        }
    }

    public void clearRoom() {
        // Keeps the old lastRoomId when there is no current room.
        lastRoomId = currentRoom != null ? currentRoom.getLiveId() : lastRoomId;
        currentRoom = null;
        notifyListeners();
    }
    public void clearPending() {
        pendingRoom = null;
        notifyListeners();
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity responseEntity) {
        if (responseEntity.getResultCode() == 0) {
            if (responseEntity instanceof ItemPosition) {
                ItemPosition position = (ItemPosition) responseEntity;
                // Position 1 fills the current room only while none is set. Position 2 always
                // replaces the pending room, even with null. Listeners are notified either way.
                if (currentRoom == null && position.getItem() != null && position.getItem().getLiveId() != lastRoomId
                        && position.getPosition() == 1) {
                    currentRoom = position.getItem();
                } else if (position.getPosition() == 2) {
                    pendingRoom = position.getItem();
                }
                notifyListeners();

            }
        }
    }

    public interface RoomStateListener {
        void onRoomChanged(LiveInfo currentRoom, LiveInfo pendingRoom);
    }
}
