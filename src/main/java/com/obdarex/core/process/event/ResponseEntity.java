package com.obdarex.core.process.event;

/**
 * Every subclass passes its event id to the constructor. The result code starts at 0 until it is
 * set.
 */
public class ResponseEntity {
    /**
     * This uses the runtime class, so a subclass instance gets its own simple name, for example
     * "FeedDetailResponse".
     */
    protected String tag = getClass().getSimpleName();
    private int eventId;
    private long userId;
    private String detail;
    private int resultCode;
    private String resultMsg;
    /**
     * As the scanner (CaptureActivity) reads an event: pid is the event id and isSuccess follows
     * the result code (true while it is 0); extra1 and data carry what the processor that makes
     * the event adds (the invite-code exchange sets them).
     */
    public int pid;
    public boolean isSuccess = true;
    public int extra1;
    public Object data;

    public ResponseEntity(int code) {
        eventId = code;
        pid = code;
        resultCode = 0;
    }

    public int getEventId() {
        return eventId;
    }

    public void setUserId(long user) {
        userId = user;
    }

    public void setDetail(String detail2) {
        detail = detail2;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        isSuccess = resultCode == 0;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public String toString() {
        // The detail field is not printed.
        return "ResponseEntity [TAG=" + tag + ", mEventId=" + eventId + ", mUserId=" + userId + ", mResultCode=" + resultCode + ", " +
                "mResultMsg="
                + resultMsg + "]";
    }
}
