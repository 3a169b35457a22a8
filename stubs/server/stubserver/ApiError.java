package stubserver;

/** An error answer of the replacement server: the envelope's "c" and "m". */
class ApiError extends Exception {

    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int BAD_SIGNATURE = 20001;
    /** The app shows its own "wrong SMS code" dialog on this one (JoinResponseTask). */
    static final int SMS_CODE_WRONG = 20004;
    /** The mobile belongs to another user; the app closes the change-mobile screen (JoinResultTask). */
    static final int MOBILE_TAKEN = 20009;
    /** Token unknown or logged out: the app shows "m" and logs out (NetErrors). */
    static final int TOKEN_INVALID = 20020;
    /** Token expired: the app shows "m" and logs out (NetErrors). */
    static final int TOKEN_EXPIRED = 20033;
    /** Not a member of the group: the app drops the pending publish (FeedProcessCenter). */
    static final int NOT_MEMBER = 40014;
    /** The group is gone: the feed detail screen closes (FeedDetailErrorRunnable). */
    static final int GROUP_GONE = 40020;
    /** The feed is deleted: the feed detail screen closes (FeedDetailErrorRunnable). */
    static final int FEED_DELETED = 80015;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
