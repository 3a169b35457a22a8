package com.obdarex.voip.sdk.api;

/**
 * Constants of the VoIP service API.
 */
public class WeaverConstants {

    /**
     * Which call service the engine signs in to.
     */
    public enum WeaverServerType {
        ES_QINJIAN_ONLINE_SERVER
    }
}
