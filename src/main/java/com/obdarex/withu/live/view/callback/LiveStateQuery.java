package com.obdarex.withu.live.view.callback;

import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.process.db.entity.UserInfo;

/**
 * The record screen's state and controls: camera, mic, flash, streaming, exit and the end of the
 * live.
 */
public interface LiveStateQuery {
    UserInfo getHostUser();
    JyLiveInit getInitInfo();
    String getLiveTitle();

    boolean isFrontCamera();
    boolean toggleMic();
    boolean toggleFlash();
    boolean flipCamera();
    boolean isLiveStarted();

    void exitRoom();
    void startStreaming();
    void endLive(UserInfo info, int viewerCount, int likeCount);
}
