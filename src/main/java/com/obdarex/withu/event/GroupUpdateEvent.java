package com.obdarex.withu.event;

/**
 * Progress of an album upload: progress of max photos of the album are done.
 */
public class GroupUpdateEvent {
    private final long groupId;
    private final long albumId;
    private final int progress;
    private final int max;

    public GroupUpdateEvent(long groupId, long albumId, int progress, int max) {
        this.groupId = groupId;
        this.albumId = albumId;
        this.progress = progress;
        this.max = max;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }
}
