/*
 * Maps each kind of server call the client makes to one enum constant, and each constant owns a
 * RequestConfig holding its path and, for most constants, the response entity class its reply
 * belongs to. While the enum class initializes, each constant's constructor writes that constant's
 * ordinal into its own RequestConfig as the request code, and fromOrdinal turns such a code back
 * into the constant. Callers then ask a constant for its full URL, whether it is sent as POST, and
 * a response entity. All three accessors read from or delegate to that constant's single
 * RequestConfig. Because codes come from declaration order, the order of the constants ties the
 * two directions of the mapping together.
 */
package com.obdarex.core.httprequest;

import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseLoginUserDrawingEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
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
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumCreateEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoMoveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupApplyPublicEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupCreateGroupEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupDropOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupUsersEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindUserInviteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupExtraEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteConfirmEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeExchangeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeGenEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteWeChatEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveChestListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveEndEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveFeatureListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveGroupLiveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveInitEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLivePullBarrageEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveRoomListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveStartEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveWatchEndEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveWatchStartEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetConfigEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMomentNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMomentUnReadEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMsgCommentNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMsgGetNewestEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayDrawEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayMatchDeductEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePayWalletInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePhotoFeedPublishEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleFindByMonthEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicFeedListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicHistoryEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicTodayEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUpdateMobileEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserBatchInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFindUserInvitesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendAddBatchEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserFriendMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserQrCodeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserRefreshEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserThirdPartyLoginEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldAddFollowEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFeaturedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendGroupsPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchHotwordsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchResultEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldTopListsEntity;
import com.obdarex.core.resource.http.ServerHttpResponseResourceListIncrementEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Divider comments group the constants by feature, but the groups mean nothing to the code; only
 * declaration order matters, since it sets each ordinal. RequestConfig is built in four shapes
 * here: path alone, path with a boolean, path with a response class, and path with both. Paths are
 * not unique: HTTPREQUESTCODE_WORLDFOLLOW and HTTPREQUESTCODE_WORLDFOLLOWLIST both use
 * "/world/follow" and differ only in the boolean and the response class, so a path cannot tell
 * them apart but the ordinal can. Response classes are reused too:
 * ServerHttpResponseFeedPublishEntity backs feed, topic and moment publishing alike.
 */
public enum HttpRequestCode {
	/** 通用配置项信息 */
	HTTPREQUESTCODE_CONFIG_COMMONS(new RequestConfig("/config/commons", ServerHttpResponseConfigCommonsEntity.class)),

	/** 用户登陆刷新接口 */
	HTTPREQUESTCODE_USERREFRESH(new RequestConfig("/user/refresh", ServerHttpResponseUserRefreshEntity.class)),
	
	/** 用户发送短信激活码接口 */
	HTTPREQUESTCODE_SENDSMS(new RequestConfig("/user/sendsms", ServerHttpResponseSendSmsEntity.class)),
	
	/** 用户注册接口 */
	HTTPREQUESTCODE_JOIN(new RequestConfig("/user/joinin", ServerHttpResponseJoinEntity.class)),
	
	/** 获取所在收藏夹 */
	HTTPREQUESTCODE_USERDRAWING(new RequestConfig("/user/drawing", ServerHttpResponseLoginUserDrawingEntity.class)),
    
    /** 登录用户更新用户信息接口 */
    HTTPREQUESTCODE_LOGINUSERUPDATEINFO(new RequestConfig("/user/update")),
    
    /** 用户设置更新接口 */
	HTTPREQUESTCODE_LOGINUSERUPDATECONFIG(new RequestConfig("/user/config/update")),
    
    /** 登录用户获取用户信息接口 */
    HTTPREQUESTCODE_LOGINUSERGETINFO(new RequestConfig("/user/get", ServerHttpResponseLoginUserGetInfoEntity.class)),
    
    /** 用户设置获取接口 */
	HTTPREQUESTCODE_LOGINUSERGETCONFIG(new RequestConfig("/user/config/get", ServerHttpResponseLoginUserGetConfigEntity.class)),
    
    /** 用户登出接口 */
    HTTPREQUESTCODE_LOGINOUT(new RequestConfig("/user/logout", false)),
    
