/*
 * Control actions a live player screen exposes: publishing, closing, switching camera and toggling
 * location.
 */
package com.obdarex.withu.live.view.callback;

public interface LivePlayerControl {
    void requestPublish();
    void closeLive();

    void switchCamera();
    void toggleLocation();
}
