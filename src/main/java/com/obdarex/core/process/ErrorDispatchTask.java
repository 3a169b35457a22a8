/*
 * Runs on FeedProcessCenter's executor after an HTTP request fails, and turns the failure into a
 * response object so that it reaches the same FeedProcessCenter handler a success would. It builds
 * the entity class tied to the request's code, sets only the error code, the message and the
 * original request, and then calls the handler. The codes it handles are the same ones
 * FeedResponseDispatchTask routes, so every code with a success handler also gets a failure call.
 * HttpResponseCallback.onFailure creates it and queues it, and run does all the work.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedCommentEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedNoReadEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPraiseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPublishEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataMoreEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedShareEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedShareOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedUserListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicFeedListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicHistoryEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicTodayEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ErrorDispatchTask implements Runnable {
    /**
     * The HTTP callback that queued this task; its own owner is the FeedProcessCenter whose
     * response handlers are called.
     */
    final HttpResponseCallback owner;
    final Exception exception;
    final ServerHttpRequestBaseEntity request;
    /**
     * Error code and message from onFailure, copied onto whichever response entity run builds.
     */
    final int resultCode;
    final String resultMsg;

    ErrorDispatchTask(HttpResponseCallback owner, Exception e, ServerHttpRequestBaseEntity r, int code, String msg) {
        this.owner = owner;
        this.exception = e;
        this.request = r;
        this.resultCode = code;
        this.resultMsg = msg;
    }

    @Override
    public void run() {
        // Runs before the switch, so it happens for every failure, including request codes the
        // switch ignores.
        NetErrors.handleSocketTimeout(exception);

        // Maps the request's int code back to HttpRequestCode. The built entity keeps the int
        // code, so a handler shared by two cases can still tell them apart.
        switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
            // Feed and topic publish failures both reach publishResponse as a FeedPublish entity;
            // a failed TOPICPUBLISH, for example, keeps the TOPICPUBLISH code on that entity.
            case HTTPREQUESTCODE_FEEDPUBLISH:
            case HTTPREQUESTCODE_TOPICPUBLISH: {
                ServerHttpResponseFeedPublishEntity entity = new ServerHttpResponseFeedPublishEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                // Attaching the request lets the handler see which call failed, since nothing else
                // besides the code and message is set.
                entity.setRequestEntity(request);
                // This is the same handler the success path in FeedResponseDispatchTask uses, so
                // the handler must also accept an entity that carries only error fields.
                owner.owner.publishResponse(entity);
                break;
            }
            // Pull and pull-more have separate entity types and handlers, so a failed first page
            // and a failed next page are reported apart.
            case HTTPREQUESTCODE_FEEDPULLDATA: {
                ServerHttpResponseFeedPullDataEntity entity = new ServerHttpResponseFeedPullDataEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.pullDataFeedResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_FEEDPULLDATAMORE: {
                ServerHttpResponseFeedPullDataMoreEntity entity = new ServerHttpResponseFeedPullDataMoreEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.pullDataMoreFeedResponse(entity);
                break;
            }
            // Moment and feed detail share one entity type and handler; the request code kept on
            // the entity separates them.
            case HTTPREQUESTCODE_FEEDDETAIL:
            case HTTPREQUESTCODE_MOMENTDETAIL: {
                ServerHttpResponseFeedDetailEntity entity = new ServerHttpResponseFeedDetailEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedDetailResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_FEEDUSERLIST: {
                ServerHttpResponseFeedUserListEntity entity = new ServerHttpResponseFeedUserListEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedUserListResponse(entity);
                break;
            }
            // Delete, praise and comment each pair a MOMENT code with a FEED code under one entity
            // type and one handler.
            case HTTPREQUESTCODE_MOMENTDELETE:
            case HTTPREQUESTCODE_FEEDDELETE: {
                ServerHttpResponseFeedDeleteEntity entity = new ServerHttpResponseFeedDeleteEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedDeleteResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_MOMENTPRAISE:
            case HTTPREQUESTCODE_FEEDPRAISE: {
                ServerHttpResponseFeedPraiseEntity entity = new ServerHttpResponseFeedPraiseEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedPraiseResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_MOMENTCOMMENT:
            case HTTPREQUESTCODE_FEEDCOMMENT: {
                ServerHttpResponseFeedCommentEntity entity = new ServerHttpResponseFeedCommentEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedCommentResponse(entity);
                break;
            }
            // Comment deletion uses the base response entity rather than a dedicated subclass.
            case HTTPREQUESTCODE_MOMENTCOMMENTDELETE:
            case HTTPREQUESTCODE_FEEDCOMMENTDELETE: {
                ServerHttpResponseBaseEntity entity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedCommentDeleteResponse(entity);
                break;
            }
            // Share and share-out stay separate, each with its own entity type and handler.
            case HTTPREQUESTCODE_FEEDSHARE: {
                ServerHttpResponseFeedShareEntity entity = new ServerHttpResponseFeedShareEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedShareResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_FEEDSHAREOUT: {
                ServerHttpResponseFeedShareOutEntity entity = new ServerHttpResponseFeedShareOutEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedShareOutResponse(entity);
                break;
            }
            // FEEDNOREAD failures reach feedNoReadResponse as a FeedNoRead entity.
            case HTTPREQUESTCODE_FEEDNOREAD: {
                ServerHttpResponseFeedNoReadEntity entity = new ServerHttpResponseFeedNoReadEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedNoReadResponse(entity);
                break;
            }

            // Report and top, like comment delete and topic delete, use the base entity, so their
            // handlers can read only the result fields and the request.
            case HTTPREQUESTCODE_FEEDREPORT:{
                ServerHttpResponseBaseEntity entity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedReportResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_FEEDTOP:{
                ServerHttpResponseBaseEntity entity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.feedTopResponse(entity);
                break;
            }

            // Each of the four topic queries has its own entity type and a matching topic handler.
            case HTTPREQUESTCODE_TOPICTODAY:{
                ServerHttpResponseTopicTodayEntity entity = new ServerHttpResponseTopicTodayEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.topicTodayResponse(entity);
                break;
            }

            case HTTPREQUESTCODE_TOPICHISTORY:{
                ServerHttpResponseTopicHistoryEntity entity = new ServerHttpResponseTopicHistoryEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.topicHistoryResponse(entity);
                break;
            }

            case HTTPREQUESTCODE_TOPICLIST:{
                ServerHttpResponseTopicFeedListEntity entity = new ServerHttpResponseTopicFeedListEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.topicListResponse(entity);
                break;
            }

            case HTTPREQUESTCODE_TOPICDETAIL:{
                ServerHttpResponseTopicDetailEntity entity = new ServerHttpResponseTopicDetailEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.topicDetailResponse(entity);
                break;
            }

            // Topic delete uses the base entity, the same as comment delete.
            case HTTPREQUESTCODE_TOPICDELETE:
            {
                ServerHttpResponseBaseEntity entity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(request);
                owner.owner.topicDeleteResponse(entity);
                break;
            }

            // Any other code is dropped: no handler is told, and the request gets no failure
            // response through this path.
            default:
                break;
        }

    }
}