    /** 用户更换手机号码 */
    HTTPREQUESTCODE_UPDATE_MOBILE(new RequestConfig("/user/mobile/update", ServerHttpResponseUpdateMobileEntity.class)),

	/** 用户批量信息 */
	HTTPREQUESTCODE_USERBATCHINFO(new RequestConfig("/user/batch/info", ServerHttpResponseUserBatchInfoEntity.class)),

    /** 消息获取 */
	 HTTPREQUESTCODE_MSGGETMSG(new RequestConfig("/msg/v2/get", ServerHttpResponseMsgGetNewestEntity.class)),
    
    /** 推送设备注册 */
    HTTPREQUESTCODE_PUSH(new RequestConfig("/user/registerPushDeviceToken")),

    /** 资源更新 */
    HTTPREQUESTCODE_RESOURCELIST(new RequestConfig("/resource/incrementResourceCategories", false, ServerHttpResponseResourceListIncrementEntity.class)),

    /** 用户二维码图片 */
    HTTPREQUESTCODE_LOGINUSERQCODE(new RequestConfig("/user/qr_code", false, ServerHttpResponseUserQrCodeEntity.class)),
    
	/** 第三方登录 */
    HTTPREQUESTCODE_THIRDPARTYLOGIN(new RequestConfig("/user/third_party/login", ServerHttpResponseUserThirdPartyLoginEntity.class)),

	//=======================家庭组相关的请求====================//

	/** 查找用户的群组 */
	HTTPREQUESTCODE_FINDGROUPS(new RequestConfig("/group/findGroups", false, ServerHttpResponseGroupFindGroupsEntity.class)),

    /** 获取群组信息 */
	HTTPREQUESTCODE_GROUPGETGROUPINFO(new RequestConfig("/group/getGroupInfo", false, ServerHttpResponseGroupGetGroupInfoEntity.class)),
    
    /** 获取群组扩展信息 */
	HTTPREQUESTCODE_GROUPGETGROUPEXTRA(new RequestConfig("/group/getGroupExtra", false, ServerHttpResponseGroupGetGroupExtraEntity.class)),

    /** 查找群组内用户 */
	HTTPREQUESTCODE_GROUPFINDGROUPUSERS(new RequestConfig("/group/findGroupUsers", false, ServerHttpResponseGroupFindGroupUsersEntity.class)),

    /** 根据手机号生成群组邀请二维码 */
	HTTPREQUESTCODE_GROUPINVITEMOBILE(new RequestConfig("/group/invite/mobile")),
    
    /** 批量获取根据手机号生成的群组邀请二维码 */
	HTTPREQUESTCODE_GROUPINVITEMOBILES(new RequestConfig("/group/invite/mobiles", ServerHttpResponseGroupInviteMobilesEntity.class)),

    /** 根据用户ID生成群组邀请二维码 */
	HTTPREQUESTCODE_GROUPINVITEUSERID(new RequestConfig("/group/invite/uid")),
    
    /** 批量生成根据用户ID生成的群组邀请二维码 */
	HTTPREQUESTCODE_GROUPINVITEUIDS(new RequestConfig("/group/invite/uids")),

    /** 根据6位邀请码生成群组邀请二维码 */
	HTTPREQUESTCODE_GROUPINVITECODE(new RequestConfig("/group/invite/code")),
    
    /** 群组设置 */
	HTTPREQUESTCODE_GROUPCONFIGGROUP(new RequestConfig("/group/config")),

    /** 群组创建 */
	HTTPREQUESTCODE_GROUPCREATEGROUP(new RequestConfig("/group/v2/create", ServerHttpResponseGroupCreateGroupEntity.class)),
    
    /** 退出群组 */
	HTTPREQUESTCODE_GROUPDROPOUT(new RequestConfig("/group/quitGroup", ServerHttpResponseGroupDropOutEntity.class)),

    /** 将用户驳回出群组 */
	HTTPREQUESTCODE_REJECT_GROUPUSER(new RequestConfig("/group/rejectGroupUser")),

    /** 忽略入群申请 */
	HTTPREQUESTCODE_BATCHIGNORE(new RequestConfig("/group/user/batchIgnore")),

    /** 邀请确认 */
	HTTPREQUESTCODE_INVITECONFIRMINVITE(new RequestConfig("/group/user/confirm", true, ServerHttpResponseGroupInviteConfirmEntity.class)),

