/*
 * Turns a failed HTTP request into a response entity and delivers it through the same
 * message-manager callbacks that successful responses use. The caller therefore sees the failure
 * as an ordinary response carrying an error code and message. The request's code selects both the
 * entity class and the callback. The exception is first passed to NetErrors.handleSocketTimeout.
 * Request codes without a case produce no callback.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayDrawEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayMatchDeductEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayWalletInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUpdateMobileEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserBatchInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFindUserInvitesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendAddBatchEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendMobilesEntity;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Task used to report failed requests as responses.
 */
class ErrorResponseTask implements Runnable {
    /**
     * Gives access to messageManager, the target of every delivery.
     */
    final UserCallback owner;
    final Exception exception;
    /**
     * Its request code selects the case and is copied into the new entity; the request itself is
     * attached so that receivers can tell which call failed.
     */
    final ServerHttpRequestBaseEntity request;
    /**
     * This code and resultMsg are copied unchanged onto whichever entity is built.
     */
    final int resultCode;
    final String resultMsg;

    /**
     * Only stores its arguments; all work happens in run, on whichever thread executes the task.
     */
    ErrorResponseTask(final UserCallback owner, Exception exception, ServerHttpRequestBaseEntity request, int resultCode, String resultMsg) {
        this.owner = owner;
        this.exception = exception;
        this.request = request;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
    @Override
    public void run() {
        // Runs for every failure before the code is examined, including codes that fall to the
        // default branch.
        NetErrors.handleSocketTimeout(exception);

        // Example: a failed request whose code maps to HTTPREQUESTCODE_PAY_DRAW yields a
        // ServerHttpResponsePayDrawEntity that carries this task's resultCode and resultMsg and
        // the attached request, and it is handed to onPayDrawResponse.
        switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
            case HTTPREQUESTCODE_UPDATE_MOBILE:
                // Every case follows the same steps: construct with the request code, set the
                // result code, set the message, attach the request, and call the matching
                // callback.
                ServerHttpResponseUpdateMobileEntity updateMobileEntity = new ServerHttpResponseUpdateMobileEntity(request.getHttpRequestCode());
                updateMobileEntity.setResultCode(resultCode);
                updateMobileEntity.setResultMsg(resultMsg);
                updateMobileEntity.setRequestEntity(request);
                owner.messageManager.onUpdateMobileResponse(updateMobileEntity);
                break;
            case HTTPREQUESTCODE_LOGINUSERUPDATEINFO:
                // Cases without a dedicated entity class (user info update, friend confirm, friend
                // remove and weixin bind) build a plain ServerHttpResponseBaseEntity.
                ServerHttpResponseBaseEntity infoUpdateEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                infoUpdateEntity.setResultCode(resultCode);
                infoUpdateEntity.setResultMsg(resultMsg);
                infoUpdateEntity.setRequestEntity(request);
                owner.messageManager.onUserInfoUpdateResponse(infoUpdateEntity);
                break;
            case HTTPREQUESTCODE_USERBATCHINFO:
                ServerHttpResponseUserBatchInfoEntity batchInfoEntity = new ServerHttpResponseUserBatchInfoEntity(request.getHttpRequestCode());
                batchInfoEntity.setResultCode(resultCode);
                batchInfoEntity.setResultMsg(resultMsg);
                batchInfoEntity.setRequestEntity(request);
                owner.messageManager.onUserBatchInfoResponse(batchInfoEntity);
                break;
            case HTTPREQUESTCODE_FRIEND_FINDUSERINVITES:
                ServerHttpResponseUserFindUserInvitesEntity findUserInvitesEntity = new ServerHttpResponseUserFindUserInvitesEntity(request.getHttpRequestCode());
                findUserInvitesEntity.setResultCode(resultCode);
                findUserInvitesEntity.setResultMsg(resultMsg);
                findUserInvitesEntity.setRequestEntity(request);
                owner.messageManager.onFindUserInvitesResponse(findUserInvitesEntity);
                break;
            case HTTPREQUESTCODE_FRIEND_CONFIRM:
                ServerHttpResponseBaseEntity confirmResponseEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                confirmResponseEntity.setResultCode(resultCode);
                confirmResponseEntity.setResultMsg(resultMsg);
                confirmResponseEntity.setRequestEntity(request);
                owner.messageManager.onFriendConfirmResponse(confirmResponseEntity);
                break;
            case HTTPREQUESTCODE_FRIEND_LIST:
                // Built as the list-specific type, but only the base result fields are set, so any
                // list data it holds stays as the constructor left it.
                ServerHttpResponseUserFriendListEntity friendListEntity = new ServerHttpResponseUserFriendListEntity(request.getHttpRequestCode());
                friendListEntity.setResultCode(resultCode);
                friendListEntity.setResultMsg(resultMsg);
                friendListEntity.setRequestEntity(request);
                owner.messageManager.onFriendListResponse(friendListEntity);
                break;
            case HTTPREQUESTCODE_FRIEND_REMOVE:
                ServerHttpResponseBaseEntity friendRemoveEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                friendRemoveEntity.setResultCode(resultCode);
                friendRemoveEntity.setResultMsg(resultMsg);
                friendRemoveEntity.setRequestEntity(request);
                owner.messageManager.onFriendRemoveResponse(friendRemoveEntity);
                break;
            case HTTPREQUESTCODE_FRIEND_ADDBATCH:
                ServerHttpResponseUserFriendAddBatchEntity friendAddBatchEntity = new ServerHttpResponseUserFriendAddBatchEntity(request.getHttpRequestCode());
                friendAddBatchEntity.setResultCode(resultCode);
                friendAddBatchEntity.setResultMsg(resultMsg);
                friendAddBatchEntity.setRequestEntity(request);
                owner.messageManager.onFriendAddBatchResponse(friendAddBatchEntity);
                break;
            case HTTPREQUESTCODE_PAY_WEIXIN_BIND:
                ServerHttpResponseBaseEntity weixinBindEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                weixinBindEntity.setResultCode(resultCode);
                weixinBindEntity.setResultMsg(resultMsg);
                weixinBindEntity.setRequestEntity(request);
                owner.messageManager.onWeixinBindResponse(weixinBindEntity);
                break;
            case HTTPREQUESTCODE_PAY_WALLET_INFO:
                // Wallet, deduct and draw failures each get their own entity subclass, filled with
                // the same three fields.
                ServerHttpResponsePayWalletInfoEntity walletInfoEntity = new ServerHttpResponsePayWalletInfoEntity(request.getHttpRequestCode());
                walletInfoEntity.setResultCode(resultCode);
                walletInfoEntity.setResultMsg(resultMsg);
                walletInfoEntity.setRequestEntity(request);
                owner.messageManager.onPayWalletInfoResponse(walletInfoEntity);
                break;
            case HTTPREQUESTCODE_PAY_MATCH_DEDUCT:
                ServerHttpResponsePayMatchDeductEntity payMatchDeductEntity = new ServerHttpResponsePayMatchDeductEntity(request.getHttpRequestCode());
                payMatchDeductEntity.setResultCode(resultCode);
                payMatchDeductEntity.setResultMsg(resultMsg);
                payMatchDeductEntity.setRequestEntity(request);
                owner.messageManager.onPayMatchDeductResponse(payMatchDeductEntity);
                break;
            case HTTPREQUESTCODE_PAY_DRAW:
                ServerHttpResponsePayDrawEntity payDrawEntity = new ServerHttpResponsePayDrawEntity(request.getHttpRequestCode());
                payDrawEntity.setResultCode(resultCode);
                payDrawEntity.setResultMsg(resultMsg);
                payDrawEntity.setRequestEntity(request);
                owner.messageManager.onPayDrawResponse(payDrawEntity);
                break;
            case HTTPREQUESTCODE_FRIEND_MOIBLE:
                ServerHttpResponseUserFriendMobilesEntity friendMobilesEntity = new ServerHttpResponseUserFriendMobilesEntity(request.getHttpRequestCode());
                friendMobilesEntity.setResultCode(resultCode);
                friendMobilesEntity.setResultMsg(resultMsg);
                friendMobilesEntity.setRequestEntity(request);
                owner.messageManager.onFriendMobilesResponse(friendMobilesEntity);
                break;
            // For codes outside these thirteen cases, the exception is still handled above, but no
            // response is delivered, so no callback learns of the failure.
            default:
                break;
        }
    }
}
