package com.obdarex.withu.voip.refactor;

/**
 * Base for the screens of an answered call (audio and video). Such a call can leave the call
 * screen for the floating window and goes on there.
 */
public abstract class MVoipSessionFragment extends MVoipBaseFragment {

    /**
     * Closes the call screen and shows the call in the floating window and a notification.
     */
    public abstract void minimizeToFloatWindow();

    /**
     * Called when Home or Recents leaves the call screen during the session: the call goes on in
     * the floating window.
     */
    public void onCallScreenLeft() {
        minimizeToFloatWindow();
    }
}