    /** 指定群主 */
	HTTPREQUESTCODE_GROUPMASTERAPPOINT(new RequestConfig("/group/master/appoint")),

    /** 获取邀请创建群组/加入群组列表 */
	HTTPREQUESTCODE_GROUPFINDUSERINVITES(new RequestConfig("/group/user/findUserInvites", false, ServerHttpResponseGroupFindUserInviteEntity.class)),

    /** 群审核设置 */
	HTTPREQUESTCODE_GROUPAUDIT(new RequestConfig("/group/audit")),

    /** 群标签列表 */
	HTTPREQUESTCODE_GROUPOPENTAGS(new RequestConfig("/group/tags", false, ServerHttpResponseGroupTagListEntity.class)),

    /** 群公开申请 */
	HTTPREQUESTCODE_APPLYPUBLICGROUP(new RequestConfig("/group/invite/apply", true, ServerHttpResponseGroupApplyPublicEntity.class)),

    /** 群生成邀请码 */
	HTTPREQUESTCODE_INVITECODEGEN(new RequestConfig("/group/invite/code/gen", true, ServerHttpResponseInviteCodeGenEntity.class)),

    /** 邀请码兑换 */
	HTTPREQUESTCODE_INVITECODEEXCHANGE(new RequestConfig("/group/invite/exchange", false, ServerHttpResponseInviteCodeExchangeEntity.class)),
	
	/** 微信邀请确认 */
	HTTPREQUESTCODE_WECHAT_INVITECONFIRM(new RequestConfig("/group/invite/weixin", true, ServerHttpResponseInviteWeChatEntity.class)),
	
	/** 群管理员授权 */
	HTTPREQUESTCODE_GROUP_ADMINGRANT(new RequestConfig("/group/admin/grant")),
	
	/** 群管理员取消 */
	HTTPREQUESTCODE_GROUP_ADMINREVOKE(new RequestConfig("/group/admin/revoke")),
	
	//=======================信息流相关的请求====================//

	/** 信息流发布 */
    HTTPREQUESTCODE_FEEDPUBLISH(new RequestConfig("/feed/news/add", ServerHttpResponseFeedPublishEntity.class)),

    /** 家庭组关注信息流 */
	HTTPREQUESTCODE_FEEDPULLDATA(new RequestConfig("/feed/news/pull", ServerHttpResponseFeedPullDataEntity.class)),
    
    /** 家庭组关注信息流往回获取 */
	HTTPREQUESTCODE_FEEDPULLDATAMORE(new RequestConfig("/feed/news/getPrev", ServerHttpResponseFeedPullDataMoreEntity.class)),
    
    /** 家庭组信息流详情 */
	HTTPREQUESTCODE_FEEDDETAIL(new RequestConfig("/feed/news/detail", ServerHttpResponseFeedDetailEntity.class)),

    /** 用户信息流 */
	HTTPREQUESTCODE_FEEDUSERLIST(new RequestConfig("/feed/news/userpull", ServerHttpResponseFeedUserListEntity.class)),
    
    /** 家庭组信息流删除 */
	HTTPREQUESTCODE_FEEDDELETE(new RequestConfig("/feed/news/delete", ServerHttpResponseFeedDeleteEntity.class)),
    
    /** 信息流留言 */
	HTTPREQUESTCODE_FEEDCOMMENT(new RequestConfig("/feed/comment/add", ServerHttpResponseFeedCommentEntity.class)),
    
    /** 信息流点赞 */
	HTTPREQUESTCODE_FEEDPRAISE(new RequestConfig("/feed/praise/add", ServerHttpResponseFeedPraiseEntity.class)),

    /** 信息流留言删除 */
	HTTPREQUESTCODE_FEEDCOMMENTDELETE(new RequestConfig("/feed/comment/delete")),
    
    /** 信息流分享进群 */
    HTTPREQUESTCODE_FEEDSHARE(new RequestConfig("/feed/news/share", true, ServerHttpResponseFeedShareEntity.class)),
    
    /** 信息流分享到外部 */
	HTTPREQUESTCODE_FEEDSHAREOUT(new RequestConfig("/feed/news/shareOut", true, ServerHttpResponseFeedShareOutEntity.class)),

