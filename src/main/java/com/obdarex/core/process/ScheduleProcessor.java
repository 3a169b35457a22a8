/*
 * Runs the month-schedule request in three hops. onMessage queues a ScheduleRequestTask on the
 * executor, and requestScheduleByMonth sends the HTTP call on secondaryExecutor.
 * ScheduleResponseListener then queues the outcome back on the executor for
 * handleScheduleResponse, which posts it with dispatchEvent.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.event.MonthScheduleResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleFindByMonthEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * Handles the month-schedule request under message code 32769. It sends the request over HTTP and
 * posts the result back as a MonthScheduleResponse.
 */
public class ScheduleProcessor extends BaseProcessor {
    static final String TAG = ScheduleProcessor.class.getSimpleName();
    /**
     * One listener instance is shared by every request this processor sends.
     */
    private HttpCallback responseListener;

    public ScheduleProcessor(Context context, long uid, ProcessCallback processCallback) {
        super(context, uid, processCallback);

        this.responseListener = new ScheduleResponseListener(this);
    }

    @Override
    protected void onReset() {
        super.onReset();
    }

    @Override
    protected void initFields() {
        // Adds 32769 to the inherited messageCodes collection; it is the same code that
        // ScheduleRequestTask switches on.
        this.messageCodes.add(32769);
    }

    @Override
    public void onMessage(RequestBundle requestBundle) {
        // A null bundle is ignored; the work itself runs later on the executor.
        if (requestBundle != null) {
            executor.execute(new ScheduleRequestTask(this, requestBundle));
        }
    }

    /**
     * Reads gid and time from the bundle and stores them as boxed longs in the request params,
     * where handleScheduleResponse later reads time back.
     */
    final void requestScheduleByMonth(RequestBundle requestBundle) {
        long groupId = requestBundle.getGroupId();
        long time = requestBundle.getTime();

        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_SCHEDULEFINDBYMONTH.ordinal());
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("gid", groupId);
        postParams.put("time", time);

        requestEntity.setRequestParams(postParams);

        // Sent on secondaryExecutor; results arrive through responseListener.
        HttpRequestHelper.send(this.secondaryExecutor, requestEntity, this.responseListener);
    }

    void handleScheduleResponse(ServerHttpResponseBaseEntity entity) {
        // Other response types are ignored and nothing is dispatched.
        if (entity instanceof ServerHttpResponseScheduleFindByMonthEntity) {
            ServerHttpResponseScheduleFindByMonthEntity schedules = (ServerHttpResponseScheduleFindByMonthEntity) entity;

            MonthScheduleResponse listResponse = new MonthScheduleResponse();
            listResponse.setUserId(this.userId);
            // On a non-zero result code the response is still dispatched with only the user id
            // set, so listeners get a response even on failure.
            if (schedules.getResultCode() == 0) {
                // Parsing through toString accepts the stored value whether it is a Long or a
                // numeric String. The time ends up in the time field of the response.
                long time = Long.valueOf(entity.getRequestEntity().getRequestParams().get("time").toString());
                listResponse.setSchedules((schedules.getSchedules()));
                listResponse.setTime(time);
            }

            dispatchEvent(listResponse);
        }
    }
}
