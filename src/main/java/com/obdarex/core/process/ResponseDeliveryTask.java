/*
 * Turns a World HTTP request outcome, given as an exception, a code and a message, into an empty
 * typed response. It hands that response to the matching result handler on the listener's owner.
 * The request's HttpRequestCode ordinal picks both the response class and the handler. The
 * response carries only the code, the message and the original request. It runs as a Runnable, so
 * the handler call happens on whatever thread executes it.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFeaturedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendGroupsPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchHotwordsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchResultEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldTopListsEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ResponseDeliveryTask implements Runnable {
    /**
     * The errorCode and errorMsg arguments become the resultCode and resultMsg written into the
     * response.
     */
    ResponseDeliveryTask(
            WorldResponseListener worldResponseListener,
            Exception exception, ServerHttpRequestBaseEntity request,
            int errorCode, String errorMsg) {
        this.owner = worldResponseListener;
        this.exception = exception;
        this.requestEntity = request;
        this.resultCode = errorCode;
        this.resultMsg = errorMsg;
    }

    /**
     * The WorldResponseListener whose owner field receives every handler call.
     */
    final WorldResponseListener owner;
    /**
     * Used only by the NetErrors.handleSocketTimeout call at the start of run.
     */
    final Exception exception;
    final ServerHttpRequestBaseEntity requestEntity;
    /**
     * Copied unchanged into the response; its value is not checked here.
     */
    final int resultCode;
    final String resultMsg;

    @Override
    public void run() {
        // The exception check runs before the switch, for every request code, including codes the
        // switch ignores.
        NetErrors.handleSocketTimeout(this.exception);
        // fromOrdinal maps the stored int back to the enum. For example, a request created with
        // HTTPREQUESTCODE_WORLDSEARCH.ordinal() lands in the search case and reaches
        // handleSearchResult.
        switch (HttpRequestCode.fromOrdinal(this.requestEntity.getHttpRequestCode())) {
            case HTTPREQUESTCODE_WORLDFEATUREDPULLDATA: {
                // Each case builds a response of the request's own class with the same request
                // code. It copies in the result code and message and attaches the original
                // request, so the handler can read back the parameters it was sent.
                ServerHttpResponseWorldFeaturedPullDataEntity res = new ServerHttpResponseWorldFeaturedPullDataEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                // The handler runs synchronously on this task's thread before the switch breaks.
                this.owner.owner.handleFeaturedPullDataResult(res);

                break;
            }
            // The follow-pull case mirrors the featured case and differs only in its response
            // class and handler.
            case HTTPREQUESTCODE_WORLDFOLLOWPULLDATA: {
                ServerHttpResponseWorldFollowPullDataEntity res = new ServerHttpResponseWorldFollowPullDataEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleFollowPullDataResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA: {
                ServerHttpResponseWorldRecommendPullDataEntity res = new ServerHttpResponseWorldRecommendPullDataEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleRecommendPullDataResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDRECOMMENDGROUPSPULLDATA: {
                ServerHttpResponseWorldRecommendGroupsPullDataEntity res = new ServerHttpResponseWorldRecommendGroupsPullDataEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleRecommendGroupsPullDataResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDSEARCH: {
                ServerHttpResponseWorldSearchResultEntity res = new ServerHttpResponseWorldSearchResultEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleSearchResult(res);

                break;
            }
            // Follow and follow-delete use the plain ServerHttpResponseBaseEntity rather than a
            // World-specific response class.
            case HTTPREQUESTCODE_WORLDFOLLOW: {
                ServerHttpResponseBaseEntity res =
                        new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleAddFollowResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDFOLLOWDELETE: {
                ServerHttpResponseBaseEntity res =
                        new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleFollowDeleteResult(res);

                break;
            }
            // The follow-list, notify, hot-words and top-list cases follow the same pattern, each
            // with its own response class and handler.
            case HTTPREQUESTCODE_WORLDFOLLOWLIST: {
                ServerHttpResponseWorldFollowListEntity res = new ServerHttpResponseWorldFollowListEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleFollowListResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDNOTIFY: {
                ServerHttpResponseWorldNotifyEntity res = new ServerHttpResponseWorldNotifyEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleNotifyResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDSEARCHHOTWORDS: {
                ServerHttpResponseWorldSearchHotwordsEntity res = new ServerHttpResponseWorldSearchHotwordsEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleSearchHotwordsResult(res);

                break;
            }
            case HTTPREQUESTCODE_WORLDTOPLIST: {
                ServerHttpResponseWorldTopListsEntity res = new ServerHttpResponseWorldTopListsEntity(
                        this.requestEntity.getHttpRequestCode());
                res.setResultCode(this.resultCode);
                res.setResultMsg(this.resultMsg);
                res.setRequestEntity(this.requestEntity);

                this.owner.owner.handleTopListResult(res);

                break;
            }
            // Request codes outside the World set produce no response and no handler call.
            default:
                break;
        }
    }
}
