/*
 * Turns posts (moments) and live broadcasts into one flat, ordered list of feed rows that a list
 * view can render one by one. Each post becomes a header row, an optional topic row, rows built
 * from its items, and usually a footer row with counts, comments and a location and tags summary.
 * The two moment builders share this layout and differ mainly in which fields they copy. Input
 * lists are sorted in place, and each moment's items are changed and added to the result
 * themselves. Negative type codes mark rows built here; non-negative codes come from the items.
 */
package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.process.db.entity.ItemListEntity;
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.process.db.entity.LiveInfo2;
import com.obdarex.core.process.db.entity.LocationEntity;
import com.obdarex.core.process.db.entity.MessageEntity;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.Song;
import com.obdarex.core.process.db.entity.SongListMessage;
import com.obdarex.core.process.db.entity.TextImageMessage;
import com.obdarex.core.process.db.entity.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static builders and no state, so the methods can be called in any order and from any
 * caller without setup.
 */
public class MessageEntityBuilder {

    /**
     * Builds the same rows as buildMessageList, but can put preview rows in front and also gives
     * each row its moment and insert time. Previews keep their given order and appear before every
     * moment row; the moments themselves are sorted by time. A null or empty list for either input
     * adds nothing for that part, so two nulls give an empty list.
     */
    public static List<FeedItem> buildMessageListWithPreviews(List<Moment> moments, List<Moment> previewList, int position,
                                                              boolean withInsertType) {
        List<FeedItem> list = new ArrayList<>();
        List<Long> previewNewsIds = new ArrayList<>();
        if (previewList != null && !previewList.isEmpty()) {
            for (int i = 0; i < previewList.size(); i++) {
                Moment moment = previewList.get(i);
                previewNewsIds.add(moment.getNewsId());
                // Preview rows are added only when withInsertType is true. Otherwise previewList
                // adds no rows to the result.
                if (withInsertType) {
                    ItemListEntity itemList = new ItemListEntity();
                    // Type -14 marks a preview row. It takes the preview's items list object
                    // directly rather than building new rows from it.
                    itemList.setType(-14);
                    itemList.setPosition(position);
                    itemList.setUid(moment.getUid());
                    itemList.setNick(moment.getNick());
                    itemList.setNewsId(moment.getNewsId());
                    itemList.setGid(moment.getGid());
                    itemList.setItems(moment.getItems());
                    itemList.setInsertTime(moment.getInsertTime());

                    list.add(itemList);
                }
            }
        }
        if (moments != null && !moments.isEmpty()) {
            // Sorts the caller's list in place with Moment.BY_TIME, so the caller sees the new
            // order after the call returns.
            Collections.sort(moments, Moment.BY_TIME);
            for (Moment moment : moments) {
                // Writes the position into the moment first, so every row built below copies the
                // same value through moment.getPosition().
                moment.setPosition(position);
                long newsId = moment.getNewsId();
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setMoment(moment);
                locationEntity.setParentId(moment.getParentId());
                locationEntity.setType(-1);
                locationEntity.setGid(moment.getGid());
                locationEntity.setUid(moment.getUid());
                locationEntity.setAddress(moment.getAddress());
                locationEntity.setLongitude(moment.getLatitude());
                locationEntity.setLatitude(moment.getLongitude());
                locationEntity.setLocateTime(moment.getInsertTime());
                locationEntity.setNewsId(newsId);
                locationEntity.setPosition(moment.getPosition());
                locationEntity.setNick(moment.getNick());
                locationEntity.setGroupName(moment.getGroupName());
                locationEntity.setAvatar(moment.getAvatar());
                locationEntity.setExpireTime(moment.getUserEnterGroupTime());
                locationEntity.setPublicDiscuss(moment.getPublicDiscuss());
                locationEntity.setShareFromGid(moment.getShareFromGid());
                locationEntity.setShareFromGname(moment.getShareFromGname());
                locationEntity.setShareFromGtype(moment.getShareFromGtype());
                locationEntity.setShareSourceGid(moment.getShareSourceGid());
                locationEntity.setShareSourceNewsId(moment.getShareSourceNewsId());
                locationEntity.setShareTime(moment.getShareTime());

                locationEntity.setUpdateTime2(moment.getViewCount());
                locationEntity.setUpStatus(moment.getUpStatus());
                locationEntity.setInsertTime(moment.getInsertTime());
                locationEntity.setStatus(moment.getUserStatus());
                // live info
                locationEntity.setHasLive(moment.hasLive());
                locationEntity.setLiveId(moment.getLiveId());
                locationEntity.setLiveStatus(moment.getLiveStatus());

                list.add(locationEntity);

                // Records the list size right after the header row is added. The cleanup after the
                // item loop compares against this number to tell whether the moment added any
                // topic or content rows.
                int listsize = list.size();

                long topic_id = moment.getTopicId();
                String topic_name = moment.getTopicName();
                // The topic row (type -15) is added only when the id is positive and the name is
                // non-empty. For example, id 0 with a name "x", or id 7 with an empty name, adds
                // no row.
                if (topic_id > 0 && !TextUtils.isEmpty(topic_name)) {
                    EmptyEntity emptyEntity = new EmptyEntity();
                    emptyEntity.setMoment(moment);
                    emptyEntity.setParentId(moment.getParentId());
                    emptyEntity.setType(-15);
                    emptyEntity.setNewsId(newsId);
                    emptyEntity.setPosition(moment.getPosition());
                    emptyEntity.setTopicId(topic_id);
                    emptyEntity.setTopicName(topic_name);
                    emptyEntity.setInsertTime(moment.getInsertTime());
                    list.add(emptyEntity);
                }
                // These collect the footer's summary values while the items are walked. Both stay
                // null if no text item or album image is found.
                String location = null;
                String tags = null;
                List<FeedItem> items = moment.getItems();
                if (items != null && !items.isEmpty()) {
                    for (FeedItem t : items) {
                        // Each item object is changed in place and then added to the result
                        // itself. The moment's own items list therefore holds the same objects as
                        // the feed.
                        t.setMoment(moment);
                        t.setParentId(moment.getParentId());
                        t.setGroupName(moment.getGroupName());
                        t.setPosition(moment.getPosition());
                        t.setPublicDiscuss(moment.getPublicDiscuss());
                        t.setShareFromGid(moment.getShareFromGid());
                        t.setShareFromGname(moment.getShareFromGname());
                        t.setShareFromGtype(moment.getShareFromGtype());
                        t.setShareSourceGid(moment.getShareSourceGid());
                        t.setShareSourceNewsId(moment.getShareSourceNewsId());
                        t.setShareTime(moment.getShareTime());
                        // Stores the original type as the display type before the switch, because
                        // the default branch later changes the type.
                        t.setDisplayType(t.getType());
                        // live info
                        t.setHasLive(moment.hasLive());
                        t.setLiveId(moment.getLiveId());
                        t.setLiveStatus(moment.getLiveStatus());

                        switch (t.getType()) {
                            case 1:
                                t.setNewsId(newsId);
                                t.setGid(moment.getGid());
                                list.add(t);
                                // If there is more than one type 1 item, each one replaces the
                                // location, so the footer gets the text of the last one.
                                location = ((TextMessage) t).getContent();
                                break;
                            case 9:
                                TextImageMessage tim = (TextImageMessage) t;
                                tim.setNewsId(newsId);
                                tim.setGid(moment.getGid());
                                tim.setUid(moment.getUid());
                                tim.setNick(moment.getNick());
                                tim.setGroupName(moment.getGroupName());
                                tim.setAvatar(moment.getAvatar());
                                list.add(tim);
                                break;
                            case 5:
                                ImageMessage2 im = (ImageMessage2) t;
                                im.setNewsId(newsId);
                                im.setGid(moment.getGid());
                                im.setInsertTime(moment.getInsertTime());
                                list.add(im);
                                break;
                            case 2:
                                AlbumEntity album = (AlbumEntity) t;
                                album.setNewsId(newsId);
                                album.setGid(moment.getGid());
                                album.setShareFromGid(moment.getShareFromGid());
                                album.setShareFromGname(moment.getShareFromGname());
                                album.setShareFromGtype(moment.getShareFromGtype());
                                album.setShareSourceGid(moment.getShareSourceGid());
                                album.setShareSourceNewsId(moment.getShareSourceNewsId());
                                album.setShareTime(moment.getShareTime());
                                album.setInsertTime(moment.getInsertTime());
                                list.add(album);
                                // Tags become the URL of the first image in the album. A later
                                // album that has images replaces it, and an album with a null or
                                // empty image list leaves tags unchanged.
                                if (album.getImages() != null && !album.getImages().isEmpty()) {
                                    ImageEntity imageEntity = album.getImages().get(0);
                                    tags = imageEntity.getUrl();
                                }
                                break;
                            case 10:
                                ImageMessage iim = (ImageMessage) t;
                                iim.setNewsId(newsId);
                                iim.setGid(moment.getGid());
                                iim.setUid(moment.getUid());
                                list.add(iim);
                                break;
                            case 4:
                                // A song list item is not added itself. Each song becomes its own
                                // type 4 row instead, so a null or empty song list adds no rows.
                                List<Song> songs = ((SongListMessage) t).getSongs();
                                if (songs != null) {
                                    for (int i = 0; i < songs.size(); i++) {
                                        Song song = songs.get(i);

                                        MessageEntity mmeessage = new MessageEntity();
                                        mmeessage.setMoment(moment);
                                        mmeessage.setParentId(moment.getParentId());
                                        mmeessage.setType(4);
                                        mmeessage.setId(song.getId());
                                        mmeessage.setTitle(song.getUrl());
                                        mmeessage.setUrl(song.getName());
                                        mmeessage.setDescription(song.getSinger());
                                        mmeessage.setInsertTime(song.getTime());
                                        mmeessage.setGid(moment.getGid());
                                        mmeessage.setNewsId(newsId);
                                        // Every song row knows the list length and its own index.
                                        // For example, three songs give rows with count 3 and
                                        // flags 0, 1 and 2.
                                        mmeessage.setCount(songs.size());
                                        mmeessage.setPosition(moment.getPosition());
                                        mmeessage.setFlag(i);
                                        // This is set after the song's own time above, so the row
                                        // keeps the moment's insert time.
                                        mmeessage.setInsertTime(moment.getInsertTime());

                                        list.add(mmeessage);
                                    }
                                }
                                break;
                            case 8:
                                LiveEntity liveEntity = (LiveEntity) t;
                                liveEntity.setNewsId(newsId);
                                liveEntity.setGid(moment.getGid());
                                liveEntity.setInsertTime(moment.getInsertTime());
                                liveEntity.setLiveId(moment.getLiveId());
                                liveEntity.setLiveStatus(moment.getLiveStatus());
                                list.add(liveEntity);
                                break;
                            default:
                                // Any other type gets -100 as both type and display type, which
                                // replaces the original type stored above. The item is still added
                                // to the list.
                                t.setDisplayType(-100);
                                t.setType(-100);
                                t.setNewsId(newsId);
                                t.setGid(moment.getGid());
                                list.add(t);
                                break;
                        }
                    }
                }

                //去掉空的消息
                if (listsize > 0 && listsize == list.size()) {
                    // If nothing was added after the header, the header is removed and no footer
                    // is built. For example, listsize 5 and size 5 removes index 4. A moment whose
                    // only items are empty song lists is dropped the same way.
                    list.remove(listsize - 1);
                } else if ((list.size() > 1) && (list.get(list.size() - 1).getType() == 9)) {
                    // If the last row added is type 9, the row just before it is removed and no
                    // footer follows. For example, [header, tim] loses the header, and [header,
                    // topic, tim] loses the topic row.
                    list.remove(list.size() - 2);
                } else {
                    // The footer (type -2) is added only when the moment produced content and did
                    // not end in a type 9 item. It copies the counts, sharing fields, topic and
                    // live state from the moment.
                    FeedEntity feedEntity = new FeedEntity();
                    feedEntity.setMoment(moment);
                    feedEntity.setParentId(moment.getParentId());
                    feedEntity.setType(-2);
                    feedEntity.setFeedId(moment.getCommentNums());
                    feedEntity.setPraiseTotal(moment.getPraiseNums());
                    feedEntity.setNewsId(newsId);
                    feedEntity.setGid(moment.getGid());
                    feedEntity.setUid(moment.getUid());
                    feedEntity.setPraiseCount(moment.getIsComment());
                    feedEntity.setCommentCount(moment.getIsPraise());
                    feedEntity.setNick(moment.getNick());
                    feedEntity.setGroupName(moment.getGroupName());
                    feedEntity.setAvatar(moment.getAvatar());
                    feedEntity.setPosition(moment.getPosition());
                    feedEntity.setPublicDiscuss(moment.getPublicDiscuss());

                    feedEntity.setShareFromGid(moment.getShareFromGid());
                    feedEntity.setShareFromGname(moment.getShareFromGname());
                    feedEntity.setShareFromGtype(moment.getShareFromGtype());
                    feedEntity.setShareSourceGid(moment.getShareSourceGid());
                    feedEntity.setShareSourceNewsId(moment.getShareSourceNewsId());
                    feedEntity.setShareTime(moment.getShareTime());

                    feedEntity.setPublicDiscuss(moment.getPublicDiscuss());
                    feedEntity.setTopicId(moment.getTopicId());
                    feedEntity.setTopicName(moment.getTopicName());
                    feedEntity.setUpStatus(moment.getUpStatus());
                    feedEntity.setInsertTime(moment.getInsertTime());
                    // live info
                    feedEntity.setHasLive(moment.hasLive());
                    feedEntity.setLiveId(moment.getLiveId());
                    feedEntity.setLiveStatus(moment.getLiveStatus());

                    // Adds the comments one by one in list order. A null or empty list leaves the
                    // footer with no comments added.
                    List<MomentComment> comments = moment.getComments();
                    if (comments != null && !comments.isEmpty()) {
                        for (MomentComment comment : comments) {
                            feedEntity.addComment(comment);
                        }
                    }
                    // Uses the values gathered during the item loop: the last text item's content
                    // and the chosen album's first image URL, or null when none was found.
                    feedEntity.setLocation(location);
                    feedEntity.setTags(tags);
                    list.add(feedEntity);
                }

            }
        }

        return list;
    }

