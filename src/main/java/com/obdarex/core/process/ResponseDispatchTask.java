/*
 * Routes a successful server HTTP response to the matching callback on the owner's message
 * manager, chosen by the request code that the response carries. Unlike ErrorResponseTask, it
 * builds no new entity and hands the received object through unchanged.
 */
package com.obdarex.core.process;

import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import com.obdarex.core.httprequest.HttpRequestCode;

/**
 * Task used for responses.
 */
class ResponseDispatchTask implements Runnable {

    final UserCallback owner;
    final ServerHttpResponseBaseEntity response;


    ResponseDispatchTask(final UserCallback owner, ServerHttpResponseBaseEntity response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // fromOrdinal turns the stored int into a HttpRequestCode constant. The thirteen constants
        // handled here are the same ones handled in ErrorResponseTask, so success and failure for
        // a given request reach the same callback.
        switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_UPDATE_MOBILE:
                // Each callback receives the same object that was passed to the constructor.
                owner.messageManager.onUpdateMobileResponse(response);
                break;
            case HTTPREQUESTCODE_LOGINUSERUPDATEINFO:
                owner.messageManager.onUserInfoUpdateResponse(response);
                break;
            case HTTPREQUESTCODE_USERBATCHINFO:
                owner.messageManager.onUserBatchInfoResponse(response);
                break;
            case HTTPREQUESTCODE_FRIEND_FINDUSERINVITES:
                owner.messageManager.onFindUserInvitesResponse(response);
                break;
            case HTTPREQUESTCODE_FRIEND_CONFIRM:
                owner.messageManager.onFriendConfirmResponse(response);
                break;
            case HTTPREQUESTCODE_FRIEND_LIST:
                owner.messageManager.onFriendListResponse(response);
                break;
            case HTTPREQUESTCODE_FRIEND_REMOVE:
                owner.messageManager.onFriendRemoveResponse(response);
                break;
            case HTTPREQUESTCODE_FRIEND_ADDBATCH:
                owner.messageManager.onFriendAddBatchResponse(response);
                break;
            case HTTPREQUESTCODE_PAY_WEIXIN_BIND:
                owner.messageManager.onWeixinBindResponse(response);
                break;
            case HTTPREQUESTCODE_PAY_WALLET_INFO:
                owner.messageManager.onPayWalletInfoResponse(response);
                break;
            case HTTPREQUESTCODE_PAY_MATCH_DEDUCT:
                owner.messageManager.onPayMatchDeductResponse(response);
                break;
            case HTTPREQUESTCODE_PAY_DRAW:
                owner.messageManager.onPayDrawResponse(response);
                break;
            case HTTPREQUESTCODE_FRIEND_MOIBLE:
                owner.messageManager.onFriendMobilesResponse(response);
                break;
            // Codes without a case are dropped and no callback runs.
            default:
                break;
        }
    }


}
