/*
 * Packs one download request into an object whose fields are all final and fixed in the
 * constructor, so it cannot change after it is built.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.types.MediaFormatUtil;

/**
 * Starts (327681) or stops (327682) one download of the given kind into savePath.
 */
public class DownloadCommand extends RequestBundle {
    private final String downloadId;
    private final String url;
    private final String savePath;
    private final MediaFormatUtil.EmotionKind kind;

    public DownloadCommand(int type, String downloadId, String url, String savePath, MediaFormatUtil.EmotionKind kind) {
        // The caller picks the start or stop code, and any other int is passed on unchecked.
        super(type);
        this.downloadId = downloadId;
        this.url = url;
        this.savePath = savePath;
        this.kind = kind;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public MediaFormatUtil.EmotionKind getKind() {
        return kind;
    }
}
