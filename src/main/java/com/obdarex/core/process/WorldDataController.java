/*
 * Turns world-related request bundles into HTTP requests and turns the matching server replies
 * back into typed response events. onMessage hands each non-null bundle, with this controller, to
 * a WorldDispatchTask on the inherited executor. Each request method builds a
 * ServerHttpRequestBaseEntity tagged with an HttpRequestCode ordinal, copies bundle fields into
 * its parameter map and sends it on secondaryExecutor with the shared WorldResponseListener. That
 * listener routes replies through WorldResponseTask back to the handle methods here, which often
 * read values back from the reply's echoed request entity, fill an event and pass it to
 * dispatchEvent. Notification times are kept in the database, and the first featured page is saved
 * through WorldCacheManager.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.WorldCacheManager;
import com.obdarex.core.process.db.entity.NewsComment;
import com.obdarex.core.process.event.WorldRecommendResponse;
import com.obdarex.core.process.event.ItemListResponse;
import com.obdarex.core.process.event.NameListResponse;
import com.obdarex.core.process.event.WorldTopListsResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.WorldFeaturedResponse;
import com.obdarex.core.process.event.WorldFollowAddResponse;
import com.obdarex.core.process.event.WorldFollowDeleteResponse;
import com.obdarex.core.process.event.WorldFollowListResponse;
import com.obdarex.core.process.event.WorldFollowFeedsResponse;
import com.obdarex.core.process.event.WorldRecommendGroupsResponse;
import com.obdarex.core.process.event.WorldNotifyResponse;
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
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldDataController extends BaseProcessor {
    
    /**
     * Single callback passed to every send in this class; it holds this controller as its owner,
     * so replies come back to the handle methods below.
     */
    private HttpCallback responseListener;

    public WorldDataController(Context context, long userId, ProcessCallback processCallback) {
        super(context, userId, processCallback);
        
        // Created only after super returns, so that every request method has a listener to pass to
        // HttpRequestHelper.send.
        this.responseListener = new WorldResponseListener(this);
    }
    
    @Override
    protected void onReset() {
        super.onReset();
    }
    
    @Override
    protected void initFields() {
        // world request message codes handled by this processor
        messageCodes.add(36865);
        messageCodes.add(36866);
        messageCodes.add(36867);
        messageCodes.add(36868);
        messageCodes.add(36869);
        messageCodes.add(36870);
        messageCodes.add(36871);
        messageCodes.add(36872);
        messageCodes.add(36873);
        messageCodes.add(36874);
        messageCodes.add(36875);
    }

    @Override
    public void onMessage(RequestBundle request) {
        if (request != null) {
            WorldDispatchTask task = new WorldDispatchTask(this, request);
            executor.execute(task);
        }
    }
    
    /**
     * The bundle's content is sent as parameter q, and handleSearchResult reads q back from the
     * echoed request entity to title the result list.
     */
    final void requestSearch(RequestBundle request) {
        String q = request.getContent();
        
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDSEARCH.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        requestParams.put("q", q);
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * The group id is boxed into the map as a Long under gid, and handleAddFollowResult parses it
     * back from that key, so the key name must match on both sides.
     */
    final void requestFollow(RequestBundle request) {
        long gid = request.getGroupId();
        
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOW.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        requestParams.put("gid", gid);
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * Same shape as requestFollow but with the delete request code; handleFollowDeleteResult reads
     * gid back the same way.
     */
    final void requestFollowDelete(RequestBundle request) {
        long gid = request.getGroupId();
        
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOWDELETE.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        requestParams.put("gid", gid);
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * Carries no parameter map, and the bundle is not read.
     */
    final void requestFollowList(RequestBundle request) {
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOWLIST.ordinal());
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * Like requestFollowList, this request carries no parameters.
     */
    final void requestSearchHotwords(RequestBundle request) {
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDSEARCHHOTWORDS.ordinal());
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * The bundle's toId is sent as c1, and handleTopListResult copies c1 back into the event's
     * timestamp; for example toId 0 goes out as c1=0 and returns as timestamp 0.
     */
    final void requestTopList(RequestBundle request) {
        long timestamp = request.getToId();
        
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDTOPLIST.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        requestParams.put("c1", timestamp);
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * The pull type decides the query: for 4 the stored world_notify_time is sent as timestamp
     * when it is positive, while for 1 or any other value the map stays empty. The pull type also
     * travels as the entity's extra param for the handler to read back.
     */
    final void requestNotify(RequestBundle request) {
        int pulltype = request.getPullType();
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDNOTIFY.ordinal());
        
        Map<String, Object> requestParams = new HashMap<String, Object>();
        if (pulltype == 1) {
            
        }
        else if (pulltype == 4) {
            // Same key that handleNotifyResult writes after a successful, non-empty reply.
            long timestamp = openDatabase().getLong("world_notify_time");
            // A zero or negative stored value sends no timestamp at all.
            if (timestamp > 0) {
                requestParams.put("timestamp", timestamp);
            }
        }
        
        requestEntity.setRequestParams(requestParams);
        // Autoboxed to an Integer; handleNotifyResult depends on that when it casts the extra
        // param.
        requestEntity.setExtraParam(pulltype);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
        
    }
    
    /**
     * For page 1 with the flag set, a cached WorldFeaturedResponse is dispatched before the
     * request goes out, so listeners can get cached data first and the fresh reply after it; a
     * null cache dispatches nothing. Every page then sends page and the bundle's uid as bannerSeq.
     */
    final void requestFeaturedPullData(RequestBundle request) {
        boolean isCacheLoaded = request.isFlag();
        if (request.getPage() == 1 && isCacheLoaded) {
            WorldFeaturedResponse r = WorldCacheManager.loadCache();
            if (r != null) {
                dispatchEvent(r);
            }
        }
        
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDFEATUREDPULLDATA.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        // page is echoed back and parsed by handleFeaturedPullDataResult to decide whether the
        // reply is saved to the cache.
        requestParams.put("page", request.getPage());
        requestParams.put("bannerSeq", request.getUid());
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * Sends no parameters and does not read the bundle.
     */
    final void requestRecommendPullData(RequestBundle request) {
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA.ordinal());
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * rid and page are sent as given; the handler reads neither back.
     */
    final void requestRecommendGroupsPullData(RequestBundle request) {
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDRECOMMENDGROUPSPULLDATA.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        requestParams.put("rid", request.getRid());
        requestParams.put("page", request.getPage());
        
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }
    
    /**
     * pullType is both sent to the server and read back from the echoed parameters by
     * handleFollowPullDataResult, which puts it on the event.
     */
    final void requestFollowPullData(RequestBundle request) {
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOWPULLDATA.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        
        requestParams.put("time", request.getTime());
        requestParams.put("size", request.getPullSize());
        requestParams.put("pullType", request.getPullType());
        
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(secondaryExecutor, requestEntity, responseListener);
    }

    /**
     * A reply of any other entity type produces no event. On result code 0 the title is the q that
     * was sent and the timestamp field carries the reply's total; on any other code only the code
     * and message are set.
     */
    final void handleSearchResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldSearchResultEntity) {
            ServerHttpResponseWorldSearchResultEntity response = (ServerHttpResponseWorldSearchResultEntity)resp;
            ItemListResponse r = new ItemListResponse();
            
            r.setUserId(userId);
            r.setResultCode(response.getResultCode());
            r.setResultMsg(response.getResultMsg());
            
            if (response.getResultCode() == 0) {
                
                // Needs q in the echoed parameters, which requestSearch always puts there; a
                // missing key would throw on toString.
                r.setTitle(String.valueOf(response.getRequestEntity().getRequestParams().get("q").toString()));
                r.setItems(response.getResults());
                r.setTimestamp(response.getTotal());
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * On success the group id is the gid that was sent, parsed from its string form, for example
     * Long 42 to "42" and back to 42; the follow value comes from the reply.
     */
    final void handleAddFollowResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldAddFollowEntity) {
            ServerHttpResponseWorldAddFollowEntity response = (ServerHttpResponseWorldAddFollowEntity)resp;
            WorldFollowAddResponse r = new WorldFollowAddResponse();
            
            r.setUserId(userId);
            r.setResultCode(response.getResultCode());
            r.setResultMsg(response.getResultMsg());
            
            if (response.getResultCode() == 0) {
                r.setGroupId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
                r.setFollow(response.getFollow());
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * Unlike the other handlers this one checks no entity type, since it reads only fields of the
     * base entity.
     */
    final void handleFollowDeleteResult(ServerHttpResponseBaseEntity resp) {
        
        WorldFollowDeleteResponse r = new WorldFollowDeleteResponse();
        
        r.setUserId(userId);
        r.setResultCode(resp.getResultCode());
        r.setResultMsg(resp.getResultMsg());
        
        if (resp.getResultCode() == 0) {
            
            r.setGroupId(Long.valueOf(resp.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
        }
        
        dispatchEvent(r);
    }
    
    /**
     * The follow list is copied only on result code 0; other codes give an event with just code
     * and message.
     */
    final void handleFollowListResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldFollowListEntity) {
            ServerHttpResponseWorldFollowListEntity response = (ServerHttpResponseWorldFollowListEntity)resp;
            WorldFollowListResponse r = new WorldFollowListResponse();
            
            r.setUserId(userId);
            r.setResultCode(resp.getResultCode());
            r.setResultMsg(resp.getResultMsg());
            
            if (response.getResultCode() == 0) {
                r.setFollows(response.getFollows());
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * On success the hot words become the event's name list.
     */
    final void handleSearchHotwordsResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldSearchHotwordsEntity) {
            ServerHttpResponseWorldSearchHotwordsEntity response = (ServerHttpResponseWorldSearchHotwordsEntity)resp;
            NameListResponse r = new NameListResponse();
            
            r.setUserId(userId);
            r.setResultCode(resp.getResultCode());
            r.setResultMsg(resp.getResultMsg());
            
            if (response.getResultCode() == 0) {
                r.setNames(response.getHotwords());
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * On success items and tags come from the reply, and the timestamp is the c1 value
     * requestTopList sent.
     */
    final void handleTopListResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldTopListsEntity) {
            ServerHttpResponseWorldTopListsEntity response = (ServerHttpResponseWorldTopListsEntity)resp;
            WorldTopListsResponse r = new WorldTopListsResponse();
            
            r.setUserId(userId);
            r.setResultCode(resp.getResultCode());
            r.setResultMsg(resp.getResultMsg());
            
            if (response.getResultCode() == 0) {
                r.setItems(response.getItems());
                r.setTags(response.getTags());
                
                r.setTimestamp(Long.valueOf(response.getRequestEntity().getRequestParams().get("c1").toString()).longValue());
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * On success with a non-empty list, the list is sorted and the create time of its first
     * element is saved as world_notify_time for the next pull type 4 request. The pull type is set
     * on any success, even when the list is null or empty.
     */
    final void handleNotifyResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldNotifyEntity) {
            ServerHttpResponseWorldNotifyEntity response = (ServerHttpResponseWorldNotifyEntity)resp;
            WorldNotifyResponse r = new WorldNotifyResponse();
            
            r.setUserId(userId);
            r.setResultCode(resp.getResultCode());
            r.setResultMsg(resp.getResultMsg());
            
            if (response.getResultCode() == 0) {
                List<NewsComment> list = response.getNotifications();
                if (list != null && !list.isEmpty()) {
                    r.setItems(list);
                    
                    Collections.sort(list, NewsComment.createTimeComparator);
                    
                    // Only the first element after sorting is stored, so which time is kept
                    // depends on createTimeComparator's order.
                    openDatabase().put("world_notify_time", (list.get(0)).getCreateTime());
                }
                // Casts the extra param set in requestNotify; anything but an Integer there would
                // fail this cast.
                r.setPullType(((Integer)resp.getRequestEntity().getExtraParam()).intValue());
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * Every part is copied whatever the result code, and no user id is set. When page 1 succeeds,
     * its non-null parts plus page and message are saved through WorldCacheManager.saveCache, the
     * same manager whose loadCache requestFeaturedPullData uses.
     */
    final void handleFeaturedPullDataResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldFeaturedPullDataEntity) {
            ServerHttpResponseWorldFeaturedPullDataEntity response = (ServerHttpResponseWorldFeaturedPullDataEntity)resp;
            WorldFeaturedResponse r = new WorldFeaturedResponse();
            
            r.setResultCode(response.getResultCode());
            r.setResultMsg(response.getResultMsg());
            r.setBanner(response.getBanner());
            r.setFeeds(response.getFeeds());
            r.setActivities(response.getActivities());
            r.setGroupChoices(response.getGroupChoices());
            r.setLiveTop(response.getLiveTop());
            r.setTopic(response.getTopic());
            
            // page is parsed from its string form, for example Integer 2 to "2" to 2; only page 1
            // reaches the cache step.
            r.setPage(Integer.valueOf(response.getRequestEntity().getRequestParams().get("page").toString()).intValue());
            
            if ((r.getPage() == 1) && (response.getResultCode() == 0)) {
                // Null parts are left out of the map rather than stored as null values.
                HashMap<String, Object> infos = new HashMap<String, Object>();
                if (response.getBanner() != null) {
                    infos.put("bannerData", response.getBanner());
                }
                if (response.getFeeds() != null) {
                    infos.put("dataList", response.getFeeds());
                }
                if (response.getActivities() != null) {
                    infos.put("activityEntity", response.getActivities());
                }
                if (response.getGroupChoices() != null) {
                    infos.put("groupChoicesList", response.getGroupChoices());
                }
                if (response.getLiveTop() != null) {
                    infos.put("livesEntity", response.getLiveTop());
                }
                if (response.getTopic() != null) {
                    infos.put("topicEntity", response.getTopic());
                }
                infos.put("page", r.getPage());
                if (response.getResultMsg() != null) {
                    infos.put("resultMsg", response.getResultMsg());
                }
                
                WorldCacheManager.saveCache(infos);
            }
            
            dispatchEvent(r);
        }
    }
    
    /**
     * Copies activities and recommends with the code and message; nothing is read from the echoed
     * request.
     */
    final void handleRecommendPullDataResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldRecommendPullDataEntity) {
            ServerHttpResponseWorldRecommendPullDataEntity response = (ServerHttpResponseWorldRecommendPullDataEntity)resp;
            WorldRecommendResponse r = new WorldRecommendResponse();
            
            r.setResultCode(response.getResultCode());
            r.setResultMsg(response.getResultMsg());
            r.setActivities(response.getActivities());
            r.setRecommends(response.getRecommends());
            
            dispatchEvent(r);
        }
    }
    
    /**
     * Url and groups are copied whatever the result code.
     */
    final void handleRecommendGroupsPullDataResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldRecommendGroupsPullDataEntity) {
            ServerHttpResponseWorldRecommendGroupsPullDataEntity response = (ServerHttpResponseWorldRecommendGroupsPullDataEntity)resp;
            WorldRecommendGroupsResponse r = new WorldRecommendGroupsResponse();
            
            r.setResultCode(response.getResultCode());
            r.setResultMsg(response.getResultMsg());
            r.setUrl(response.getUrl());
            r.setGroups(response.getGroups());
            
            dispatchEvent(r);
        }
    }
    
    /**
     * Feeds are copied whatever the result code; pullType returns from the echoed parameters, for
     * example Integer 2 sent by requestFollowPullData comes back as 2.
     */
    final void handleFollowPullDataResult(ServerHttpResponseBaseEntity resp) {
        if (resp instanceof ServerHttpResponseWorldFollowPullDataEntity) {
            ServerHttpResponseWorldFollowPullDataEntity response = (ServerHttpResponseWorldFollowPullDataEntity)resp;
            WorldFollowFeedsResponse r = new WorldFollowFeedsResponse();
            
            r.setResultCode(response.getResultCode());
            r.setResultMsg(response.getResultMsg());
            r.setFeeds(response.getFeeds());
            r.setPullType(Integer.valueOf(response.getRequestEntity().getRequestParams().get("pullType").toString()).intValue());
            
            dispatchEvent(r);
        }
    }
}