	/** 家庭组信息流未读接口 */
	HTTPREQUESTCODE_FEEDNOREAD(new RequestConfig("/feed/unread", true, ServerHttpResponseFeedNoReadEntity.class)),
	
	/** 家庭组信息流举报接口 */
	HTTPREQUESTCODE_FEEDREPORT(new RequestConfig("/feed/report")),
	
	/** 家庭组信息流置顶接口 */
	HTTPREQUESTCODE_FEEDTOP(new RequestConfig("/feed/news/up")),
	//=======================主题相关的请求====================//

	/** 获取当天主题 */
    HTTPREQUESTCODE_TOPICTODAY(new RequestConfig("/feed/topic/today", ServerHttpResponseTopicTodayEntity.class)),

	/** 获取主题详情 */
    HTTPREQUESTCODE_TOPICDETAIL(new RequestConfig("/feed/topic/detail", ServerHttpResponseTopicDetailEntity.class)),

    /** 获取历史主题日志*/
    HTTPREQUESTCODE_TOPICHISTORY(new RequestConfig("/feed/topic/history", ServerHttpResponseTopicHistoryEntity.class)),

    /** 获取主题下的家庭的内容 */
	HTTPREQUESTCODE_TOPICLIST(new RequestConfig("/feed/topic/list", ServerHttpResponseTopicFeedListEntity.class)),

    /** 发布主题*/
    HTTPREQUESTCODE_TOPICPUBLISH(new RequestConfig("/feed/topic/add", ServerHttpResponseFeedPublishEntity.class)),
    /** 删除主题 */
	HTTPREQUESTCODE_TOPICDELETE(new RequestConfig("/feed/topic/delete")),
	
	//=======================消息相关的请求====================//

	/** 留言评论消息通知 */
    HTTPREQUESTCODE_MSGCOMMENTNOTIFY(new RequestConfig("/feed/comment/messages", ServerHttpResponseMsgCommentNotifyEntity.class)),
    
    
   //=======================家庭相册相关的请求====================//
    /** 创建相册 */
    HTTPREQUESTCODE_GROUPALBUMCREATE(new RequestConfig("/feed/album/add", ServerHttpResponseGroupAlbumCreateEntity.class)),

    /** 获取相册列表 */
    HTTPREQUESTCODE_GROUPALBUMLIST(new RequestConfig("/feed/album/list", false, ServerHttpResponseGroupAlbumListEntity.class)),

    /** 更新相册信息,相册头像就是当前相册的第一个图片 */
    HTTPREQUESTCODE_GROUPALBUMUPDATE(new RequestConfig("/feed/album/update")),

    /** 删除相册  */
    HTTPREQUESTCODE_GROUPALBUMDELETE(new RequestConfig("/feed/album/del")),

    /** 添加照片到相册 */
    HTTPREQUESTCODE_GROUPALBUMPHOTOADD(new RequestConfig("/feed/photo/add", ServerHttpResponseGroupAlbumPhotoAddEntity.class)),

    /** 获取相册内所有照片 */
    HTTPREQUESTCODE_GROUPALBUMPHOTOLIST(new RequestConfig("/feed/photo/list", false, ServerHttpResponseGroupAlbumPhotoListEntity.class)),

    /** 删除相册中照片 */
    HTTPREQUESTCODE_GROUPALBUMPHOTODELETE(new RequestConfig("/feed/photo/del", ServerHttpResponseGroupAlbumPhotoDeleteEntity.class)),

    /** 根据照片ID及原相册ID更改照片的所在相册 */
    HTTPREQUESTCODE_GROUPALBUMPHOTOMOVE(new RequestConfig("/feed/photo/move", ServerHttpResponseGroupAlbumPhotoMoveEntity.class)),

    /** 添加图片标签 */
    HTTPREQUESTCODE_GROUPALBUMTAGADD(new RequestConfig("/feed/imgtag/add", ServerHttpResponseGroupAlbumTagAddEntity.class)),

    /** 删除图片标签 */
    HTTPREQUESTCODE_GROUPALBUMTAGDEL(new RequestConfig("/feed/imgtag/delete")),

    /** 修改图片标签 */
    HTTPREQUESTCODE_GROUPALBUMTAGMODIFY(new RequestConfig("/feed/imgtag/update")),

