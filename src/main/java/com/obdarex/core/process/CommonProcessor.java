/*
 * Turns group album requests into HTTP calls and turns the server's answers back into events.
 * onMessage moves each request onto executor. There, sendAlbumRequest builds a parameter map by
 * request type and sends it through HttpRequestHelper on secondaryExecutor, with httpListener as
 * the callback. The RequestBundle itself rides along on the request entity. httpListener hands
 * each answer or failure back to executor, and onAlbumResponse reads the bundle back to build the
 * event. post then stamps the event with the user id and result and dispatches it.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.AlbumDeleteResponse;
import com.obdarex.core.process.event.AlbumListResponse;
import com.obdarex.core.process.event.AlbumTagDeleteResponse;
import com.obdarex.core.process.event.AlbumPhotoListResponse;
import com.obdarex.core.process.event.AlbumPhotoResponse;
import com.obdarex.core.process.event.AlbumResponse;
import com.obdarex.core.process.event.AlbumTagModifyResponse;
import com.obdarex.core.process.event.AlbumTagList;
import com.obdarex.core.process.event.AlbumTagAddResponse;
import com.obdarex.core.process.event.PhotoDeleteResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.PhotoMoveResponse;
import com.obdarex.core.process.event.AlbumUpdateResponse;
import com.obdarex.core.process.event.PhotoFeedPublishRequest;
import com.obdarex.core.process.event.PhotoFeedPublishResponse;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumCreateEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoMoveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePhotoFeedPublishEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Group albums (requests 28673 to 28685): albums, their photos, the people tagged on a photo, and
 * the feed that announces new photos. Each request goes to the server, and its answer is the event
 * of the same code.
 */
class CommonProcessor extends BaseProcessor {

