/*
 * Runs on the schedule processor's executor and sends the HTTP request for request type 32769; any
 * other type does nothing.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

class ScheduleRequestTask implements Runnable {

    ScheduleRequestTask(ScheduleProcessor processor, RequestBundle requestBundle) {
        this.processor = processor;
        this.request = requestBundle;
    }

    final ScheduleProcessor processor;
    final RequestBundle request;

    @Override
    public void run() {
        // The bundle's request type, not the message code list, selects the action.
        switch (this.request.getRequestType()) {
            case 32769:
                this.processor.requestScheduleByMonth(this.request);
                break;
            default:
                break;
        }
    }
}
