/*
 * Keeps the moment feed of one user, given as targetId, as a list of FeedItems and reports each
 * change to a single FeedListener. refresh and loadMore ask NotifyCommandSender for pages, passing
 * 0 or the last moment's timestamp as the cursor. onProcessEvent matches each page response
 * against that cursor to replace or extend the list, and applies delete, comment, praise and
 * comment-delete results to the matching entries. onEvent inserts the user's newly published
 * moment at the top. Every callback carries a copy of the list, and unregister must be called to
 * stop both event sources.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.NotifyCommandSender;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.FeedHeaderItem;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.event.ContentResponse;
import com.obdarex.core.process.event.MomentPageResponse;
import com.obdarex.core.process.event.FeedPraiseResponse;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.FeedPublishResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedCommentDeleteResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表
 * 
 */
public class MessageFeed implements ProcessListener {

	/**
	 * Tells the listener which action produced an update; a failed page request is reported as
	 * UpdateType_Refresh.
	 */
	public enum UpdateType {
		//刷新
		UpdateType_Refresh,
		//加载更多
		UpdateType_LoadMore,
		//删除
		UpdateType_Delete,
		//更新
		UpdateType_Update
	}
	
	/**
	 * 会话列表监听
	 * 
	 * 
	 */
	public interface FeedListener {
		
		/**
		 * @param success 是否成功
		 * @param type 更新类型
		 * @param items 数据
		 * @param item 需要更新的条目
		 * @param isEnd 是否加载到最后一条
		 */
		void onUpdate(boolean success, UpdateType type, List<FeedItem> items, FeedItem item, boolean isEnd);
	}

	//用户ID
	private long targetId;
	//listener
	private FeedListener listener;
	//本地保存的数据
	private List<FeedItem> items = Collections.synchronizedList(new ArrayList<FeedItem>());
	//是否有更多数据
	private boolean hasMore = true;
	//上次加载到的item
	private long lastId;

