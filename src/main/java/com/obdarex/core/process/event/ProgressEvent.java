/*
 * Reports progress under code 57347 with a state, a start time, an end time, a total size, a
 * fractional progress and a label. Only progress and label can be read back in this class; the
 * other fields have setters only.
 */
package com.obdarex.core.process.event;

public class ProgressEvent extends ResponseEntity {

    private int state;

    private long startTime;

    private long endTime;

    private long totalSize;

    /**
     * Held as a double, so fractional values are kept as given.
     */
    private double progress;

    private String label;

    public ProgressEvent() {
        super(57347);
    }

    public void setState(int status) {
        this.state = status;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setEndTime(long duration) {
        this.endTime = duration;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setTotalSize(long size) {
        this.totalSize = size;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
