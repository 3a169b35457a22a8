/*
 * Runs on FeedProcessCenter's executor for each successful HTTP response and passes the entity to
 * the FeedProcessCenter handler for its request code, which keeps that work off the HTTP thread.
 * HttpResponseCallback.onResponse queues it only when NetErrors.handleErrorCode returned false.
 * The routing matches ErrorDispatchTask case for case, so each handler sees both successes and
 * failures.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class FeedResponseDispatchTask implements Runnable {
    final HttpResponseCallback owner;
    /**
     * Passed on as the base type; each handler gets the same object the HTTP layer delivered.
     */
    final ServerHttpResponseBaseEntity entity;

    FeedResponseDispatchTask(HttpResponseCallback owner, ServerHttpResponseBaseEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void run() {
        // This is a switch on an enum, so if fromOrdinal returned null for an unknown code, the
        // switch would throw NullPointerException before any case runs.
        switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode())) {
            // Feed and topic publish share publishResponse; the handler can tell them apart by the
            // entity's request code.
            case HTTPREQUESTCODE_FEEDPUBLISH:
            case HTTPREQUESTCODE_TOPICPUBLISH:
                owner.owner.publishResponse(entity);
                break;

            // First-page and next-page pulls go to separate handlers.
            case HTTPREQUESTCODE_FEEDPULLDATA:
                owner.owner.pullDataFeedResponse(entity);
                break;

            case HTTPREQUESTCODE_FEEDPULLDATAMORE:
                owner.owner.pullDataMoreFeedResponse(entity);
                break;

            // Each MOMENT code joins its FEED counterpart here and in the cases below, so moment
            // and feed results go through one handler.
            case HTTPREQUESTCODE_MOMENTDETAIL:
            case HTTPREQUESTCODE_FEEDDETAIL:
                owner.owner.feedDetailResponse(entity);
                break;

            case HTTPREQUESTCODE_FEEDUSERLIST:
                owner.owner.feedUserListResponse(entity);
                break;
            case HTTPREQUESTCODE_MOMENTDELETE:
            case HTTPREQUESTCODE_FEEDDELETE:
                owner.owner.feedDeleteResponse(entity);
                break;

            case HTTPREQUESTCODE_MOMENTPRAISE:
            case HTTPREQUESTCODE_FEEDPRAISE:
                owner.owner.feedPraiseResponse(entity);
                break;

            case HTTPREQUESTCODE_MOMENTCOMMENT:
            case HTTPREQUESTCODE_FEEDCOMMENT:
                owner.owner.feedCommentResponse(entity);
                break;

            case HTTPREQUESTCODE_MOMENTCOMMENTDELETE:
            case HTTPREQUESTCODE_FEEDCOMMENTDELETE:
                owner.owner.feedCommentDeleteResponse(entity);
                break;

            // Share and share-out have separate handlers.
            case HTTPREQUESTCODE_FEEDSHARE:
                owner.owner.feedShareResponse(entity);
                break;
            case HTTPREQUESTCODE_FEEDSHAREOUT:
                owner.owner.feedShareOutResponse(entity);
                break;

            case HTTPREQUESTCODE_FEEDNOREAD:
                owner.owner.feedNoReadResponse(entity);
                break;

            case HTTPREQUESTCODE_FEEDREPORT:
                owner.owner.feedReportResponse(entity);
                break;

            case HTTPREQUESTCODE_FEEDTOP:
                owner.owner.feedTopResponse(entity);
                break;

            // Each topic result goes to a topic handler of its own.
            case HTTPREQUESTCODE_TOPICTODAY:
                owner.owner.topicTodayResponse(entity);
                break;

            case HTTPREQUESTCODE_TOPICHISTORY:
                owner.owner.topicHistoryResponse(entity);
                break;

            case HTTPREQUESTCODE_TOPICLIST:
                owner.owner.topicListResponse(entity);
                break;

            case HTTPREQUESTCODE_TOPICDETAIL:
                owner.owner.topicDetailResponse(entity);
                break;

            case HTTPREQUESTCODE_TOPICDELETE:
                owner.owner.topicDeleteResponse(entity);
                break;

            // Codes outside this list are dropped with no handler call.
            default:
                break;
        }
    }
}
