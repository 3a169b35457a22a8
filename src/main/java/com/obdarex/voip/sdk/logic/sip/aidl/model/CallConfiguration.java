package com.obdarex.voip.sdk.logic.sip.aidl.model;

import com.obdarex.voip.sdk.EngineSdkSessionDirection;

/**
 * How a call was set up: its direction, both sides' group and account ids, and whether it carries
 * main video. Ids the engine doesn't know are "".
 */
public class CallConfiguration {

    private final EngineSdkSessionDirection callDirection;
    private final String localGID;
    private final String localAccountId;
    private final String remoteGID;
    private final String remoteAccountId;
    private boolean mainVideoEnabled;

    public CallConfiguration(EngineSdkSessionDirection callDirection, String localGID, String localAccountId,
            String remoteGID, String remoteAccountId, boolean mainVideoEnabled) {
        this.callDirection = callDirection;
        this.localGID = localGID;
        this.localAccountId = localAccountId;
        this.remoteGID = remoteGID;
        this.remoteAccountId = remoteAccountId;
        this.mainVideoEnabled = mainVideoEnabled;
    }

    public EngineSdkSessionDirection getCallDirection() {
        return callDirection;
    }

    public String getLocalGID() {
        return localGID;
    }

    public String getLocalAccountId() {
        return localAccountId;
    }

    public String getRemoteGID() {
        return remoteGID;
    }

    public String getRemoteAccountId() {
        return remoteAccountId;
    }

    public boolean isMainVideoEnabled() {
        return mainVideoEnabled;
    }

    /**
     * Set by the engine when the call is answered or turned into an audio call.
     */
    public void setMainVideoEnabled(boolean mainVideoEnabled) {
        this.mainVideoEnabled = mainVideoEnabled;
    }
}
