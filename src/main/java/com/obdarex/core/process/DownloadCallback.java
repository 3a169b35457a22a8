/*
 * Turns DownloadTask results into events for RadioDownloadManager. On each finish it drops a radio
 * entry from the manager's download map and sends a DownloadResponse with code 20482 through
 * dispatchEvent. onProgress is empty, so no progress events are sent.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.DownloadResponse;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.http.DownloadTask;

class DownloadCallback implements DownloadTask.Callback {

    final RadioDownloadManager owner;

    DownloadCallback(RadioDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(String requestCode, Object kind, long last, long max, int progress) {
    }

    @Override
    public void onDownloadFinished(String requestCode, Object kind, boolean ok, String path, int count, String errMsg) {
        final MediaFormatUtil.EmotionKind kindValue = (MediaFormatUtil.EmotionKind) kind;
        // Only radio downloads are kept in the map, and this takes the same lock as startDownload,
        // stopDownload and destroy.
        if (kindValue == MediaFormatUtil.EmotionKind.RADIO) {
            synchronized (owner.downloads) {
                owner.downloads.remove(requestCode);
            }
        }
        DownloadResponse response = new DownloadResponse(20482);
        response.setUserId(owner.userId);
        response.setDownloadId(requestCode);
        response.setLocalPath(path);
        response.setMediaKind(kindValue);
        response.setProgress(count);
        response.setFileName(errMsg);

        // A failed download is still dispatched, with whatever path and count were passed in.
        if (ok) {
            response.setDownloadState(DownloadResponse.DownloadState.Finished);
        } else {
            response.setDownloadState(DownloadResponse.DownloadState.Failed);
        }
        owner.dispatchEvent(response);
    }

}
