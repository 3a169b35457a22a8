package com.obdarex.withu.live.view.callback;

import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.process.db.entity.UserInfo;

/**
 * Read access to the current room's state, plus reload, release and state updates.
 */
public interface LiveStateQuery {
    UserInfo getLiveState();
    JyLiveInit getInitInfo();
    String getRoomCode();

    boolean isHost();
    boolean isPlaying();
    boolean isCameraEnabled();
    boolean isMuted();
    boolean isPaused();

    void reloadRoom();
    void releaseRoom();
    void updateState(UserInfo info, int streamErrorCode, int audioErrorCode);
}
