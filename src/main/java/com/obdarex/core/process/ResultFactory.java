package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

class ResultFactory {

    /**
     * Copies the request's identify id and user id, so a result can be matched back to its
     * request.
     */
    public static ResultInfo fromSource(RequestBundle req) {
        ResultInfo result = new ResultInfo();
        result.text = req.getRequestIdentifyId();
        result.userId = req.getUid();
        return result;
    }

    /**
     * This never returns null. Null or any non-ResultInfo input yields a fresh instance whose text
     * is null.
     */
    public static ResultInfo cast(Object response) {
        if (response instanceof ResultInfo) {
            return (ResultInfo) response;
        }
        return new ResultInfo();
    }
}