    /**
     * Both paths hand their work to executor through execute, so onAlbumResponse never runs on the
     * thread the HTTP layer answers on.
     */
    private final HttpCallback httpListener = new HttpCallback() {
        @Override
        public void onResponse(final ServerHttpResponseBaseEntity response) {
            // When NetErrors.handleErrorCode returns true, it has taken the result code itself,
            // and no event is built for this request.
            if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        onAlbumResponse(response);
                    }
                });
            }
        }

        @Override
        public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
            NetErrors.handleSocketTimeout(e);
            // A failure has no server body, so a base response is made carrying the request's
            // code, the result, the message and the request entity. onAlbumResponse then finds the
            // bundle just as it does for a real answer. Because this is the base type, every
            // instanceof check there fails, so the event carries only the bundle's fields and the
            // failure code.
            final ServerHttpResponseBaseEntity response = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
            response.setResultCode(resultCode);
            response.setResultMsg(resultMsg);
            response.setRequestEntity(request);
            execute(new Runnable() {
                @Override
                public void run() {
                    onAlbumResponse(response);
                }
            });
        }
    };

    public CommonProcessor(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    @Override
    protected void initFields() {
        // All 13 codes, 28673 through 28685 inclusive, are registered. A code added here also
        // needs a case in sendAlbumRequest, where it would otherwise be dropped at default, and a
        // case in onAlbumResponse to get an event.
        for (int code = 28673; code <= 28685; code++) {
            messageCodes.add(code);
        }
    }

    @Override
    public void onMessage(final RequestBundle request) {
        // A null request is ignored. Any other request is handed to executor, so the caller's
        // thread neither builds nor sends it.
        if (request != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sendAlbumRequest(request);
                }
            });
        }
    }

    /**
     * The request bundle goes along as the extra param, so the answer can name what was asked.
     */
    private void sendAlbumRequest(RequestBundle request) {
        HttpRequestCode code;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Every request carries gid, even those that name only a photo or a tag.
        params.put("gid", request.getGroupId());
        // Each case picks the HTTP request code and adds its own keys. Default returns, so an
        // unknown type sends nothing and no event follows.
        switch (request.getRequestType()) {
            case 28673:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMCREATE;
                params.put("title", request.getGroupAlbumName());
                break;
            case 28674:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMLIST;
                break;
            case 28675:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMUPDATE;
                params.put("album_id", request.getGroupAlbumId());
                params.put("title", request.getGroupAlbumName());
                break;
            case 28676:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMDELETE;
                params.put("album_id", request.getGroupAlbumId());
                break;
            case 28677: {
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTOADD;
                JyGroupAlbumPhoto photo = request.getGroupAlbumPhotoEntity();
                params.put("album_id", request.getGroupAlbumId());
                // With no photo entity, url goes as null. The answer still posts an event, with a
                // null photo.
                params.put("url", photo != null ? photo.getUrl() : null);
                break;
            }
            case 28678:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTOLIST;
                params.put("album_id", request.getGroupAlbumId());
                params.put("size", request.getGroupAlbumPhotoSize());
                params.put("time", request.getGroupAlbumPhotoTime());
                params.put("type", request.getGroupAlbumPhotoType());
                break;
            case 28679:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTODELETE;
                params.put("album_id", request.getGroupAlbumId());
                // The ids go as a List<Long> built by toList. The key is always present and holds
                // an empty list when the array is null.
                params.put("photo_id", toList(request.getGroupAlbumPhotoIdArr()));
                break;
            case 28680:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTOMOVE;
                params.put("album_id", request.getGroupAlbumId());
                params.put("to_album_id", request.getGroupToAlbumId());
                params.put("photo_id", toList(request.getGroupAlbumPhotoIdArr()));
                break;
            case 28681:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGADD;
                params.put("photo_id", request.getImageId());
                putTag(params, request.getTagEntity());
                break;
            case 28682:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGMODIFY;
                params.put("photo_id", request.getImageId());
                // The tag is named by its server id, or 0 when there is no tag entity. In that
                // case putTag adds nothing, so only gid, photo_id and tag_id go.
                params.put("tag_id", request.getTagEntity() != null ? request.getTagEntity().getServerId() : 0L);
                putTag(params, request.getTagEntity());
                break;
            case 28683:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGDEL;
                params.put("photo_id", request.getImageId());
                params.put("tag_id", request.getTagTagId());
                break;
            case 28684:
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGLIST;
                params.put("photo_id", request.getImageId());
                break;
            case 28685: {
                // Only a PhotoFeedPublishRequest carries the photo ids and the feed. Any other
                // bundle with this code returns before anything is sent, and no event follows.
                if (!(request instanceof PhotoFeedPublishRequest)) {
                    return;
                }
                PhotoFeedPublishRequest publish = (PhotoFeedPublishRequest) request;
                code = HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPUBLISHFEED;
                params.put("photo_id", publish.getPhotoIds());
                // The album the photos went into is the moment's album item.
                for (FeedItem item : publish.getFeed().getItems()) {
                    // Each album item's put replaces the last one, so with several album items the
                    // last one's id is sent. With none, album_id is left out.
                    if (item instanceof AlbumEntity) {
                        params.put("album_id", ((AlbumEntity) item).getAlbumId());
                    }
                }
                break;
            }
            default:
                return;
        }
        // The enum's ordinal is the wire code, and FeedResponseDispatchTask turns such a code back
        // with HttpRequestCode.fromOrdinal. Reordering the enum's constants therefore changes the
        // codes.
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(code.ordinal());
        entity.setRequestParams(params);
        entity.setExtraParam(request);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    private void putTag(HashMap<String, Object> params, JyAlbumTag tag) {
        // A null tag adds no position, text or user keys; the request still goes with its ids
        // alone.
        if (tag != null) {
            params.put("x", tag.getX());
            params.put("y", tag.getY());
            params.put("angle", tag.getAngle());
            params.put("cont", tag.getText());
            params.put("tag_uid", tag.getUid());
        }
    }

    /**
     * Boxes each id in order and keeps duplicates: {5, 5, 9} becomes [5, 5, 9], and null becomes
     * an empty list.
     */
    private List<Long> toList(long[] ids) {
        List<Long> list = new ArrayList<Long>();
        if (ids != null) {
            for (long id : ids) {
                list.add(id);
            }
        }
        return list;
    }

    private void onAlbumResponse(ServerHttpResponseBaseEntity response) {
        ServerHttpRequestBaseEntity requestEntity = response.getRequestEntity();
        // An answer without its request entity, or whose extra param is not a bundle, cannot be
        // matched to a request and is dropped with no event.
        if (requestEntity == null || !(requestEntity.getExtraParam() instanceof RequestBundle)) {
            return;
        }
        RequestBundle request = (RequestBundle) requestEntity.getExtraParam();
        // Only result code 0 counts as success. It gates the cases that write server ids into the
        // bundle's entities. The list cases read their data whenever the response has the right
        // type.
        boolean ok = response.getResultCode() == 0;
        switch (request.getRequestType()) {
            case 28673: {
                AlbumResponse event = new AlbumResponse();
                // On success, the album gets the server's new id, the title that was asked for and
                // this user as owner. On failure, the event goes out with no album.
                if (ok && response instanceof ServerHttpResponseGroupAlbumCreateEntity) {
                    AlbumInfo album = new AlbumInfo();
                    album.setAlbumId(((ServerHttpResponseGroupAlbumCreateEntity) response).getAlbumId());
                    album.setTitle(request.getGroupAlbumName());
                    album.setUid(userId);
                    event.setAlbum(album);
                }
                post(event, response);
                break;
            }
            case 28674: {
                AlbumListResponse event = new AlbumListResponse();
                event.setAlbumId(request.getGroupId());
                // The albums are read whenever the response is the list type, whatever its result
                // code. A base failure response leaves them unset.
                if (response instanceof ServerHttpResponseGroupAlbumListEntity) {
                    event.setAlbums(((ServerHttpResponseGroupAlbumListEntity) response).getAlbums());
                }
                post(event, response);
                break;
            }
            case 28675: {
                AlbumUpdateResponse event = new AlbumUpdateResponse();
                event.setAlbumId(request.getGroupAlbumId());
                event.setName(request.getGroupAlbumName());
                post(event, response);
                break;
            }
            case 28676: {
                AlbumDeleteResponse event = new AlbumDeleteResponse();
                event.setAlbumId(request.getGroupAlbumId());
                post(event, response);
                break;
            }
            case 28677: {
                AlbumPhotoResponse event = new AlbumPhotoResponse();
                JyGroupAlbumPhoto photo = request.getGroupAlbumPhotoEntity();
                // The bundle's own photo entity gets the server's photo id and the album it was
                // added to, so every holder of that entity sees them. On failure, the same entity
                // is posted without them.
                if (ok && photo != null && response instanceof ServerHttpResponseGroupAlbumPhotoAddEntity) {
                    photo.setPhotoId(((ServerHttpResponseGroupAlbumPhotoAddEntity) response).getPhotoId());
                    photo.setAlbumId(request.getGroupAlbumId());
                }
                event.setPhoto(photo);
                post(event, response);
                break;
            }
            case 28678: {
                AlbumPhotoListResponse event = new AlbumPhotoListResponse();
                // The list reads this as the page asked for: 0 a refresh, 1 the next page.
                event.setAlbumId(request.getGroupAlbumPhotoType());
                if (response instanceof ServerHttpResponseGroupAlbumPhotoListEntity) {
                    event.setPhotos(((ServerHttpResponseGroupAlbumPhotoListEntity) response).getPhotos());
                }
                post(event, response);
                break;
            }
            case 28679: {
                PhotoDeleteResponse event = new PhotoDeleteResponse();
                event.setAlbumId(request.getGroupAlbumId());
                // The server's list of deleted ids is used when the response has one. Otherwise,
                // including on failure, the event reports the ids that were asked for.
                event.setPhotoIds(response instanceof ServerHttpResponseGroupAlbumPhotoDeleteEntity
                        && ((ServerHttpResponseGroupAlbumPhotoDeleteEntity) response).getPhotoIds() != null
                        ? ((ServerHttpResponseGroupAlbumPhotoDeleteEntity) response).getPhotoIds()
                        : request.getGroupAlbumPhotoIdArr());
                post(event, response);
                break;
            }
            case 28680: {
                PhotoMoveResponse event = new PhotoMoveResponse();
                event.setAlbumId(request.getGroupAlbumId());
                // Chosen the same way as for a delete: the server's moved ids if present, or else
                // the ids in the bundle.
                event.setPhotoIds(response instanceof ServerHttpResponseGroupAlbumPhotoMoveEntity
                        && ((ServerHttpResponseGroupAlbumPhotoMoveEntity) response).getPhotoIds() != null
                        ? ((ServerHttpResponseGroupAlbumPhotoMoveEntity) response).getPhotoIds()
                        : request.getGroupAlbumPhotoIdArr());
                post(event, response);
                break;
            }
            case 28681: {
                AlbumTagAddResponse event = new AlbumTagAddResponse();
                JyAlbumTag tag = request.getTagEntity();
                // As with photos, the bundle's tag entity is changed in place. A server tag id of
                // 42 sets both its tag id and its seq to 42.
                if (ok && tag != null && response instanceof ServerHttpResponseGroupAlbumTagAddEntity) {
                    tag.setTagId(((ServerHttpResponseGroupAlbumTagAddEntity) response).getTagId());
                    // A later change of this tag names it by its server id.
                    tag.setTagSeq(tag.getTagId());
                }
                // Only the add event carries the feed and group ids, taken from the bundle.
                event.setPhotoId(request.getImageId());
                event.setTag(tag);
                event.setFeedId(request.getFeedId());
                event.setGroupId(request.getGroupId());
                post(event, response);
                break;
            }
            case 28682: {
                AlbumTagModifyResponse event = new AlbumTagModifyResponse();
                event.setPhotoId(request.getImageId());
                // The modify and delete events echo the bundle and never read the response body.
                // They report what was asked, and the result code alone tells whether it happened.
                event.setTag(request.getTagEntity());
                post(event, response);
                break;
            }
            case 28683: {
                AlbumTagDeleteResponse event = new AlbumTagDeleteResponse();
                event.setPhotoId(request.getImageId());
                event.setTagId(request.getTagTagId());
                post(event, response);
                break;
            }
            case 28684: {
                AlbumTagList event = new AlbumTagList();
                event.setPhotoId(request.getImageId());
                if (response instanceof ServerHttpResponseGroupAlbumTagListEntity) {
                    List<JyAlbumTag> tags = ((ServerHttpResponseGroupAlbumTagListEntity) response).getTags();
                    if (tags != null) {
                        for (JyAlbumTag tag : tags) {
                            // A saved album tag goes by its server id, under each name the tag
                            // layer keys it by.
                            tag.setTagId(tag.getServerId());
                            tag.setLocalId(tag.getServerId());
                            tag.setTagType(JyAlbumTag.TagType.UPDATE);
                        }
                    }
                    // A list response with null tags posts null. A response of another type, as on
                    // failure, leaves the tags unset.
                    event.setTags(tags);
                }
                post(event, response);
                break;
            }
            case 28685: {
                PhotoFeedPublishResponse event = new PhotoFeedPublishResponse();
                // The target is the group id from the bundle. The feed and insert time come only
                // from a publish response.
                event.setTargetId(request.getGroupId());
                if (response instanceof ServerHttpResponsePhotoFeedPublishEntity) {
                    ServerHttpResponsePhotoFeedPublishEntity publish = (ServerHttpResponsePhotoFeedPublishEntity) response;
                    event.setFeed(publish.getFeed());
                    event.setInsertTime(publish.getInsertTime());
                }
                post(event, response);
                break;
            }
            default:
                break;
        }
    }

    private void post(com.obdarex.core.process.event.ResponseEntity event, ServerHttpResponseBaseEntity response) {
        // Every event gets this processor's user id and the response's result code and message, so
        // a listener tells success by the code, where 0 means success.
        event.setUserId(userId);
        event.setResultCode(response.getResultCode());
        event.setResultMsg(response.getResultMsg());
        dispatchEvent(event);
    }

    private void execute(Runnable task) {
        // A null executor drops the task silently. An exception from handing it over is logged and
        // the task is dropped too, so an answer the executor will not take posts no event.
        if (executor != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                Logger.error(tag, "albumpc shutdown!");
            }
        }
    }
}
