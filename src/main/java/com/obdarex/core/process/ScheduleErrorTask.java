/*
 * Turns a failed month-schedule HTTP request into a ServerHttpResponseScheduleFindByMonthEntity
 * that carries only the failure code, the message and the original request. It passes that entity
 * to the schedule processor, so failures go through the same handler as responses.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleFindByMonthEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

class ScheduleErrorTask implements Runnable {

    ScheduleErrorTask(ScheduleResponseListener listener, ServerHttpRequestBaseEntity request,
            int errorCode, String errorMsg) {
        this.listener = listener;
        this.request = request;
        this.resultCode = errorCode;
        this.resultMsg = errorMsg;
    }

    final ScheduleResponseListener listener;
    final ServerHttpRequestBaseEntity request;
    final int resultCode;
    final String resultMsg;

    @Override
    public void run() {
        // Only the month-schedule code is handled; any other request code is dropped. With a
        // non-zero code, handleScheduleResponse posts a MonthScheduleResponse without schedules or
        // time.
        switch (HttpRequestCode.fromOrdinal(this.request.getHttpRequestCode())) {
            case HTTPREQUESTCODE_SCHEDULEFINDBYMONTH:{
                ServerHttpResponseScheduleFindByMonthEntity response = new ServerHttpResponseScheduleFindByMonthEntity(
                        this.request.getHttpRequestCode());
                response.setResultCode(this.resultCode);
                response.setResultMsg(this.resultMsg);
                response.setRequestEntity(this.request);

                this.listener.owner.handleScheduleResponse(response);

                break;
            }
            default:
                break;
        }
    }
}