    /** 获取照片所有标签 */
    HTTPREQUESTCODE_GROUPALBUMTAGLIST(new RequestConfig("/feed/imgtag/get", false, ServerHttpResponseGroupAlbumTagListEntity.class)),
    
    /** 发布照片到信息流 */
    HTTPREQUESTCODE_GROUPALBUMPUBLISHFEED(new RequestConfig("/feed/news/addImgNews", ServerHttpResponsePhotoFeedPublishEntity.class)),

    /** 相册时间轴查询 */
    HTTPREQUESTCODE_SCHEDULEFINDBYMONTH(new RequestConfig("/feed/schedule/findByMonth", ServerHttpResponseScheduleFindByMonthEntity.class)),

    //=======================世界相关的请求====================//

    /** 世界搜索 */
HTTPREQUESTCODE_WORLDSEARCH(new RequestConfig("/world/search", false, ServerHttpResponseWorldSearchResultEntity.class)),
    
    /** 世界关注 */
HTTPREQUESTCODE_WORLDFOLLOW(new RequestConfig("/world/follow", ServerHttpResponseWorldAddFollowEntity.class)),
    
    /** 世界取消关注 */
HTTPREQUESTCODE_WORLDFOLLOWDELETE(new RequestConfig("/world/follow/delete")),
    
    /** 世界关注列表 */
    HTTPREQUESTCODE_WORLDFOLLOWLIST(new RequestConfig("/world/follow", false, ServerHttpResponseWorldFollowListEntity.class)),

    /** 世界热门搜索词 */
	HTTPREQUESTCODE_WORLDSEARCHHOTWORDS(new RequestConfig("/world/hotwords", false, ServerHttpResponseWorldSearchHotwordsEntity.class)),

    /** 世界排行榜 */
HTTPREQUESTCODE_WORLDTOPLIST(new RequestConfig("/world/toplist", false, ServerHttpResponseWorldTopListsEntity.class)),

	/** 世界新消息推送 */
    HTTPREQUESTCODE_WORLDNOTIFY(new RequestConfig("/feed/world/notify", false, ServerHttpResponseWorldNotifyEntity.class)),

	/** 世界精选信息流 */
	HTTPREQUESTCODE_WORLDFEATUREDPULLDATA(new RequestConfig("/feed/featured", false, ServerHttpResponseWorldFeaturedPullDataEntity.class)),
	
	/** 世界关注信息流 */
    HTTPREQUESTCODE_WORLDFOLLOWPULLDATA(new RequestConfig("/feed/news/follows", false, ServerHttpResponseWorldFollowPullDataEntity.class)),

	/** 世界推荐信息流 */
	HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA(new RequestConfig("/feed/world/home", false, ServerHttpResponseWorldRecommendPullDataEntity.class)),
	
	/** 世界推荐群组信息流 */
	HTTPREQUESTCODE_WORLDRECOMMENDGROUPSPULLDATA(new RequestConfig("/feed/recommendGroups", false, ServerHttpResponseWorldRecommendGroupsPullDataEntity.class)),

	//=======================好友相关的请求====================//

	/** 获取好友邀请列表 */
	HTTPREQUESTCODE_FRIEND_FINDUSERINVITES(new RequestConfig("/friend/findUserInvites", false, ServerHttpResponseUserFindUserInvitesEntity.class)),

	/** 邀请确认*/
	HTTPREQUESTCODE_FRIEND_CONFIRM(new RequestConfig("/friend/confirm")),

	/** 获取好友列表*/
	HTTPREQUESTCODE_FRIEND_LIST(new RequestConfig("/friend/list", false, ServerHttpResponseUserFriendListEntity.class)),

	/** 好友删除*/
	HTTPREQUESTCODE_FRIEND_REMOVE(new RequestConfig("/friend/remove")),

	/** 批量添加*/
	HTTPREQUESTCODE_FRIEND_ADDBATCH(new RequestConfig("/friend/addBatch", ServerHttpResponseUserFriendAddBatchEntity.class)),

	/** 手机号添加好友*/
	HTTPREQUESTCODE_FRIEND_MOIBLE(new RequestConfig("/friend/add/mobile", ServerHttpResponseUserFriendMobilesEntity.class)),

	//=======================直播相关的请求====================//

