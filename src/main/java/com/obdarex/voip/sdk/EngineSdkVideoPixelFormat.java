package com.obdarex.voip.sdk;

/**
 * Pixel layout of video frames handed to or by the engine.
 */
public enum EngineSdkVideoPixelFormat {
    ES_PIXEL_FORMAT_NV21
}
