/*
 * Flattens one Moment into the ordered rows a feed list shows: a spacer, a header, an optional
 * topic row, the content items, a footer carrying counts and praising members, and then one row
 * per comment or a single placeholder. Every row is stamped with the moment's newsId, gid and
 * position so it can be traced back to its moment. The moment's own item and comment objects are
 * updated in place and put into the list themselves, and the row count before the comments is
 * written back to the moment. applyCommentCode repeats the comment type mapping for a single
 * comment, and createPlaceholderComment builds the empty-comments row.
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
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.process.db.entity.LocationEntity;
import com.obdarex.core.process.db.entity.MemberListMessage;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.MessageEntity;
import com.obdarex.core.process.db.entity.Song;
import com.obdarex.core.process.db.entity.SongListMessage;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.List;

public class MessageItemBuilder {

    /**
     * A null moment yields an empty list; index is stored only on the header row, as its feed
     * index.
     */
    public static List<FeedItem> buildMessageItems(Moment moment, int index) {
        List<FeedItem> list = new ArrayList<>();
        if (moment == null) {
            return list;
        }
        // The moment's newsId, copied onto every row so that all rows of one moment share it.
        long shouldUpdateTime = moment.getNewsId();
        //SPACE
        FeedItem space = new FeedItem();
        // Spacer row, always first in the list.
        space.setType(-200);
        list.add(space);

        //INFO, news header
        LocationEntity locationEntity = new LocationEntity();

        locationEntity.setMoment(moment);
        locationEntity.setEntry(moment.getEntry());
        // Header row type -1; both its locate time and its insert time come from the moment's
        // insert time.
        locationEntity.setType(-1);
        locationEntity.setGid(moment.getGid());
        locationEntity.setUid(moment.getUid());
        locationEntity.setAddress(moment.getAddress());
        locationEntity.setLatitude(moment.getLatitude());
        locationEntity.setLongitude(moment.getLongitude());
        locationEntity.setLocateTime(moment.getInsertTime());
        locationEntity.setNewsId(shouldUpdateTime);
        locationEntity.setPosition(moment.getPosition());
        locationEntity.setFeedIndex(index);//循环中的索引
        // Besides location, the header carries identity, group, sharing, live and status fields so
        // it can be drawn without the other rows.
        locationEntity.setNick(moment.getNick());
        locationEntity.setGroupName(moment.getGroupName());
        locationEntity.setAvatar(moment.getAvatar());

        locationEntity.setUserEnterGroupTime(moment.getUserEnterGroupTime());
        locationEntity.setPublicDiscuss(moment.getPublicDiscuss());
        locationEntity.setShareFromGid(moment.getShareFromGid());
        locationEntity.setShareFromGname(moment.getShareFromGname());
        locationEntity.setShareFromGtype(moment.getShareFromGtype());
        locationEntity.setShareSourceGid(moment.getShareSourceGid());
        locationEntity.setShareSourceNewsId(moment.getShareSourceNewsId());
        locationEntity.setShareTime(moment.getShareTime());
        locationEntity.setViewCount(moment.getViewCount());
        locationEntity.setUpStatus(moment.getUpStatus());
        locationEntity.setInsertTime(moment.getInsertTime());
        locationEntity.setUserStatus(moment.getUserStatus());

        locationEntity.setForbidTransmit(moment.getForbidTransmit());
        locationEntity.setLiveId(moment.getLiveId());
        locationEntity.setLiveStatus(moment.getLiveStatus());

        list.add(locationEntity);

        // A topic row needs both a positive topicId and a non-empty name; for example topicId 0 or
        // an empty name adds nothing here, though the footer still receives both values.
        if (moment.getTopicId() > 0 && !TextUtils.isEmpty(moment.getTopicName())) {
            EmptyEntity topic = new EmptyEntity();
            topic.setMoment(moment);
            topic.setEntry(moment.getEntry());
            topic.setType(-15);
            topic.setNewsId(shouldUpdateTime);
            topic.setPosition(moment.getPosition());
            topic.setTopicId(moment.getTopicId());
            topic.setTopicName(moment.getTopicName());
            list.add(topic);
        }
        //detail
        AlbumEntity albumEntity = null;
        List<FeedItem> items = moment.getItems();
        // With no items the list goes straight from the header or topic row to the footer.
        if (items != null && !items.isEmpty()) {
            for (FeedItem item : items) {
                // The shared moment fields are set on every item before the switch, including
                // items whose type is then skipped.
                item.setMoment(moment);
                item.setEntry(moment.getEntry());
                item.setGroupName(moment.getGroupName());
                item.setPosition(moment.getPosition());
                item.setPublicDiscuss(moment.getPublicDiscuss());
                item.setShareFromGid(moment.getShareFromGid());
                item.setShareFromGname(moment.getShareFromGname());
                item.setShareFromGtype(moment.getShareFromGtype());
                item.setShareSourceGid(moment.getShareSourceGid());
                item.setShareSourceNewsId(moment.getShareSourceNewsId());
                item.setShareTime(moment.getShareTime());
                // itemType mirrors the type the item arrived with.
                item.setItemType(item.getType());
                item.setForbidTransmit(moment.getForbidTransmit());
                item.setLiveId(moment.getLiveId());
                item.setLiveStatus(moment.getLiveStatus());

                // Only types 1, 2, 4, 5, 8 and 10 add rows; any other type is updated above but
                // left out of the list.
                switch (item.getType()) {
                    case 1://纯文字,图文
                        item.setNewsId(shouldUpdateTime);
                        item.setGid(moment.getGid());
                        list.add(item);
                        break;
                    case 2://图片
                        // A type 2 item must be an AlbumEntity or this cast throws
                        // ClassCastException; the last one seen stays in albumEntity and is used
                        // to resolve image comments below.
                        albumEntity = (AlbumEntity) item;
                        albumEntity.setNewsId(shouldUpdateTime);
                        albumEntity.setGid(moment.getGid());
                        albumEntity.setShareFromGid(moment.getShareFromGid());
                        albumEntity.setShareFromGname(moment.getShareFromGname());
                        albumEntity.setShareFromGtype(moment.getShareFromGtype());
                        albumEntity.setShareSourceGid(moment.getShareSourceGid());
                        albumEntity.setShareSourceNewsId(moment.getShareSourceNewsId());
                        albumEntity.setShareTime(moment.getShareTime());
                        albumEntity.setInsertTime(moment.getInsertTime());
                        list.add(albumEntity);
                        break;
                    case 4://歌曲，每首歌拆成一项
                        // The SongListMessage itself is not added; each song becomes its own type
                        // 4 row carrying its index and the total, so three songs give rows with
                        // songIndex 0, 1 and 2, each with songCount 3. getSongs must not return
                        // null here.
                        List<Song> songs = ((SongListMessage) item).getSongs();
                        MessageEntity songItem = null;
                        for (int i = 0; i < songs.size(); i++) {
                            Song song = songs.get(i);
                            songItem = new MessageEntity();
                            songItem.setType(4);
                            songItem.setSongId(song.getId());
                            songItem.setTitle(song.getUrl());
                            songItem.setUrl(song.getName());
                            songItem.setSinger(song.getSinger());
                            songItem.setDuration(song.getDuration());
                            songItem.setGid(moment.getGid());
                            songItem.setNewsId(shouldUpdateTime);
                            songItem.setSongCount(songs.size());
                            songItem.setPosition(moment.getPosition());
                            songItem.setSongIndex(i);
                            songItem.setInsertTime(moment.getInsertTime());

                            list.add(songItem);
                        }
                        break;
                    case 5://图集
                        // Type 5 items must be ImageMessage2 instances for this cast to succeed.
                        ImageMessage2 message2 = (ImageMessage2) item;
                        message2.setNewsId(shouldUpdateTime);
                        message2.setGid(moment.getGid());
                        list.add(message2);
                        break;
                    case 8://直播
                        // Live rows take liveId, liveStatus and insert time from the moment,
                        // overwriting what the item carried.
                        LiveEntity liveEntity = (LiveEntity) item;
                        liveEntity.setNewsId(shouldUpdateTime);
                        liveEntity.setGid(moment.getGid());
                        liveEntity.setInsertTime(moment.getInsertTime());
                        liveEntity.setLiveId(moment.getLiveId());
                        liveEntity.setLiveStatus(moment.getLiveStatus());
                        list.add(liveEntity);
                        break;
                    case 10:
                        // Type 10 is the only content row that also receives the moment's uid.
                        ImageMessage imageMessage = (ImageMessage) item;
                        imageMessage.setNewsId(shouldUpdateTime);
                        imageMessage.setGid(moment.getGid());
                        imageMessage.setUid(moment.getUid());
                        list.add(imageMessage);
                        break;
                    default:
                        break;
                }
            }
        }

        // info footer
        FeedEntity footer = new FeedEntity();
        footer.setMoment(moment);
        footer.setEntry(moment.getEntry());
        // Footer row type -13 repeats the sharing, live and topic fields and holds the praise
        // member list.
        footer.setType(-13);
        footer.setCommentCount(moment.getCommentCount());
        footer.setPraiseCount(moment.getPraiseCount());
        footer.setNewsId(shouldUpdateTime);
        footer.setGid(moment.getGid());
        footer.setUid(moment.getUid());
        footer.setIsComment(moment.getIsComment());
        footer.setAcceptMsg(moment.getAcceptMsg());
        footer.setNick(moment.getNick());
        footer.setGroupName(moment.getGroupName());
        footer.setAvatar(moment.getAvatar());
        footer.setPosition(moment.getPosition());
        footer.setPublicDiscuss(moment.getPublicDiscuss());
        footer.setShareFromGid(moment.getShareFromGid());
        footer.setShareFromGname(moment.getShareFromGname());
        footer.setShareFromGtype(moment.getShareFromGtype());
        footer.setShareSourceGid(moment.getShareSourceGid());
        footer.setShareSourceNewsId(moment.getShareSourceNewsId());
        footer.setShareTime(moment.getShareTime());
        footer.setPublicDiscuss(moment.getPublicDiscuss());
        footer.setUpStatus(moment.getUpStatus());
        footer.setForbidTransmit(moment.getForbidTransmit());
        footer.setLiveId(moment.getLiveId());
        footer.setLiveStatus(moment.getLiveStatus());

        MemberListMessage memberList = new MemberListMessage();
        // Members are set only when there is at least one praise; otherwise the MemberListMessage
        // keeps its default members.
        if (moment.getPraises() != null && !moment.getPraises().isEmpty()) {
            memberList.setMembers(moment.getPraises());
        }
        memberList.setNewsId(shouldUpdateTime);
        memberList.setGid(moment.getGid());
        memberList.setPraiseCount(moment.getPraiseCount());
        memberList.setPublicDiscuss(moment.getPublicDiscuss());
        footer.setMemberList(memberList);

        footer.setTopicId(moment.getTopicId());
        footer.setTopicName(moment.getTopicName());
        list.add(footer);

        // scheduleState records how many rows precede the comments; for example spacer, header,
        // one text item and footer give 4, so the comment rows start at index 4.
        moment.setScheduleState(list.size());
        //MomentComment
        if (moment.getComments() != null && !moment.getComments().isEmpty()) {
            for (MomentComment e : moment.getComments()) {
                switch (e.getCommentType()) {
                    case 1://文字评论
                        e.setType(-6);
                        break;
                    case 2://语音评论
                        e.setType(-5);
                        break;
                    case 3://标签
                        e.setType(-4);
                        break;
                    case 4://投票
                        e.setType(-3);
                        break;
                    case 5://图片
                        e.setType(-9);
                        // An image comment is matched to its picture through the album row's
                        // imageIds: if imgId sits at index 2 of imageIds and images has at least
                        // three entries, images.get(2) supplies the URL and size. Without an album
                        // row, or when the id is not found, extraData and imgSize are left as they
                        // were.
                        if (albumEntity != null && albumEntity.getImageIds() != null && albumEntity.getImages() != null) {
                            int position = albumEntity.getImageIds().indexOf(e.getImgId());
                            if (position >= 0 && position < albumEntity.getImages().size()) {
                                ImageEntity image = albumEntity.getImages().get(position);
                                if (image != null) {
                                    e.setExtraData(image.getUrl());
                                    e.setImgSize(image.getSize());
                                }
                            }
                        }
                        break;
                    default:
                        // Unknown comment types become text rows whose content is replaced by the
                        // not-supported string resource.
                        e.setType(-6);
                        e.setContent(QinJianApplication.getInstance().getResources().getString(R.string.feeddetail_comment_nosupport));  // 表示暂不支持查看此留言
                        break;
                }

                //extra
                e.setGid(moment.getGid());
                e.setNewsId(shouldUpdateTime);
                e.setPosition(moment.getPosition());
                list.add(e);
            }
        } else {
            // No comments still yields one row, the type -8 placeholder, so the footer is always
            // followed by at least one more row.
            list.add(createPlaceholderComment());
        }
        return list;
    }

    /**
     * Applies the same type mapping to one comment and returns that same object, except that
     * commentType 5 has no case here and falls into the default: row type -6 with the
     * not-supported text.
     */
    public static MomentComment applyCommentCode(MomentComment momentComment) {
        switch (momentComment.getCommentType()) {
            case 1://文字评论
                momentComment.setType(-6);
                break;
            case 2://语音评论
                momentComment.setType(-5);
                break;
            case 3://标签
                momentComment.setType(-4);
                break;
            case 4://投票
                momentComment.setType(-3);
                break;
            default:
                momentComment.setType(-6);
                momentComment.setContent(QinJianApplication.getInstance().getResources().getString(R.string.feeddetail_comment_nosupport));  // 表示暂不支持查看此留言
                break;
        }
        return momentComment;
    }

    /**
     * Only the row type -8 is set; every other field keeps the MomentComment defaults.
     */
    public static MomentComment createPlaceholderComment() {
        MomentComment comment = new MomentComment();
        comment.setType(-8);
        return comment;
    }
}