	/** 直播初始化 */
	HTTPREQUESTCODE_LIVE_INIT(new RequestConfig("/live/host/init", ServerHttpResponseLiveInitEntity.class)),

	/** 开始直播 */
	HTTPREQUESTCODE_LIVE_START(new RequestConfig("/live/host/start", ServerHttpResponseLiveStartEntity.class)),

	/** 结束直播 */
	HTTPREQUESTCODE_LIVE_END(new RequestConfig("/live/host/end", ServerHttpResponseLiveEndEntity.class)),

	/** 直播房列表*/
	HTTPREQUESTCODE_LIVE_ROOMLIST(new RequestConfig("/live/room/list", ServerHttpResponseLiveRoomListEntity.class)),

	/** 观宝箱*/
	HTTPREQUESTCODE_LIVE_CHESTLIST(new RequestConfig("/live/chest/list", ServerHttpResponseLiveChestListEntity.class)),

	/** 直播观众开始*/
	HTTPREQUESTCODE_LIVE_WATCHSTART(new RequestConfig("/live/watch/start", ServerHttpResponseLiveWatchStartEntity.class)),

	/** 直播观众结束*/
	HTTPREQUESTCODE_LIVE_WATCHEND(new RequestConfig("/live/watch/end", ServerHttpResponseLiveWatchEndEntity.class)),

	/** 直播获取弹幕*/
	HTTPREQUESTCODE_LIVE_PULL_BARRAGE(new RequestConfig("/live/watch/danmuku", ServerHttpResponseLivePullBarrageEntity.class)),

	/** 家庭组直播列表*/
	HTTPREQUESTCODE_LIVE_GROUP_LIVE(new RequestConfig("/live/group/live", ServerHttpResponseLiveGroupLiveEntity.class)),

	/** 精彩直播推荐列表*/
	HTTPREQUESTCODE_LIVE_RECOMMENDLIST(new RequestConfig("/live/recommend/list", ServerHttpResponseLiveFeatureListEntity.class)),

	/** 回放视频删除*/
	HTTPREQUESTCODE_LIVE_DELETE(new RequestConfig("/live/delete")),

	/** 直播封面更新*/
	HTTPREQUESTCODE_LIVE_UPDATECOVER(new RequestConfig("/live/host/updateCover")),

	/** 声音开关*/
	HTTPREQUESTCODE_LIVE_SWITCHSOUND(new RequestConfig("/live/host/switchVoiceMsg")),
	
	//=======================支付相关的请求====================//

	/** 微信支付钱包绑定状态监听 */
	HTTPREQUESTCODE_PAY_WEIXIN_BIND(new RequestConfig("/account/kinspay/bind")),

	/** 微信支付钱包信息查询 */
	HTTPREQUESTCODE_PAY_WALLET_INFO(new RequestConfig("/account/kinspay/wallet", ServerHttpResponsePayWalletInfoEntity.class)),
	
	/** 获取报名费用 */
	HTTPREQUESTCODE_PAY_MATCH_DEDUCT(new RequestConfig("/account/kinspay/match_deduct", false, ServerHttpResponsePayMatchDeductEntity.class)),
	
	/** 获取话费红包 */
	HTTPREQUESTCODE_PAY_DRAW(new RequestConfig("/account/kinspay/draw", ServerHttpResponsePayDrawEntity.class)),

	//=======================圈子相关的请求====================//
	
	/** 圈子多媒体分享(通用) */
	HTTPREQUESTCODE_MOMENTUBLISH(new RequestConfig("/feed/moment/add", ServerHttpResponseFeedPublishEntity.class)),
	
	/** 圈子多媒体分享列表 */
	HTTPREQUESTCODE_MOMENTLIST(new RequestConfig("/feed/moment/list", ServerHttpResponseFeedPullDataEntity.class)),
	
	/** 圈子多媒体分享详情 */
	HTTPREQUESTCODE_MOMENTDETAIL(new RequestConfig("/feed/moment/detail", ServerHttpResponseFeedDetailEntity.class)),
	
	/** 圈子多媒体删除 */
	HTTPREQUESTCODE_MOMENTDELETE(new RequestConfig("/feed/moment/delete", ServerHttpResponseFeedDeleteEntity.class)),
	
