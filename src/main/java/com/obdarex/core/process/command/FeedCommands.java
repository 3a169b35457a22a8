/*
 * Builds feed, moment and topic requests and sends each one to ProcessManager as soon as it is
 * built. Nearly every method creates a RequestBundle with its own fixed code, fills a new Bundle
 * with its parameters under string keys, attaches it with setArgs and then calls
 * ProcessManager.getInstance().dispatchRequest. Nothing is returned and no state is kept between
 * calls, so the methods can be called in any order. requestFeedPraises, sendFeedPraiseNumsDefault
 * and sendFeedComment only forward to another method in this class, with the type argument fixed
 * at 0.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.MomentPublishRequest;

import java.util.List;

public class FeedCommands {
  /**
   * Sends the group id and the member id under key_gid and key_uid. Both values go out exactly as
   * given, with no check for zero or negative ids.
   */
  public static void sendKickMember(long gid, long uid) {
    RequestBundle kickRequest = new RequestBundle(61454);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    kickRequest.setArgs(args);
    // setArgs runs before dispatch, so the request already carries its Bundle when ProcessManager
    // receives it. Every method below keeps this order.
    ProcessManager.getInstance().dispatchRequest(kickRequest);
  }

  /**
   * Unlike the rest of this class, this sends a MomentPublishRequest, so the ids and the Moment
   * travel as typed fields instead of Bundle keys.
   */
  public static void publishMoment(List<Long> groupIds, Moment moment) {
    MomentPublishRequest request = new MomentPublishRequest();
    // The list is handed over as given, null or empty included. No check happens here.
    request.setGroupIds(groupIds);
    request.setNewMoment(moment);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  /**
   * 请求feed列表, 第一次请求,请求最新的若干条
   *
   * @param gid 群id
   * @param pullSize 拉取数量
   * @param feedId 第一条的标识
   */
  public static void requestFeedList(long gid, int pullSize, long feedId) {
    // feedId goes under key_time, not key_feedid. requestFeedListMore and requestTopicList use
    // the same key for their position value.
    RequestBundle request = new RequestBundle(61442);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putInt("key_pullsize", pullSize);
    args.putLong("key_time", feedId);
    request.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  /**
   * 请求feed列表, 继续请求
   *
   * @param gid 群id
   * @param pullSize 拉取数量
   * @param feedId 最后一条的标识
   */
  public static void requestFeedListMore(long gid, int pullSize, long feedId) {
    // The only difference from requestFeedList is the request code, since both send the same three
    // keys. The code is therefore all that tells a first page apart from a continuation.
    RequestBundle request = new RequestBundle(61443);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putInt("key_pullsize", pullSize);
    args.putLong("key_time", feedId);
    request.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  /**
   * The parameter order (type, gid, id) differs from sendFeedDelete's (type, feedId, gid, ...),
   * although both put the id under key_feedid. Check call sites by parameter name.
   */
  public static void requestFeedDetail(int type, long gid, long id) {
    RequestBundle requestBundle = new RequestBundle(61444);
    Bundle args = new Bundle();
    args.putInt("key_feedtype", type);
    args.putLong("key_gid", gid);
    args.putLong("key_feedid", id);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  /**
   * 请求feed关联的评论列表
   *
   * @param gid 群id
   * @param uid 请求的uid
   * @param pullSize 拉取数量
   * @param time 时间
   */
  public static void requestFeedUserList(long gid, long uid, int pullSize, long time) {
    // Uses the same gid, pull size and key_time keys as the feed paging calls and adds key_uid.
    // The receiver tells them apart by the request code alone.
    RequestBundle requestBundle = new RequestBundle(61445);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    args.putInt("key_pullsize", pullSize);
    args.putLong("key_time", time);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestFeedPraises(long feedId, long gid, long uid) {
    // Sends the same request as sendFeedDelete, with type fixed at 0 and uid passed as the identity
    // id.
    sendFeedDelete(0, feedId, gid, uid);
  }

  /**
   * requestFeedPraises also reaches this method. Any change to these keys or to the code changes
   * what both methods send.
   */
  public static void sendFeedDelete(int type, long feedId, long gid, long identityId) {
    RequestBundle requestBundle = new RequestBundle(61446);
    Bundle args = new Bundle();
    args.putInt("key_feedtype", type);
    args.putLong("key_feedid", feedId);
    args.putLong("key_gid", gid);
    args.putLong("key_identityid", identityId);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  /**
   * Forwards with the type fixed at 0. The count is a long and is not range-checked.
   */
  public static void sendFeedPraiseNumsDefault(long feedId, long gid, long feedPraiseNums) {
    sendFeedPraiseNums(0, feedId, gid, feedPraiseNums);
  }

  /**
   * feedPraiseNums is stored as a long under its own key, next to the same type, feed and group
   * keys that sendFeedDelete uses.
   */
  public static void sendFeedPraiseNums(int type, long feedId, long gid, long feedPraiseNums) {
    RequestBundle requestBundle = new RequestBundle(61447);
    Bundle args = new Bundle();
    args.putInt("key_feedtype", type);
    args.putLong("key_feedid", feedId);
    args.putLong("key_gid", gid);
    args.putLong("key_feedpraisenums", feedPraiseNums);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendFeedComment(MomentComment feedComment) {
    // The type is fixed at 0 here. Callers that need another type call sendFeedCommentWithType
    // directly.
    sendFeedCommentWithType(0, feedComment);
  }

  public static void sendFeedCommentWithType(int type, MomentComment feedComment) {
    RequestBundle feedCommentRequest = new RequestBundle(61448);
    Bundle args = new Bundle();
    args.putInt("key_feedtype", type);
    // putSerializable only accepts a Serializable, so MomentComment has to implement it for this
    // line to compile. No separate group or feed id key is added here.
    args.putSerializable("key_feedcomment", feedComment);
    feedCommentRequest.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(feedCommentRequest);
  }

  public static void sendFeedCommentRemove(
      int type, long feedcommentid, long feedId, long gid, long identityId) {
    // Carries the comment id together with the same feed, group and identity keys as
    // sendFeedDelete, so a removal names both the comment and its feed.
    RequestBundle feedCommentRequest = new RequestBundle(61449);
    Bundle args = new Bundle();
    args.putInt("key_feedtype", type);
    args.putLong("key_feedcommentid", feedcommentid);
    args.putLong("key_feedid", feedId);
    args.putLong("key_gid", gid);
    args.putLong("key_identityid", identityId);
    feedCommentRequest.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(feedCommentRequest);
  }

  public static void requestFeedNoRead() {
    // No Bundle is attached, so the request carries only its code.
    RequestBundle requestBundle = new RequestBundle(61458);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestFeedShare(long gid, long feedId, int feedCommentCount) {
    RequestBundle requestBundle = new RequestBundle(61459);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_feedid", feedId);
    // The comment count is sent under the generic key_count key.
    args.putInt("key_count", feedCommentCount);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void requestFeedShareOut(long gid, long feedId, int shareType) {
    RequestBundle requestBundle = new RequestBundle(61465);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_feedid", feedId);
    // The share type goes under key_share_type, not key_feedtype.
    args.putInt("key_share_type", shareType);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendFeedReport(
      long feedId, long gid, long uid, long channelId, int avatarType, String content) {
    // channelId is stored under key_liveid. A null content is passed to putString unchanged.
    RequestBundle requestBundle = new RequestBundle(61463);
    Bundle args = new Bundle();
    args.putLong("key_feedid", feedId);
    args.putLong("key_gid", gid);
    args.putLong("key_uid", uid);
    args.putLong("key_liveid", channelId);
    args.putInt("key_avatartype", avatarType);
    args.putString("key_content", content);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  public static void sendFeedTopType(long feedId, int topType) {
    // Sends only the feed id and the top type. Unlike most feed calls, no group id is included.
    RequestBundle requestBundle = new RequestBundle(61464);
    Bundle args = new Bundle();
    args.putLong("key_feedid", feedId);
    args.putInt("key_top_type", topType);
    requestBundle.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(requestBundle);
  }

  /**
   * 发送刷新动态请求
   */
  public static void requestTopicToday() {
    // Sends the code alone, with no args.
    RequestBundle request = new RequestBundle(45057);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  public static void requestTopicDetail(long feedId) {
    // Sends the same single key as requestTopicDelete. Only the request code separates a detail
    // request from a delete.
    RequestBundle request = new RequestBundle(45060);
    Bundle args = new Bundle();
    args.putLong("key_feedid", feedId);
    request.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  /**
   * 发送刷新动态（订阅）请求
   */
  public static void requestTopicHistory(int pageType) {
    RequestBundle request = new RequestBundle(45058);
    Bundle args = new Bundle();
    // pageType goes under key_page as an int.
    args.putInt("key_page", pageType);
    request.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  /**
   * 获取某个话题的动态列表
   */
  public static void requestTopicList(long topicId, long id) {
    RequestBundle request = new RequestBundle(45059);
    Bundle args = new Bundle();
    args.putLong("key_topic_id", topicId);
    // The second id goes under key_time, the same position key that the feed paging calls use.
    args.putLong("key_time", id);
    request.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(request);
  }

  public static void requestTopicDelete(long feedId) {
    // Uses the key_feedid key that requestTopicDetail also uses.
    RequestBundle request = new RequestBundle(45061);
    Bundle args = new Bundle();
    args.putLong("key_feedid", feedId);
    request.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(request);
  }
}
