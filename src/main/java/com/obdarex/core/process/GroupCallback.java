/*
 * Receives the results of GroupManager's HTTP requests and hands them to the manager's executor,
 * so every handler runs there rather than on the thread that delivered the result. onResponse
 * first lets NetErrors consume the result code. Anything left is matched by its request code and
 * passed to one onXxxResponse method of the manager. onFailure wraps the request, code, message
 * and exception in a GroupHttpResponseTask instead. Both paths read the manager's executor at call
 * time, so a manager whose executor is null or shut down loses the result.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Moves the HTTP results of GroupManager onto its executor. An answer goes to the handler of its
 * request code; a failure is turned into an empty answer by GroupHttpResponseTask.
 */
class GroupCallback implements HttpCallback {
    /**
     * The manager owns both the executor the results are posted to and the tag used when posting
     * fails. One callback serves all of its request codes.
     */
    final GroupManager manager;

    GroupCallback(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(final ServerHttpResponseBaseEntity response) {
        // A result code that NetErrors handles stops here.
        if (NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
            return;
        }
        // The switch runs inside the task, not here, so decoding the request code and calling the
        // manager's handler both happen on the manager's executor.
        execute(new Runnable() {
            @Override
            public void run() {
                // The response carries the request code as an int ordinal, and fromOrdinal maps it
                // back to the enum. The ordinal used when the request was built must therefore
                // match the one decoded here.
                switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
                    case HTTPREQUESTCODE_GROUPCREATEGROUP:
                        manager.onCreateGroupResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPFINDUSERINVITES:
                        manager.onFindUserInviteResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPOPENTAGS:
                        manager.onTagListResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPAUDIT:
                        manager.onAuditResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPMASTERAPPOINT:
                        manager.onRemoveMemberResponse(response);
                        break;
                    case HTTPREQUESTCODE_BATCHIGNORE:
                        manager.onBatchIgnoreResponse(response);
                        break;
                    case HTTPREQUESTCODE_REJECT_GROUPUSER:
                        manager.onRejectResponse(response);
                        break;
                    case HTTPREQUESTCODE_INVITECONFIRMINVITE:
                        manager.onInviteConfirmResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPINVITECODE:
                        manager.onInviteCodeResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPINVITEUIDS:
                        manager.onGenericResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPINVITEUSERID:
                        manager.onInviteUserResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPINVITEMOBILES:
                        manager.onInviteMobilesResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPINVITEMOBILE:
                        manager.onInviteByMobileResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPFINDGROUPUSERS:
                        manager.onFindGroupUsersResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPGETGROUPINFO:
                        manager.onGroupInfoResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPGETGROUPEXTRA:
                        manager.onGroupExtraResponse(response);
                        break;
                    case HTTPREQUESTCODE_FINDGROUPS:
                        manager.onFindGroupsResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPDROPOUT:
                        manager.onDropOutResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUPCONFIGGROUP:
                        manager.onConfigGroupResponse(response);
                        break;
                    case HTTPREQUESTCODE_APPLYPUBLICGROUP:
                        manager.onApplyPublicResponse(response);
                        break;
                    case HTTPREQUESTCODE_INVITECODEGEN:
                        manager.onInviteCodeGenResponse(response);
                        break;
                    case HTTPREQUESTCODE_INVITECODEEXCHANGE:
                        manager.onInviteCodeExchangeResponse(response);
                        break;
                    case HTTPREQUESTCODE_WECHAT_INVITECONFIRM:
                        manager.onInviteWeChatResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUP_ADMINGRANT:
                        manager.onAdminGrantResponse(response);
                        break;
                    case HTTPREQUESTCODE_GROUP_ADMINREVOKE:
                        manager.onAdminRevokeResponse(response);
                        break;
                    // A request code without a case here gets no handler, and the response is
                    // dropped without a log line.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
        // Unlike onResponse, a failure is not screened by NetErrors first; it is queued whenever
        // an executor is present. The task is given this callback so that it can reach the
        // manager.
        execute(new GroupHttpResponseTask(this, e, request, resultCode, resultMsg));
    }

    /**
     * With no executor, or one shut down, the result is dropped and only logged.
     */
    private void execute(Runnable task) {
        // The null check covers a manager without an executor. The catch covers execute throwing,
        // for example a RejectedExecutionException from an ExecutorService after shutdown. In
        // either case the task is never run.
        if (manager.executor != null) {
            try {
                manager.executor.execute(task);
            } catch (Exception ex) {
                Logger.error(manager.tag, "grouppc shutdown!");
            }
        }
    }
}