	/** 圈子多媒体分享评论 */
	HTTPREQUESTCODE_MOMENTCOMMENT(new RequestConfig("/feed/moment/comment/add", ServerHttpResponseFeedCommentEntity.class)),
	
	/** 圈子多媒体分享评论删除 */
	HTTPREQUESTCODE_MOMENTCOMMENTDELETE(new RequestConfig("/feed/moment/comment/delete")),
	
	/** 圈子多媒体分享点赞 */
	HTTPREQUESTCODE_MOMENTPRAISE(new RequestConfig("/feed/moment/praise/add", ServerHttpResponseFeedPraiseEntity.class)),
	
	/** 圈子多媒体信息提醒 */
	HTTPREQUESTCODE_MOMENTNOTIFY(new RequestConfig("/feed/moment/comment/notify", ServerHttpResponseMomentNotifyEntity.class)),
	
	/** 多媒体未读数量 */
	HTTPREQUESTCODE_MOMENTUNREAD(new RequestConfig("/feed/moment/unread", ServerHttpResponseMomentUnReadEntity.class));


    //=======================For Internal Use.====================//

    public static HttpRequestCode fromOrdinal(int ordinal) {
        // Reverses the code stored in the constructor. HTTPREQUESTCODE_CONFIG_COMMONS is declared
        // first and has ordinal 0, so fromOrdinal(0) returns it and fromOrdinal(1) returns
        // HTTPREQUESTCODE_USERREFRESH. A negative value, or one at or past values().length, throws
        // ArrayIndexOutOfBoundsException instead of returning null, so pass only codes this enum
        // produced. values() returns a new array copy on every call, so each lookup allocates
        // once. Adding or removing a constant anywhere but the end shifts every later ordinal, and
        // codes kept from before such a change would then resolve to different constants.
        return values()[ordinal];
    }


	/**
	 * Each constant creates its own configuration inline in its declaration, so no two constants
	 * share a RequestConfig and setRequestCode on one cannot change another. An enum constant is a
	 * single instance, so every caller of getUrl, isPost and getResponseEntity on that constant
	 * sees this same object for as long as the enum is loaded. The field is not final, but only
	 * the constructor assigns it.
	 */
	private RequestConfig requestInfo;

    /**
     * Runs once per constant, in declaration order, while the enum class initializes, so every
     * RequestConfig already carries its code before any caller can reach a constant or
     * fromOrdinal.
     */
    HttpRequestCode(RequestConfig requestInfo) {
		// The config must be stored first, because the next line calls through this field and
		// would hit a null reference if the two lines were swapped.
		this.requestInfo = requestInfo;
        // ordinal() is already valid here, since the Enum superclass constructor assigns it before
        // this body runs. The value written is the constant's zero-based position:
        // HTTPREQUESTCODE_SENDSMS is declared third, so its config gets 2, and fromOrdinal(2) maps
        // back to it.
        this.requestInfo.setRequestCode(ordinal());
	}

    /**
     * Fetch the full request URL.
     */
    public String getUrl() {
        // RequestConfig.buildUrl assembles the URL on each call from the path given at
        // declaration. Every path string above begins with "/" and none contains a scheme or host,
        // so the full address depends on what buildUrl adds in front of it.
        return this.requestInfo.buildUrl();
    }

    /**
     * Whether the request is sent as a POST.
     */
    public boolean isPost() {
        // Reads RequestConfig's requestIsPost field directly rather than through a getter, so this
        // enum depends on that field staying accessible from this package. Which constructor
        // argument sets the field, and its default when a constant passes only a path, is decided
        // inside RequestConfig.
        return this.requestInfo.requestIsPost;
    }

	/**
	 * Get internal Entity.
	 */
	public ServerHttpResponseBaseEntity getResponseEntity() {
		// Delegates to createResponseEntity on every call; nothing is cached here. For a constant
		// declared with a class, that class is what RequestConfig received;
		// HTTPREQUESTCODE_FEEDDETAIL and HTTPREQUESTCODE_MOMENTDETAIL both received
		// ServerHttpResponseFeedDetailEntity, for example. Constants declared with only a path, or
		// a path and boolean, gave RequestConfig no class, and what comes back for them is decided
		// there. The declared return type is the common base ServerHttpResponseBaseEntity, so code
		// that needs the specific subtype must cast.
		return this.requestInfo.createResponseEntity();
	}
}