    /**
     * Builds the same header, topic, content and footer layout as buildMessageListWithPreviews,
     * with no preview rows. The rows here are not given the moment object. The header skips the
     * sharing fields, and several rows skip the insert time. A null or empty list returns an empty
     * list.
     */
    public static List<FeedItem> buildMessageList(List<Moment> moments, int position) {
        List<FeedItem> list = new ArrayList<>();
        if (moments != null && !moments.isEmpty()) {
            // Sorts the caller's list in place, as the preview variant does.
            Collections.sort(moments, Moment.BY_TIME);
            for (Moment moment : moments) {
                moment.setPosition(position);
                long newsId = moment.getNewsId();
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setParentId(moment.getParentId());
                locationEntity.setType(-1);
                locationEntity.setGid(moment.getGid());
                locationEntity.setUid(moment.getUid());
                locationEntity.setAddress(moment.getAddress());
                locationEntity.setLongitude(moment.getLatitude());
                locationEntity.setLatitude(moment.getLongitude());
                locationEntity.setLocateTime(moment.getInsertTime());
                locationEntity.setNewsId(newsId);
                locationEntity.setPosition(moment.getPosition());
                locationEntity.setNick(moment.getNick());
                locationEntity.setGroupName(moment.getGroupName());
                locationEntity.setAvatar(moment.getAvatar());
                locationEntity.setExpireTime(moment.getUserEnterGroupTime());
                locationEntity.setPublicDiscuss(moment.getPublicDiscuss());

                locationEntity.setUpdateTime2(moment.getViewCount());
                locationEntity.setStatus(moment.getUserStatus());
                // live info
                locationEntity.setHasLive(moment.hasLive());
                locationEntity.setLiveId(moment.getLiveId());
                locationEntity.setLiveStatus(moment.getLiveStatus());

                list.add(locationEntity);

                // This is the same size snapshot used by the cleanup below to drop a header that
                // has nothing after it.
                int listsize = list.size();

                long topic_id = moment.getTopicId();
                String topic_name = moment.getTopicName();
                if (topic_id > 0 && !TextUtils.isEmpty(topic_name)) {
                    EmptyEntity emptyEntity = new EmptyEntity();
                    emptyEntity.setParentId(moment.getParentId());
                    emptyEntity.setType(-15);
                    emptyEntity.setNewsId(newsId);
                    emptyEntity.setPosition(moment.getPosition());
                    emptyEntity.setTopicId(topic_id);
                    emptyEntity.setTopicName(topic_name);
                    list.add(emptyEntity);
                }
                String location = null;
                String tags = null;
                List<FeedItem> items = moment.getItems();
                if (items != null && !items.isEmpty()) {
                    for (FeedItem t : items) {
                        t.setParentId(moment.getParentId());
                        t.setGroupName(moment.getGroupName());
                        t.setPosition(moment.getPosition());
                        t.setPublicDiscuss(moment.getPublicDiscuss());
                        t.setShareFromGid(moment.getShareFromGid());
                        t.setShareFromGname(moment.getShareFromGname());
                        t.setShareFromGtype(moment.getShareFromGtype());
                        t.setShareSourceGid(moment.getShareSourceGid());
                        t.setShareSourceNewsId(moment.getShareSourceNewsId());
                        t.setShareTime(moment.getShareTime());
                        t.setDisplayType(t.getType());
                        // live info
                        t.setHasLive(moment.hasLive());
                        t.setLiveId(moment.getLiveId());
                        t.setLiveStatus(moment.getLiveStatus());

                        switch (t.getType()) {
                            case 1:
                                t.setNewsId(newsId);
                                t.setGid(moment.getGid());
                                list.add(t);
                                location = ((TextMessage) t).getContent();
                                break;
                            case 9:
                                TextImageMessage tim = (TextImageMessage) t;
                                tim.setNewsId(newsId);
                                tim.setGid(moment.getGid());
                                tim.setUid(moment.getUid());
                                tim.setNick(moment.getNick());
                                tim.setGroupName(moment.getGroupName());
                                tim.setAvatar(moment.getAvatar());
                                list.add(tim);
                                break;
                            case 5:
                                ImageMessage2 im = (ImageMessage2) t;
                                im.setNewsId(newsId);
                                im.setGid(moment.getGid());
                                list.add(im);
                                break;
                            case 2:
                                AlbumEntity album = (AlbumEntity) t;
                                album.setNewsId(newsId);
                                album.setGid(moment.getGid());
                                album.setShareFromGid(moment.getShareFromGid());
                                album.setShareFromGname(moment.getShareFromGname());
                                album.setShareFromGtype(moment.getShareFromGtype());
                                album.setShareSourceGid(moment.getShareSourceGid());
                                album.setShareSourceNewsId(moment.getShareSourceNewsId());
                                album.setShareTime(moment.getShareTime());
                                list.add(album);
                                if (album.getImages() != null && !album.getImages().isEmpty()) {
                                    ImageEntity imageEntity = album.getImages().get(0);
                                    tags = imageEntity.getUrl();
                                }
                                break;
                            case 10:
                                ImageMessage iim = (ImageMessage) t;
                                iim.setNewsId(newsId);
                                iim.setGid(moment.getGid());
                                iim.setUid(moment.getUid());
                                list.add(iim);
                                break;
                            case 4:
                                // As in the other builder, a song list item expands into one type
                                // 4 row per song, and a null or empty list adds nothing.
                                List<Song> songs = ((SongListMessage) t).getSongs();
                                if (songs != null) {
                                    for (int i = 0; i < songs.size(); i++) {
                                        Song song = songs.get(i);

                                        MessageEntity mmeessage = new MessageEntity();
                                        mmeessage.setType(4);
                                        mmeessage.setId(song.getId());
                                        mmeessage.setTitle(song.getUrl());
                                        mmeessage.setUrl(song.getName());
                                        mmeessage.setDescription(song.getSinger());
                                        // Unlike the preview variant, the insert time is not
                                        // replaced with the moment's here, so each song row keeps
                                        // the song's own time.
                                        mmeessage.setInsertTime(song.getTime());
                                        mmeessage.setGid(moment.getGid());
                                        mmeessage.setNewsId(newsId);
                                        mmeessage.setCount(songs.size());
                                        mmeessage.setPosition(moment.getPosition());
                                        mmeessage.setFlag(i);

                                        list.add(mmeessage);
                                    }
                                }
                                break;
                            case 8:
                                LiveEntity liveEntity = (LiveEntity) t;
                                liveEntity.setNewsId(newsId);
                                liveEntity.setGid(moment.getGid());
                                liveEntity.setInsertTime(moment.getInsertTime());
                                liveEntity.setLiveId(moment.getLiveId());
                                liveEntity.setLiveStatus(moment.getLiveStatus());
                                list.add(liveEntity);
                                break;
                            default:
                                t.setDisplayType(-100);
                                t.setType(-100);
                                t.setNewsId(newsId);
                                t.setGid(moment.getGid());
                                list.add(t);
                                break;
                        }
                    }
                }

                //去掉空的消息
                if (listsize > 0 && listsize == list.size()) {
                    // This uses the same rule as the other builder: a moment that added no rows
                    // after its header loses the header and gets no footer.
                    list.remove(listsize - 1);
                } else if ((list.size() > 1) && (list.get(list.size() - 1).getType() == 9)) {
                    // A moment whose last row is type 9 loses the row just before it, which is the
                    // header or the topic row when there is only one item, and it gets no footer.
                    list.remove(list.size() - 2);
                } else {
                    FeedEntity feedEntity = new FeedEntity();
                    feedEntity.setParentId(moment.getParentId());
                    feedEntity.setType(-2);
                    feedEntity.setFeedId(moment.getCommentNums());
                    feedEntity.setPraiseTotal(moment.getPraiseNums());
                    feedEntity.setNewsId(newsId);
                    feedEntity.setGid(moment.getGid());
                    feedEntity.setUid(moment.getUid());
                    feedEntity.setPraiseCount(moment.getIsComment());
                    feedEntity.setCommentCount(moment.getIsPraise());
                    feedEntity.setNick(moment.getNick());
                    feedEntity.setGroupName(moment.getGroupName());
                    feedEntity.setAvatar(moment.getAvatar());
                    feedEntity.setPosition(moment.getPosition());
                    feedEntity.setPublicDiscuss(moment.getPublicDiscuss());

                    feedEntity.setShareFromGid(moment.getShareFromGid());
                    feedEntity.setShareFromGname(moment.getShareFromGname());
                    feedEntity.setShareFromGtype(moment.getShareFromGtype());
                    feedEntity.setShareSourceGid(moment.getShareSourceGid());
                    feedEntity.setShareSourceNewsId(moment.getShareSourceNewsId());
                    feedEntity.setShareTime(moment.getShareTime());

                    feedEntity.setUpStatus(moment.getUpStatus());
                    feedEntity.setPublicDiscuss(moment.getPublicDiscuss());
                    // live info
                    feedEntity.setHasLive(moment.hasLive());
                    feedEntity.setLiveId(moment.getLiveId());
                    feedEntity.setLiveStatus(moment.getLiveStatus());

                    List<MomentComment> comments = moment.getComments();
                    if (comments != null && !comments.isEmpty()) {
                        for (MomentComment comment : comments) {
                            feedEntity.addComment(comment);
                        }
                    }
                    feedEntity.setTopicId(moment.getTopicId());
                    feedEntity.setTopicName(moment.getTopicName());
                    feedEntity.setLocation(location);
                    feedEntity.setTags(tags);
                    list.add(feedEntity);
                }

            }
        }

        return list;
    }

