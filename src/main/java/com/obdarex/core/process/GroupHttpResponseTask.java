/*
 * Turns the outcome of a group HTTP request into a typed response entity and delivers it to one
 * GroupManager callback, reached through owner.manager. The task first hands the stored exception
 * to NetErrors.handleSocketTimeout. It then maps the request's integer code to an HttpRequestCode
 * with fromOrdinal and switches on it. Each handled case builds a fresh entity from that same
 * integer, copies in the stored result code, message and original request, and passes it to the
 * matching response method. Codes that are not handled deliver nothing. Only code, message and
 * request are filled here; no response body is read.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupCreateGroupEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupDropOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupUsersEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindUserInviteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteConfirmEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeExchangeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeGenEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteWeChatEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class GroupHttpResponseTask implements Runnable {
    /**
     * Passed to NetErrors.handleSocketTimeout at the start of run and not copied into the response
     * entity, so callbacks see only the code and message.
     */
    final Exception exception;
    final GroupCallback owner;
    /**
     * Original request; its getHttpRequestCode() both selects the switch case and seeds each
     * response entity, and it is attached to every entity delivered.
     */
    final ServerHttpRequestBaseEntity requestEntity;
    /**
     * Copied unchanged into the entity's result code for every handled request type.
     */
    final int resultCode;
    /**
     * Copied unchanged into the entity's result message; this task never reads or edits it.
     */
    final String resultMsg;

    /**
     * Only stores the arguments; nothing is delivered until run executes, and the final fields
     * keep the values fixed in between.
     */
    GroupHttpResponseTask(GroupCallback group, Exception exc, ServerHttpRequestBaseEntity request, int code, String message) {
        this.owner = group;
        this.exception = exc;
        this.requestEntity = request;
        this.resultCode = code;
        this.resultMsg = message;
    }

    public void run() {
        // Runs before the switch, so it applies to every response, including request codes that
        // fall to default and reach no callback.
        NetErrors.handleSocketTimeout(this.exception);
        // Example: if getHttpRequestCode() returns the ordinal of HTTPREQUESTCODE_GROUPDROPOUT,
        // fromOrdinal yields that constant, the same int is passed to the drop-out entity
        // constructor, and onDropOutResponse is the only callback invoked.
        switch (HttpRequestCode.fromOrdinal(this.requestEntity.getHttpRequestCode())) {
            // Every case follows the same pattern: build an entity from the request code, set the
            // result code, message and request, call one manager method, then return. A new case
            // that skips a setter leaves that field unset for its callback.
            case HTTPREQUESTCODE_GROUPCREATEGROUP:
                ServerHttpResponseGroupCreateGroupEntity responseGroupCreateGroupEntity = new ServerHttpResponseGroupCreateGroupEntity(this.requestEntity.getHttpRequestCode());
                responseGroupCreateGroupEntity.setResultCode(this.resultCode);
                responseGroupCreateGroupEntity.setResultMsg(this.resultMsg);
                // Keeps the originating request reachable from the response it produced.
                responseGroupCreateGroupEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onCreateGroupResponse(responseGroupCreateGroupEntity);
                return;
            // Results of finding a user's invites use the find-user-invite entity and reach
            // onFindUserInviteResponse.
            case HTTPREQUESTCODE_GROUPFINDUSERINVITES:
                ServerHttpResponseGroupFindUserInviteEntity responseGroupFindUserInviteEntity = new ServerHttpResponseGroupFindUserInviteEntity(this.requestEntity.getHttpRequestCode());
                responseGroupFindUserInviteEntity.setResultCode(this.resultCode);
                responseGroupFindUserInviteEntity.setResultMsg(this.resultMsg);
                responseGroupFindUserInviteEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onFindUserInviteResponse(responseGroupFindUserInviteEntity);
                return;
            // The open-tags request code is answered with the tag-list entity, so the case name
            // and the entity name differ.
            case HTTPREQUESTCODE_GROUPOPENTAGS:
                ServerHttpResponseGroupTagListEntity responseGroupTagListEntity = new ServerHttpResponseGroupTagListEntity(this.requestEntity.getHttpRequestCode());
                responseGroupTagListEntity.setResultCode(this.resultCode);
                responseGroupTagListEntity.setResultMsg(this.resultMsg);
                responseGroupTagListEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onTagListResponse(responseGroupTagListEntity);
                return;
            // Audit results use the plain base entity, so onAuditResponse gets only the code,
            // message and request.
            case HTTPREQUESTCODE_GROUPAUDIT:
                ServerHttpResponseBaseEntity responseAuditEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseAuditEntity.setResultCode(this.resultCode);
                responseAuditEntity.setResultMsg(this.resultMsg);
                responseAuditEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onAuditResponse(responseAuditEntity);
                return;
            // Master-appoint results also use the plain base entity.
            case HTTPREQUESTCODE_GROUPMASTERAPPOINT:
                ServerHttpResponseBaseEntity responseMasterAppointEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseMasterAppointEntity.setResultCode(this.resultCode);
                responseMasterAppointEntity.setResultMsg(this.resultMsg);
                responseMasterAppointEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onRemoveMemberResponse(responseMasterAppointEntity);
                return;
            // Batch-ignore results use the base entity and go to onBatchIgnoreResponse.
            case HTTPREQUESTCODE_BATCHIGNORE:
                ServerHttpResponseBaseEntity responseIgnoreBatchEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseIgnoreBatchEntity.setResultCode(this.resultCode);
                responseIgnoreBatchEntity.setResultMsg(this.resultMsg);
                responseIgnoreBatchEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onBatchIgnoreResponse(responseIgnoreBatchEntity);
                return;
            // Rejecting a group user uses the base entity; onRejectResponse is its only recipient.
            case HTTPREQUESTCODE_REJECT_GROUPUSER:
                ServerHttpResponseBaseEntity response4RejectUser = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                response4RejectUser.setResultCode(this.resultCode);
                response4RejectUser.setResultMsg(this.resultMsg);
                response4RejectUser.setRequestEntity(this.requestEntity);
                this.owner.manager.onRejectResponse(response4RejectUser);
                return;
            // Invite confirmations have a dedicated entity subclass.
            case HTTPREQUESTCODE_INVITECONFIRMINVITE:
                ServerHttpResponseGroupInviteConfirmEntity responseInviteConfirmEntity = new ServerHttpResponseGroupInviteConfirmEntity(this.requestEntity.getHttpRequestCode());
                responseInviteConfirmEntity.setResultCode(this.resultCode);
                responseInviteConfirmEntity.setResultMsg(this.resultMsg);
                responseInviteConfirmEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteConfirmResponse(responseInviteConfirmEntity);
                return;
            // Invite-code results use the base entity, unlike INVITECODEGEN below, which has its
            // own subclass.
            case HTTPREQUESTCODE_GROUPINVITECODE:
                ServerHttpResponseBaseEntity responseInviteCodeEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseInviteCodeEntity.setResultCode(this.resultCode);
                responseInviteCodeEntity.setResultMsg(this.resultMsg);
                responseInviteCodeEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteCodeResponse(responseInviteCodeEntity);
                return;
            // Invites by uids go to onGenericResponse rather than to an invite-specific callback.
            case HTTPREQUESTCODE_GROUPINVITEUIDS:
                ServerHttpResponseBaseEntity responseInviteUidsEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseInviteUidsEntity.setResultCode(this.resultCode);
                responseInviteUidsEntity.setResultMsg(this.resultMsg);
                responseInviteUidsEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onGenericResponse(responseInviteUidsEntity);
                return;
            // Invites by a single user id use the base entity and reach onInviteUserResponse.
            case HTTPREQUESTCODE_GROUPINVITEUSERID:
                ServerHttpResponseBaseEntity responseInviteUserIdEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseInviteUserIdEntity.setResultCode(this.resultCode);
                responseInviteUserIdEntity.setResultMsg(this.resultMsg);
                responseInviteUserIdEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteUserResponse(responseInviteUserIdEntity);
                return;
            // Batch mobile invites have their own entity subclass; the single-mobile case just
            // below uses the base entity instead.
            case HTTPREQUESTCODE_GROUPINVITEMOBILES:
                ServerHttpResponseGroupInviteMobilesEntity responseGroupInviteMobilesEntity = new ServerHttpResponseGroupInviteMobilesEntity(this.requestEntity.getHttpRequestCode());
                responseGroupInviteMobilesEntity.setResultCode(this.resultCode);
                responseGroupInviteMobilesEntity.setResultMsg(this.resultMsg);
                responseGroupInviteMobilesEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteMobilesResponse(responseGroupInviteMobilesEntity);
                return;
            case HTTPREQUESTCODE_GROUPINVITEMOBILE:
                ServerHttpResponseBaseEntity responseInviteMobileEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseInviteMobileEntity.setResultCode(this.resultCode);
                responseInviteMobileEntity.setResultMsg(this.resultMsg);
                responseInviteMobileEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteByMobileResponse(responseInviteMobileEntity);
                return;
            // Group-user lookups use the find-group-users entity.
            case HTTPREQUESTCODE_GROUPFINDGROUPUSERS:
                ServerHttpResponseGroupFindGroupUsersEntity responseGroupFindGroupUsersEntity = new ServerHttpResponseGroupFindGroupUsersEntity(this.requestEntity.getHttpRequestCode());
                responseGroupFindGroupUsersEntity.setResultCode(this.resultCode);
                responseGroupFindGroupUsersEntity.setResultMsg(this.resultMsg);
                responseGroupFindGroupUsersEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onFindGroupUsersResponse(responseGroupFindGroupUsersEntity);
                return;
            // Group info results use the get-group-info entity and go to onGroupInfoResponse.
            case HTTPREQUESTCODE_GROUPGETGROUPINFO:
                ServerHttpResponseGroupGetGroupInfoEntity responseGroupGroupInfoEntity = new ServerHttpResponseGroupGetGroupInfoEntity(this.requestEntity.getHttpRequestCode());
                responseGroupGroupInfoEntity.setResultCode(this.resultCode);
                responseGroupGroupInfoEntity.setResultMsg(this.resultMsg);
                responseGroupGroupInfoEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onGroupInfoResponse(responseGroupGroupInfoEntity);
                return;
            // Group list lookups use the find-groups entity.
            case HTTPREQUESTCODE_FINDGROUPS:
                ServerHttpResponseGroupFindGroupsEntity responseGroupFindGroupsEntity = new ServerHttpResponseGroupFindGroupsEntity(this.requestEntity.getHttpRequestCode());
                responseGroupFindGroupsEntity.setResultCode(this.resultCode);
                responseGroupFindGroupsEntity.setResultMsg(this.resultMsg);
                responseGroupFindGroupsEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onFindGroupsResponse(responseGroupFindGroupsEntity);
                return;
            // Leaving a group uses the drop-out entity subclass.
            case HTTPREQUESTCODE_GROUPDROPOUT:
                ServerHttpResponseGroupDropOutEntity responseDropOutGroupEntity = new ServerHttpResponseGroupDropOutEntity(this.requestEntity.getHttpRequestCode());
                responseDropOutGroupEntity.setResultCode(this.resultCode);
                responseDropOutGroupEntity.setResultMsg(this.resultMsg);
                responseDropOutGroupEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onDropOutResponse(responseDropOutGroupEntity);
                return;
            // Group configuration results use the base entity.
            case HTTPREQUESTCODE_GROUPCONFIGGROUP:
                ServerHttpResponseBaseEntity responseConfigGroupEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseConfigGroupEntity.setResultCode(this.resultCode);
                responseConfigGroupEntity.setResultMsg(this.resultMsg);
                responseConfigGroupEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onConfigGroupResponse(responseConfigGroupEntity);
                return;
            // Applying to a public group uses the base entity and reaches onApplyPublicResponse.
            case HTTPREQUESTCODE_APPLYPUBLICGROUP:
                ServerHttpResponseBaseEntity applyPublicGroupEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                applyPublicGroupEntity.setResultCode(this.resultCode);
                applyPublicGroupEntity.setResultMsg(this.resultMsg);
                applyPublicGroupEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onApplyPublicResponse(applyPublicGroupEntity);
                return;
            // Generating an invite code uses the invite-code-gen entity.
            case HTTPREQUESTCODE_INVITECODEGEN:
                ServerHttpResponseInviteCodeGenEntity generateInviteCodeEntity = new ServerHttpResponseInviteCodeGenEntity(this.requestEntity.getHttpRequestCode());
                generateInviteCodeEntity.setResultCode(this.resultCode);
                generateInviteCodeEntity.setResultMsg(this.resultMsg);
                generateInviteCodeEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteCodeGenResponse(generateInviteCodeEntity);
                return;
            // Exchanging an invite code uses its own exchange entity subclass.
            case HTTPREQUESTCODE_INVITECODEEXCHANGE:
                ServerHttpResponseInviteCodeExchangeEntity responseInviteCodeExchangeEntity = new ServerHttpResponseInviteCodeExchangeEntity(this.requestEntity.getHttpRequestCode());
                responseInviteCodeExchangeEntity.setResultCode(this.resultCode);
                responseInviteCodeExchangeEntity.setResultMsg(this.resultMsg);
                responseInviteCodeExchangeEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteCodeExchangeResponse(responseInviteCodeExchangeEntity);
                return;
            case HTTPREQUESTCODE_WECHAT_INVITECONFIRM:
                // The variable is declared with the base type while a WeChat invite entity is
                // built, so the setters come from the base type and onInviteWeChatResponse
                // receives the subclass instance.
                ServerHttpResponseBaseEntity responseInviteWeChatEntity = new ServerHttpResponseInviteWeChatEntity(this.requestEntity.getHttpRequestCode());
                responseInviteWeChatEntity.setResultCode(this.resultCode);
                responseInviteWeChatEntity.setResultMsg(this.resultMsg);
                responseInviteWeChatEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onInviteWeChatResponse(responseInviteWeChatEntity);
                return;
            // Admin grant and admin revoke both use the base entity, each with its own callback.
            case HTTPREQUESTCODE_GROUP_ADMINGRANT:
                ServerHttpResponseBaseEntity responseAdminGrantEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseAdminGrantEntity.setResultCode(this.resultCode);
                responseAdminGrantEntity.setResultMsg(this.resultMsg);
                responseAdminGrantEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onAdminGrantResponse(responseAdminGrantEntity);
                return;
            case HTTPREQUESTCODE_GROUP_ADMINREVOKE:
                ServerHttpResponseBaseEntity responseAdminRevokeEntity = new ServerHttpResponseBaseEntity(this.requestEntity.getHttpRequestCode());
                responseAdminRevokeEntity.setResultCode(this.resultCode);
                responseAdminRevokeEntity.setResultMsg(this.resultMsg);
                responseAdminRevokeEntity.setRequestEntity(this.requestEntity);
                this.owner.manager.onAdminRevokeResponse(responseAdminRevokeEntity);
                return;
            // Any other request code gets no entity and no callback; only the timeout handling
            // above has run.
            default:
                return;
        }
    }
}
