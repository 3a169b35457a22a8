/*
 * Routes a ResponseEntity to FeedProcessCenter by event id; 24578 goes to handleUploadResult.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class FeedServiceEventTask implements Runnable {
    final FeedProcessCenter owner;
    final ResponseEntity response;

    FeedServiceEventTask(FeedProcessCenter owner, ResponseEntity response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        switch (response.getEventId()) {
            // 上传结果
            case 24578:
                owner.handleUploadResult(response);
                break;
            // Every other event id is ignored, and no handler is called.
            default:
                break;
        }
    }
}
