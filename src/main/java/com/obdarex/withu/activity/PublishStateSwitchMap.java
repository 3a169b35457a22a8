/*
 * Maps each UploadProgressEvent.State ordinal to a case number (Failed to 1, Finished to 2, every
 * other state to 0), so a switch can branch on sMap[state.ordinal()].
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.UploadProgressEvent;

class PublishStateSwitchMap {
  static final int[] sMap = new int[UploadProgressEvent.State.values().length];

  static {
    try {
      sMap[UploadProgressEvent.State.Failed.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      sMap[UploadProgressEvent.State.Finished.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
