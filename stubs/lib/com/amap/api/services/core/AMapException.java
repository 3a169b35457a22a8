// Stand-in for the AMap search SDK (not served by any registry): an error with a code, 0 meaning
// none. Written from the app's callers.
package com.amap.api.services.core;

public class AMapException extends Exception {

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
