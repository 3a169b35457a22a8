/*
 * Runs on the controller's executor, turns a reply's request code ordinal back into an
 * HttpRequestCode and calls the one handle method on WorldDataController that matches it. Codes
 * without a case produce no event.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class WorldResponseTask implements Runnable {

    final WorldResponseListener listener;
    final ServerHttpResponseBaseEntity entity;

    WorldResponseTask(WorldResponseListener listener, ServerHttpResponseBaseEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void run() {
        // fromOrdinal reverses the ordinal() that the request methods use when they build request
        // entities.
        HttpRequestCode requestCode = HttpRequestCode.fromOrdinal(entity.getHttpRequestCode());

        switch (requestCode) {
        case HTTPREQUESTCODE_WORLDSEARCH:
            this.listener.owner.handleSearchResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDFOLLOW:
            this.listener.owner.handleAddFollowResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDFOLLOWDELETE:
            this.listener.owner.handleFollowDeleteResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDFOLLOWLIST:
            this.listener.owner.handleFollowListResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDSEARCHHOTWORDS:
            this.listener.owner.handleSearchHotwordsResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDTOPLIST:
            this.listener.owner.handleTopListResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDNOTIFY:
            this.listener.owner.handleNotifyResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDFEATUREDPULLDATA:
            this.listener.owner.handleFeaturedPullDataResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDFOLLOWPULLDATA:
            this.listener.owner.handleFollowPullDataResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA:
            this.listener.owner.handleRecommendPullDataResult(entity);
            break;
        case HTTPREQUESTCODE_WORLDRECOMMENDGROUPSPULLDATA:
            this.listener.owner.handleRecommendGroupsPullDataResult(entity);
            break;
        // Any other request code is ignored, so a new world request needs its own case here as
        // well as a handle method.
        default:
            break;
        }
    }

}