	/**
	 * 获取相册列表
	 * 
	 */
	public MessageFeed(long targetId) {
		this.targetId = targetId;
		// Registers for five event codes plus ProcessBus delivery of onEvent; unregister removes
		// the same set, so the two lists must change together.
		ProcessManager.getInstance().addListener(1179649, this);
		ProcessManager.getInstance().addListener(61446, this);
		ProcessManager.getInstance().addListener(61448, this);
		ProcessManager.getInstance().addListener(61447, this);
		ProcessManager.getInstance().addListener(61449, this);
		ProcessBus.getBus().register(this);
	}

	
	/**
	 * 加载最新
	 */
	public void refresh() {
		// hasMore is reset before the answer arrives, while lastId keeps its value until a
		// non-empty first page replaces it.
		hasMore = true;
		NotifyCommandSender.requestMoments(targetId, 0);		
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		// With no more pages, answers at once with isEnd true and sends no request.
		if (hasMore)
			NotifyCommandSender.requestMoments(targetId, lastId);
		else
			notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, true);
	}

	/**
	 * 删除监听
	 */
	public void unregister() {
		ProcessManager.getInstance().removeListener(1179649, this);
		ProcessManager.getInstance().removeListener(61446, this);
		ProcessManager.getInstance().removeListener(61448, this);
		ProcessManager.getInstance().removeListener(61447, this);
		ProcessManager.getInstance().removeListener(61449, this);
		ProcessBus.getBus().unregister(this);
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public synchronized void setListener(FeedListener listener) {
		this.listener = listener;
	}

	/**
	 * 删除监听器
	 * 
	 * @param listener
	 */
	public synchronized void clearListener(FeedListener listener) {
		// Clears the current listener whatever argument is passed.
		this.listener = null;
	}

	/**
	 * 通知会话列表变化
	 * 
	 * @param success
	 * @param updateType
	 * @param histories
	 * @param item
	 * @param isEnd
	 */
	private synchronized void notifyListener(boolean success, UpdateType updateType, List<FeedItem> histories, FeedItem item, boolean isEnd) {
		if(listener != null) {
			// Hands the listener a copy, so it can keep or change that list without touching
			// items; runs under this object's lock.
			listener.onUpdate(success, updateType, new ArrayList<FeedItem>(histories), item, isEnd);
		}
	}

	public void onEvent(FeedPublishResponse res) {
		if (res != null) {
			if (res.getMoment() != null) {
				// Only moments of publish type 2 written by targetId are inserted; all others
				// return without a callback.
				if (2 == res.getPublishType() && res.getMoment().getUid() == targetId){
					int pos=-1;
					Moment ms = res.getMoment();
					List<Moment> list = new ArrayList<Moment>();
					list.add(ms);
					
					// 新条目插在列表开头的 FeedHeaderItem 之后
					for(int i = 0; i < items.size(); i ++){
						if(!(items.get(i) instanceof FeedHeaderItem)){	
							pos = i;
							break;
						}
					}
					// Example: items [header, header, A] give pos 2, so the new entry lands before
					// A; an empty list or one of only headers leaves pos at -1 and the entry is
					// appended.
					if(pos >=0)
						items.addAll(pos, MessageEntityBuilder.buildMessageListWithPreviews(list, null, 9, false));
					else
						items.addAll(MessageEntityBuilder.buildMessageListWithPreviews(list, null, 9, false));
					notifyListener(true, UpdateType.UpdateType_Refresh, items, null,
							false);
				}else{
					return;
				}
			}
		}
	}

	/**
	 * 响应事件
	 * 
	 * @param response
	 */
	@Override
	public void onProcessEvent(ResponseEntity response) {
		if(response instanceof MomentPageResponse) { // 获取消息列表
			MomentPageResponse res = (MomentPageResponse) response;
			// Pages for other users are ignored without a callback.
			if(res!= null && res.getUid() == targetId) {	//判断id是否相等
				
				if (response.getResultCode() == 0) { 
					List<Moment> messages = null;
					if (res.getMoments() != null && res.getMoments().size() > 0) {
						messages = new ArrayList<Moment>(res.getMoments());
					}
					// A time of 0 answers refresh: the list is replaced, or cleared if the page is
					// empty, and lastId moves to the last moment's timestamp.
					if (res.getTime() == 0) {
						if (messages != null && messages.size() > 0) {
							items.clear();

							if (messages != null && !messages.isEmpty()) {
								lastId = messages.get(messages.size() - 1).getTimestamp();
							}
							List<FeedItem> feedEntities = MessageEntityBuilder.buildMessageListWithPreviews(messages, null,9, true);
							if (feedEntities != null) {
								items.addAll(feedEntities);
							}
							notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
						 }else {
								items.clear();
								notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
							}
					} else if (res.getTime() == lastId) {
						if (messages != null && messages.size() > 0) {
							lastId = messages.get(messages.size() - 1).getTimestamp();
							List<FeedItem> feedEntities =MessageEntityBuilder.buildMessageListWithPreviews(messages, null,9, false);
							items.addAll(feedEntities);

							hasMore = (messages.size() >= 20);
							notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, false);
						} else {
							hasMore = false;
							notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, true);
						}
					}
				} else {	//请求失败
					// Any failure is reported as Refresh with the current list, even when it
					// answers loadMore.
					notifyListener(false, UpdateType.UpdateType_Refresh, items, null, false);
				}
			}
		}else if (response instanceof FeedDeleteResponse) {	//删除
			final FeedDeleteResponse idPairResponse = (FeedDeleteResponse) response;
			if (idPairResponse.getResultCode() == 0) {
				//success
				if(items == null){
					return;
				}
				if (idPairResponse.getFeedType() == 2) {
					if (!items.isEmpty()) {
						// Walks backwards so that removing an entry does not shift the entries
						// still to be checked.
						for (int i = items.size()-1 ; i >= 0; i--) {
							// Matches by id or by create time, each only when positive, so zero or
							// negative values never match.
							if ((items.get(i).getItemId() == idPairResponse.getFeedId() && idPairResponse.getFeedId() > 0)
									|| (items.get(i).getCreateTime() == idPairResponse.getCreateTime() && idPairResponse.getCreateTime() >0)) {
								items.remove(i);
							}
						}
					}
					// Notifies even when nothing was removed.
					notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
				}
			}
		
		}else if (response instanceof ContentResponse) { //赞处理
			if (items == null) {
				return;
			}
			ContentResponse res = (ContentResponse) response;
			if (res!=null && res.getContent() != null) {
				if (res.getStatus() == 2) {
					// With a positive targetId, content from another user is ignored.
					if(targetId > 0 && targetId != res.getContent().getUid()){
						return;
					}
					for (FeedItem item : items) {
						if (item.getItemId() == res.getContentId()) {
							if (item instanceof FeedEntity) {
								FeedEntity feedItem = (FeedEntity) item;
								// indexOf relies on MomentComment equality to find an equal
								// comment already in the list, which is then replaced rather than
								// added twice.
								int index = feedItem.getComments().indexOf(res.getContent());
								// success
								if (res.getResultCode() == 0) {
									if (res.getContent().getId() <= 0) {
										feedItem.setFeedId(feedItem.getFeedId() + 1);
									}
									if (index >= 0) {
										feedItem.getComments().set(index, res.getContent());
									} else {
										feedItem.getComments().add(res.getContent());
									}
									feedItem.setPraiseCount(1);
								} else {
									feedItem.setFeedId(feedItem.getFeedId() - 1);
								}
								notifyListener(true, UpdateType.UpdateType_Update, items, feedItem, false);
								// Stops at the first matching FeedEntity; a matching item of
								// another type is passed over.
								break;
							}
						}
					}
				}
			}
		}else if (response instanceof FeedPraiseResponse){	//回复
			if (items == null) {
				return;
			}
			FeedPraiseResponse res = (FeedPraiseResponse) response;
			if (res.getFeedType() == 2) {
				for (FeedItem item : items) {
					if (item.getItemId() == res.getFeedId()) {
						if (item instanceof FeedEntity) {
							FeedEntity feedItem = (FeedEntity) item;
							// success
							if (res.getResultCode() == 0) {
								// praiseNums is added on success and subtracted on failure;
								// commentCount then becomes 1 if the total is positive, else 0.
								feedItem.setPraiseTotal(feedItem.getPraiseTotal()
										+ res.getPraiseNums());
							} else {
								feedItem.setPraiseTotal(feedItem.getPraiseTotal()
										- res.getPraiseNums());
							}
							feedItem.setCommentCount(feedItem.getPraiseTotal() > 0 ? 1 : 0);
						
							notifyListener(true, UpdateType.UpdateType_Update, items, feedItem, false);
							break;
						}
					}
				}
			}
			
		}else if (response instanceof FeedCommentDeleteResponse){	//取消赞
			if (items == null) {
				return;
			}
			FeedCommentDeleteResponse res = (FeedCommentDeleteResponse) response;
			if(res.getResultCode() == 0 && res.getFeedType() == 2) {
				for (FeedItem item : items) {
					if (item.getItemId() == res.getFeedId()) {
						if (item instanceof FeedEntity) {
							FeedEntity feedItem = (FeedEntity) item;
							long fid = feedItem.getFeedId() - 1;
							// Clamps the decremented feed id at 0.
							feedItem.setFeedId(fid > 0 ? fid : 0);
							for(MomentComment c : feedItem.getComments()) {
								if((c.getId() == res.getCommentId() && res.getCommentId() > 0)
										|| (c.getSequenceNo() == res.getSequenceNo() && res.getSequenceNo() > 0)) {
									feedItem.getComments().remove(c);
									// Leaves the loop right after the removal, so the for-each
									// iterator is never advanced over the modified list.
									break;
								}
							}
							// Recomputes praiseCount: 1 if any remaining comment belongs to the
							// logged-in user, otherwise 0.
							feedItem.setPraiseCount(0);
							for(MomentComment c : feedItem.getComments()) {
								if(c.getUid() == LoginUserManager.getInstance().getUid()) {
									feedItem.setPraiseCount(1);
									break;
								}
							}
	
							notifyListener(true, UpdateType.UpdateType_Update, items, feedItem, false);
							break;
						}
					}
				}
			}
		}
	
	}
	
}
