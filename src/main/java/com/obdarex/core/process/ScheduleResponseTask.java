/*
 * Forwards a response that passed the NetErrors check to the processor's handler, running on the
 * processor's executor.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ScheduleResponseTask implements Runnable {

    ScheduleResponseTask(ScheduleResponseListener listener, ServerHttpResponseBaseEntity response) {
        this.listener = listener;
        this.response = response;
    }

    final ScheduleResponseListener listener;
    final ServerHttpResponseBaseEntity response;

    @Override
    public void run() {
        // The response's own request code decides; codes other than the month-schedule one are
        // dropped.
        switch (HttpRequestCode.fromOrdinal(this.response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_SCHEDULEFINDBYMONTH:
                this.listener.owner.handleScheduleResponse(this.response);
                break;
            default:
                break;
        }
    }
}