    /**
     * Builds a three-row group for each live broadcast: a header row (-17), a live details row
     * (-18) and an empty footer row (-19). All rows use position 2. A null or empty list returns
     * an empty list.
     */
    public static List<FeedItem> buildFromRawMessages(List<LiveInfo2> liveInfos) {
        List<FeedItem> list = new ArrayList<>();
        if (liveInfos != null && !liveInfos.isEmpty()) {
            // Sorts the caller's list in place by LiveInfo2.startTimeComparator before building,
            // so the groups come out in that order.
            Collections.sort(liveInfos, LiveInfo2.startTimeComparator);
            for (LiveInfo2 liveInfo : liveInfos) {
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setType(-17);
                locationEntity.setPosition(2);
                locationEntity.setGid(liveInfo.getGid());
                locationEntity.setAvatar(liveInfo.getAvatar());
                locationEntity.setUid(liveInfo.getUid());
                locationEntity.setAddress(liveInfo.getAddress());
                locationEntity.setLongitude(liveInfo.getLatitude());
                locationEntity.setLatitude(liveInfo.getLongitude());
                locationEntity.setNewsId(liveInfo.getNewsId());
                locationEntity.setNick(liveInfo.getNick());
                locationEntity.setGroupName(liveInfo.getGroupName());
                // The header's time comes from the live start time, because these rows have no
                // post insert time.
                locationEntity.setLocateTime(liveInfo.getLiveStartTime());
                locationEntity.setLiveId(liveInfo.getLiveId());
                locationEntity.setLiveStatus(liveInfo.getLiveStatus());

                list.add(locationEntity);

                LiveEntity liveEntity = new LiveEntity();
                liveEntity.setType(-18);
                liveEntity.setPosition(2);
                liveEntity.setNewsId(liveInfo.getNewsId());
                liveEntity.setTitle(liveInfo.getTitle());
                liveEntity.setGid(liveInfo.getGid());
                liveEntity.setCover(liveInfo.getCover());
                liveEntity.setUid(liveInfo.getUid());
                locationEntity.setNewsId(liveInfo.getNewsId());
                liveEntity.setLiveId(liveInfo.getLiveId());
                // The duration is end minus start in the same units as the two times. For example,
                // a start of 1000 and an end of 4600 give 3600.
                liveEntity.setLiveTime(liveInfo.getLiveEndTime() - liveInfo.getLiveStartTime());

                liveEntity.setLiveStatus(liveInfo.getLiveStatus());
                liveEntity.setWatchCount(liveInfo.getLiveWatchCount());

                list.add(liveEntity);

                FeedEntity feedEntity = new FeedEntity();
                // The footer row is only a type marker. No other field is set on it.
                feedEntity.setType(-19);
                list.add(feedEntity);
            }
        }

        return list;
    }


}
