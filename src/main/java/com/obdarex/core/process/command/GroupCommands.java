/*
 * Builds group requests covering group and member lists, invites, joining and applying, leaving,
 * ownership transfer, admin roles and invite codes. Each method makes a RequestBundle with a fixed
 * code. When there are parameters, the method also fills a new Bundle and attaches it with setArgs
 * before dispatch through ProcessManager.getInstance(). The parameterless methods send the code
 * alone. No state is kept between calls. requestInviteShare only forwards to requestInviteCode,
 * and sendCloseSessionDefault and sendGroupListRefresh send the same code. As a result, each of
 * those pairs produces identical requests.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;

import java.util.ArrayList;

/**
 * Group request helpers. Most send at once; buildInviteUserRequest and buildGroupCreateRequest only
 * return the request and leave sending to the caller.
 */
public class GroupCommands {

  public static void requestAllGroups() {
    // No Bundle is attached, so only the code travels.
    RequestBundle requestBundle = new RequestBundle(65550);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestGroupUsers(long gid) {
    // Sends only the group id. requestGroupInfo and requestGroupExtra send the same single key, so
    // the code is what separates these three requests.
    RequestBundle requestBundle = new RequestBundle(65544);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestGroupInfo(long gid) {
    RequestBundle requestBundle = new RequestBundle(65551);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestGroupExtra(long gid) {
    RequestBundle requestBundle = new RequestBundle(65543);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendDropOutGroup(long gid) {
    // Leaving a group needs only its id. No user id is sent.
    RequestBundle requestBundle = new RequestBundle(65540);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static RequestBundle buildInviteUserRequest(long gid, long uid) {
    // The request is returned unsent. Nothing reaches ProcessManager until the caller passes it to
    // dispatchRequest.
    RequestBundle requestBundle = new RequestBundle(65541);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    requestBundle.setArgs(args);
    return requestBundle;
  }

  public static void sendGroupInvite(long gid, String mobile, String remark) {
    // Mobile and remark are strings stored as given, null included.
    RequestBundle requestBundle = new RequestBundle(65538);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putString("key_mobile", mobile);
    args.putString("key_remark", remark);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendGroupInviteMobiles(long gid, ArrayList<String> mobiles) {
    RequestBundle requestBundle = new RequestBundle(65546);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    // putStringArrayList takes an ArrayList<String>, which is why this parameter is an ArrayList
    // rather than a List.
    args.putStringArrayList("key_mobiles", mobiles);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static RequestBundle buildGroupCreateRequest(
      String name,
      String avatar,
      int verifyType,
      int verify,
      String description,
      int tagId,
      int publicDiscuss) {
    // Returned unsent, like buildInviteUserRequest. Strings may be null, and the int flags are
    // stored as given with no range check here.
    RequestBundle requestBundle = new RequestBundle(65537);
    Bundle args = new Bundle();
    args.putString("key_name", name);
    args.putString("key_avatar", avatar);
    args.putInt("key_group_verifytype", verifyType);
    args.putInt("key_verify", verify);
    args.putString("key_description", description);
    args.putInt("key_group_tagid", tagId);
    args.putInt("key_publicdiscuss", publicDiscuss);
    requestBundle.setArgs(args);
    return requestBundle;
  }

  public static void sendGroupTransfer(long gid, long toUid) {
    // The new owner's id goes under key_touid, the same key sendGroupJoinReview uses for its
    // target user.
    RequestBundle requestBundle = new RequestBundle(65560);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_touid", toUid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendGroupAddUsers(long gid, long extraGid, long[] uids) {
    // Besides the target group, this sends a second group id under key_extragid and the user ids
    // as a long array. Null or empty arrays pass through unchanged.
    RequestBundle requestBundle = new RequestBundle(65562);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_extragid", extraGid);
    args.putLongArray("key_uids", uids);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendCloseSessionDefault() {
    // Sends code 65556 with no args, the same request as sendGroupListRefresh.
    RequestBundle requestBundle = new RequestBundle(65556);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendConfirmInvite(
      long gid,
      long uid,
      String nickname,
      int publicBirthday,
      int publicMobile,
      int confirm,
      int avatarType,
      String avatar,
      String verifyContent) {
    // Shares most keys with sendApplyPublicGroup and sendConfirmWeChatInvite, but takes its
    // parameters in a different order and adds key_confirm. Match call sites by name, not by
    // position.
    RequestBundle requestBundle = new RequestBundle(65557);
    // All nine values are stored as given. The int flags are not range-checked here.
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    args.putString("key_nickname", nickname);
    args.putInt("key_publicbirthday", publicBirthday);
    args.putInt("key_publicmobile", publicMobile);
    args.putInt("key_confirm", confirm);
    args.putInt("key_avatartype", avatarType);
    args.putString("key_avatar", avatar);
    args.putString("key_verifycontent", verifyContent);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }


  public static void sendGroupJoinReview(long pid, long gid, long toUid, int status) {
    // Sends pid, group id, target user and an int status. The meaning of the status values is not
    // shown here.
    RequestBundle requestBundle = new RequestBundle(65565);
    Bundle args = new Bundle();
    args.putLong("key_pid", pid);
    args.putLong("key_gid", gid);
    args.putLong("key_touid", toUid);
    args.putInt("key_status", status);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }


  public static void sendAppointMaster(long gid, long uid) {
    // Sends the same two keys as sendGroupAdmin and sendGroupAdminRevoke. Only the request code
    // tells these three requests apart.
    RequestBundle requestBundle = new RequestBundle(65564);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendGroupListRefresh() {
    // Identical to sendCloseSessionDefault: same code and no args.
    RequestBundle requestBundle = new RequestBundle(65556);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestGroupTags() {
    // Sends the code alone.
    RequestBundle requestBundle = new RequestBundle(65567);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendApplyPublicGroup(
      long gid,
      int publicBirthday,
      int publicMobile,
      String nickname,
      String avatar,
      int avatarType,
      String verifyContent) {
    // Same key set as sendConfirmWeChatInvite minus key_uid. Both take nickname after the two
    // public flags, unlike sendConfirmInvite.
    RequestBundle requestBundle = new RequestBundle(65568);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putInt("key_publicbirthday", publicBirthday);
    args.putInt("key_publicmobile", publicMobile);
    args.putString("key_nickname", nickname);
    args.putString("key_avatar", avatar);
    args.putInt("key_avatartype", avatarType);
    args.putString("key_verifycontent", verifyContent);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestInviteCode(int type, long gid) {
    RequestBundle requestBundle = new RequestBundle(65573);
    Bundle args = new Bundle();
    // The type is stored under key_avatartype, the key the join methods use for the avatar type.
    // The receiver reads it from there.
    args.putInt("key_avatartype", type);
    args.putLong("key_gid", gid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  /**
   * 发公告
   *
   * @param content 公告内容
   */
  public static void sendExchangeInviteCode(String content) {
    RequestBundle requestBundle = new RequestBundle(65574);
    Bundle args = new Bundle();
    // The only key is key_content, which sendFeedReport also uses for its text.
    args.putString("key_content", content);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendConfirmWeChatInvite(
      long gid,
      int publicBirthday,
      int publicMobile,
      String nickname,
      String avatar,
      int avatarType,
      String verifyContent,
      long uid) {
    // Sends the same keys as sendApplyPublicGroup, plus key_uid, which is taken as the last
    // parameter.
    RequestBundle requestBundle = new RequestBundle(65575);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putInt("key_publicbirthday", publicBirthday);
    args.putInt("key_publicmobile", publicMobile);
    args.putString("key_nickname", nickname);
    args.putString("key_avatar", avatar);
    args.putInt("key_avatartype", avatarType);
    args.putString("key_verifycontent", verifyContent);
    args.putLong("key_uid", uid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendGroupAdmin(long gid, long uid) {
    // Shares its keys with sendGroupAdminRevoke. Granting and revoking differ only in the request
    // code.
    RequestBundle requestBundle = new RequestBundle(65576);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendGroupAdminRevoke(long gid, long uid) {
    RequestBundle requestBundle = new RequestBundle(65577);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestAllGroupMembers() {
    // Code only, with no group id, so the request is not scoped to one group here.
    RequestBundle requestBundle = new RequestBundle(65578);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  /**
   * Asks for the current user's member rows together with the cached groups.
   */
  public static void requestGroupsWithMembers() {
    // Code only, like requestAllGroupMembers, but with its own code.
    RequestBundle requestBundle = new RequestBundle(65566);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  /**
   * Asks for an invite code of the given type for sharing the group.
   */
  public static void requestInviteShare(int type, long gid) {
    // Forwards both arguments unchanged, so the request is the same one requestInviteCode sends.
    requestInviteCode(type, gid);
  }
}
