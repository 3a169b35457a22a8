/*
 * Download event whose event id the caller supplies, unlike the fixed-id responses beside it. It
 * records an id, local path, kind, state, progress and file name, but only id, path and state have
 * getters.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.types.MediaFormatUtil.EmotionKind;

public class DownloadResponse extends ResponseEntity {
    private String downloadId;
    private String localPath;
    private EmotionKind mediaKind;
    private DownloadState downloadState;
    private int progress;
    private String fileName;

    /**
     * Three states a download event can report. downloadState stays null until setDownloadState
     * runs.
     */
    public enum DownloadState {
        Progress,
        Finished,
        Failed,
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMediaKind(EmotionKind mediaKind) {
        this.mediaKind = mediaKind;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Prints only id, path and state. For example, id "a1", path "/x" and Finished give
     * "mDownloadId=a1;mLocalPath=/x;mDownloadState=Finished;", and unset fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("mDownloadId=").append(downloadId).append(";");
        ret.append("mLocalPath=").append(localPath).append(";");
        ret.append("mDownloadState=").append(downloadState).append(";");
        return ret.toString();
    }

    /**
     * The same class can serve several event ids, because the id is chosen per instance.
     */
    public DownloadResponse(int eventId) {
        super(eventId);
    }
}
