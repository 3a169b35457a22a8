package com.obdarex.voip.sdk;

/**
 * The engine's description of a call, handed to the video filter callbacks of CallDataListener.
 */
public class EngineSdkCallInformation {
}
