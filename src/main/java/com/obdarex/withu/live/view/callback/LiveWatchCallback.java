/*
 * Callbacks a live watching flow uses to report an error, hide the preview, and pass on start and
 * end data when watching ends.
 */
package com.obdarex.withu.live.view.callback;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;

public interface LiveWatchCallback {

    void showError(String tips);
    void onWatchEnded(JyLiveWatchStart playerMeta, JyLiveEnd stopEvent);
    void hidePreview();

}
