/*
 * Maps a RequestBundle's request type to one WorldDataController request method and calls it on
 * the thread running this task.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

class WorldDispatchTask implements Runnable {
    WorldDispatchTask(WorldDataController worldProcessHandler,
            RequestBundle requestBundle) {
        this.processor = worldProcessHandler;
        this.request = requestBundle;
    }

    /**
     * Every case passes the whole bundle on, so each request method reads its own parameters from
     * it.
     */
    final WorldDataController processor;
    final RequestBundle request;

    @Override
    public void run() {
        // Each known type calls exactly one method. The cases are not in numeric order, but only
        // the matched value matters: a bundle of type 36870 calls requestTopList, while 36869
        // calls requestSearchHotwords.
        switch (this.request.getRequestType()) {
            case 36865: {
                this.processor.requestSearch(this.request);
                break;
            }
            case 36866: {
                this.processor.requestFollow(this.request);
                break;
            }
            case 36867: {
                this.processor.requestFollowDelete(this.request);
                break;
            }
            case 36868: {
                this.processor.requestFollowList(this.request);
                break;
            }
            case 36871: {
                this.processor.requestNotify(this.request);
                break;
            }
            case 36872: {
                this.processor.requestFeaturedPullData(this.request);
                break;
            }
            case 36873: {
                this.processor.requestFollowPullData(this.request);
                break;
            }
            case 36874: {
                this.processor.requestRecommendPullData(this.request);
                break;
            }
            case 36875: {
                this.processor.requestRecommendGroupsPullData(this.request);
                break;
            }
            case 36870: {
                this.processor.requestTopList(this.request);
                break;
            }
            case 36869: {
                this.processor.requestSearchHotwords(this.request);
                break;
            }
            // Unknown types are ignored without logging, so a type that is not listed here never
            // reaches the controller.
            default:
                break;
        }
    }
}
