/*
 * Flattens a mixed list of feed objects into the ordered item list a feed view renders. Each
 * FeedMessage expands into a header item, an optional video item, one item per kept entry (music
 * entries become one item per song) and a footer carrying counts, comments and a text and image
 * preview. The header is dropped when nothing follows it or when the last item is a voice test,
 * and in those cases no footer is added. Rank lists, summaries, news-live entries and topic
 * categories pass through with a fixed item type, and anything else is dropped. Messages and their
 * entries are modified in place and reused as items rather than copied.
 */
package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.CommentItem;
import com.obdarex.core.process.db.entity.FeedEntry;
import com.obdarex.core.process.db.entity.FeedFooterEntry;
import com.obdarex.core.process.db.entity.FeedHeaderEntry;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.FeedMessage;
import com.obdarex.core.process.db.entity.FeedVideoEntry;
import com.obdarex.core.process.db.entity.KidEntry;
import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.db.entity.MusicEntry;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.PhotoEntry;
import com.obdarex.core.process.db.entity.PhotoItem;
import com.obdarex.core.process.db.entity.PlaceholderEntry;
import com.obdarex.core.process.db.entity.SongEntry;
import com.obdarex.core.process.db.entity.SongItem;
import com.obdarex.core.process.db.entity.TextEntry;
import com.obdarex.core.process.db.entity.TopicCategory;
import com.obdarex.core.process.db.entity.VideoBarrageEntry;
import com.obdarex.core.process.db.entity.VoiceTestEntry;
import com.obdarex.core.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class MessageExpander {
    /**
     * Null or empty data yields an empty new list, never null. tag is set only on FeedMessage
     * objects; the other kept objects get a fixed item type instead.
     */
    public static List<FeedItem> expandMessages(List data, int tag) {
        List<FeedItem> children = new ArrayList<FeedItem>();
        if (data != null && !data.isEmpty()) {
            for (Object obj : data) {
                if (obj instanceof FeedMessage) {
                    // 主消息
                    FeedMessage main = (FeedMessage) obj;
                    // Writes into the caller's message object; the same message is also attached
                    // to every item built from it.
                    main.setTag(tag);
                    // localId becomes the dbId of the header, the video item, the footer and every
                    // kept entry, so all items of one message share it.
                    long localId = main.getLocalId();
                    // 创建subComment消息
                    FeedHeaderEntry subComment = new FeedHeaderEntry();
                    // The header copies most of the message's display fields and gets type -1; the
                    // footer uses -2 and the video item -15, so these negative types tell the
                    // generated items apart from entry types 1 to 9.
                    subComment.setMessage(main);
                    // 转换msgId
                    subComment.setMsgId(main.getMsgId());
                    subComment.setType(-1);
                    subComment.setContactId(main.getContactId());
                    subComment.setSenderId(main.getSenderId());
                    subComment.setTitle(main.getTitle());
                    subComment.setSummary(main.getSummary());
                    subComment.setContent(main.getContent());
                    subComment.setHeaderSource(main.getSource());
                    // setDbId
                    subComment.setDbId(localId);
                    subComment.setMsgSeq(main.getMsgSeq());
                    subComment.setSenderName(main.getSenderName());
                    subComment.setSenderRole(main.getSenderRole());
                    subComment.setSenderAvatar(main.getSenderAvatar());
                    subComment.setLinkUrl(main.getLinkUrl());
                    subComment.setGroupKind(main.getGroupKind());
                    subComment.setGroupName(main.getGroupName());
                    subComment.setGroupAvatar(main.getGroupAvatar());
                    subComment.setCreateTime(main.getCreateTime());
                    subComment.setUpdateTime(main.getUpdateTime());
                    subComment.setLocation(main.getLocation());
                    subComment.setDeviceName(main.getDeviceName());
                    subComment.setExtra(main.getExtra());
                    subComment.setShareUrl(main.getShareUrl());
                    subComment.setSource(main.getSource());
                    subComment.setMood(main.getMood());
                    subComment.setTopicId(main.getTopicId());
                    subComment.setJsonData(main.getJsonData());
                    subComment.setPrivacy(main.getPrivacy());
                    children.add(subComment);

                    // len is the list size just after the header was appended, so the header sits
                    // at index len-1. Once the entries are processed, an unchanged size means
                    // nothing was added for this message, and the header is removed so the message
                    // contributes no items. If something was added and the list's last item has
                    // type 9 (a voice test), the header is removed too and no footer is built; for
                    // example a message whose only entry is a voice test yields just that entry.
                    int len = children.size();

                    // 创建分享VideoEntity
                    if (main.getVideoDuration() > 0 && !TextUtils.isEmpty(main.getVideoUrl())) {
                        // A video only counts when its duration is positive and its URL non-empty;
                        // because it is appended after len is taken, a message with a video but no
                        // kept entries still keeps its header and gets a footer.
                        FeedVideoEntry video = new FeedVideoEntry();
                        video.setMessage(main);
                        video.setMsgId(main.getMsgId());
                        video.setType(-15);
                        video.setDbId(localId);
                        video.setMsgSeq(main.getMsgSeq());
                        video.setVideoDuration(main.getVideoDuration());
                        video.setVideoUrl(main.getVideoUrl());
                        children.add(video);
                    }

                    // comment ends up as the text of the last type 1 entry, or null when there is
                    // none; it and image become the footer's preview text and image.
                    String comment = null;
                    String image = null;
                    List<FeedEntry> infos = main.getEntries();

                    if (infos != null) {
                        // Each entry object is modified and, when kept, added itself rather than a
                        // copy, so after the call it carries the message reference and the
                        // message's group, time, location, source and privacy fields.
                        for (FeedEntry sub : infos) {
                            sub.setMessage(main);
                            sub.setMsgId(main.getMsgId());
                            sub.setSenderRole(main.getSenderRole());
                            sub.setMsgSeq(main.getMsgSeq());
                            sub.setGroupKind(main.getGroupKind());
                            sub.setGroupName(main.getGroupName());
                            sub.setGroupAvatar(main.getGroupAvatar());
                            sub.setCreateTime(main.getCreateTime());
                            sub.setUpdateTime(main.getUpdateTime());
                            sub.setLocation(main.getLocation());
                            sub.setDeviceName(main.getDeviceName());
                            // viewType copies the entry's type before the switch; only the default
                            // branch later changes it.
                            sub.setViewType(sub.getType());
                            sub.setSource(main.getSource());
                            sub.setTopicId(main.getTopicId());
                            sub.setJsonData(main.getJsonData());
                            sub.setPrivacy(main.getPrivacy());
                            switch (sub.getType()) {
                                // Text entries are kept, and the last one's text becomes the
                                // footer preview.
                                case 1:
                                    sub.setDbId(localId);
                                    sub.setContactId(main.getContactId());
                                    children.add(sub);
                                    comment = ((TextEntry) sub).getText();
                                    break;
                                case 2:
                                    PhotoEntry photoEntry = (PhotoEntry) sub;
                                    photoEntry.setDbId(localId);
                                    photoEntry.setContactId(main.getContactId());
                                    photoEntry.setGroupName(main.getGroupName());
                                    photoEntry.setGroupAvatar(main.getGroupAvatar());
                                    photoEntry.setCreateTime(main.getCreateTime());
                                    photoEntry.setUpdateTime(main.getUpdateTime());
                                    photoEntry.setLocation(main.getLocation());
                                    photoEntry.setDeviceName(main.getDeviceName());
                                    photoEntry.setSource(main.getSource());
                                    children.add(photoEntry);
                                    // 取第一张图片
                                    if (photoEntry.getPictures() != null
                                            && photoEntry.getPictures().size() > 0) {
                                        // image keeps the first picture URL of the last type 2
                                        // entry that has pictures. It expects PhotoItem
                                        // elements.
                                        image = photoEntry.getPictures().get(0).getUrl();
                                    }
                                    break;
                                // Type 3 entries, like types 6 and 7, produce no item and do not
                                // count as added content.
                                case 3:
                                    break;
                                // The music entry itself is not added. Each song becomes its own
                                // SongEntry of type 4 carrying its position and the song total;
                                // for example three songs give items with songIndex 0, 1 and 2,
                                // each with songCount 3. Null songs add nothing.
                                case 4:
                                    MusicEntry musicInfos = (MusicEntry) sub;
                                    List<SongItem> songs = musicInfos.getSongs();
                                    if (songs != null) {
                                        // 音乐推荐的具体歌曲信息
                                        for (int infoIndex = 0; infoIndex < songs
                                                .size(); infoIndex++) {
                                            SongItem expandEntry = songs
                                                    .get(infoIndex);
                                            SongEntry expandedInfo = new SongEntry();
                                            expandedInfo.setMessage(main);
                                            expandedInfo
                                                    .setType(4);
                                            expandedInfo.setSongId(expandEntry
                                                    .getSongId());
                                            expandedInfo.setSongName(expandEntry
                                                    .getSongName());
                                            expandedInfo.setSinger(expandEntry
                                                    .getSinger());
                                            expandedInfo.setSongUrl(expandEntry
                                                    .getSongUrl());
                                            expandedInfo.setCoverUrl(expandEntry
                                                    .getCoverUrl());
                                            expandedInfo.setContactId(main.getContactId());
                                            expandedInfo.setDbId(localId);
                                            expandedInfo.setSongCount(songs.size());
                                            expandedInfo.setMsgSeq(main.getMsgSeq());
                                            expandedInfo.setSongIndex(infoIndex);
                                            expandedInfo.setSource(main.getSource());
                                            children.add(expandedInfo);
                                        }
                                    }
                                    break;
                                // Kid entries are kept with only dbId, contact id and source added
                                // beyond the fields set for every entry.
                                case 5: {
                                    KidEntry kid = (KidEntry) sub;
                                    kid.setDbId(localId);
                                    kid.setContactId(main.getContactId());
                                    kid.setSource(main.getSource());
                                    children.add(kid);
                                    break;
                                }
                                case 6:
                                case 7:
                                    break;
                                // Voice test entries also copy the sender's id, name, role and
                                // avatar. If one ends up as the message's last item, the header is
                                // removed and no footer is added.
                                case 9: {
                                    VoiceTestEntry voiceTest = (VoiceTestEntry) sub;
                                    voiceTest.setDbId(localId);
                                    voiceTest.setContactId(main.getContactId());
                                    voiceTest.setSenderId(main.getSenderId());
                                    voiceTest.setSenderName(main.getSenderName());
                                    voiceTest.setSenderRole(main.getSenderRole());
                                    voiceTest.setSenderAvatar(main.getSenderAvatar());
                                    children.add(voiceTest);
                                }
                                break;
                                case 8: {
                                    VideoBarrageEntry videoBarrage = (VideoBarrageEntry) sub;
                                    videoBarrage.setDbId(localId);
                                    videoBarrage.setContactId(main.getContactId());
                                    videoBarrage.setSource(main.getSource());
                                    videoBarrage.setJsonData(main.getJsonData());
                                    videoBarrage.setPrivacy(main.getPrivacy());
                                    children.add(videoBarrage);
                                }
                                break;
                                // Unknown types are still kept, so they count as content and get a
                                // header and footer, but the entry's type and viewType are
                                // overwritten with -100 on the shared object.
                                default:
                                    sub.setViewType(-100);
                                    sub.setType(-100);
                                    sub.setDbId(localId);
                                    sub.setContactId(main.getContactId());
                                    children.add(sub);
                                    break;
                            }
                        }
                    }
                    // 没有新增任何数据，则remove前置评论
                    if ((len > 0 && len == children.size())) {
                        //空消息，去除前置评论
                        children.remove(len - 1);
                    } else if (children.size() > 1 && children.get(children.size() - 1).getType() == 9) {
                        // if the commnet entry has accompany with the content of voice test...
                        children.remove(len - 1);
                    } else {
                        // Reached only when something was added after the header and the last item
                        // is not a voice test. The footer carries counts, praise users, comments
                        // and the preview text and image gathered above.
                        FeedFooterEntry subCommentEntry = new FeedFooterEntry();
                        subCommentEntry.setMessage(main);
                        subCommentEntry.setMsgId(main.getMsgId());
                        subCommentEntry
                                .setType(-2);
                        subCommentEntry.setCommentCount(main.getCommentCount());
                        subCommentEntry.setPraiseCount(main.getPraiseCount());
                        subCommentEntry.setDbId(localId);
                        subCommentEntry.setContactId(main.getContactId());
                        subCommentEntry.setSenderId(main.getSenderId());
                        subCommentEntry.setPraiseUsers(main.getPraiseUsers());
                        subCommentEntry.setReadCount(main.getReadCount());
                        subCommentEntry.setSenderName(main.getSenderName());
                        subCommentEntry.setSenderRole(main.getSenderRole());
                        subCommentEntry.setSenderAvatar(main.getSenderAvatar());
                        subCommentEntry.setMsgSeq(main.getMsgSeq());
                        subCommentEntry.setGroupKind(main.getGroupKind());
                        subCommentEntry.setGroupName(main.getGroupName());
                        subCommentEntry.setGroupAvatar(main.getGroupAvatar());
                        subCommentEntry.setCreateTime(main.getCreateTime());
                        subCommentEntry.setUpdateTime(main.getUpdateTime());
                        subCommentEntry.setLocation(main.getLocation());
                        subCommentEntry.setDeviceName(main.getDeviceName());
                        subCommentEntry.setGroupKind(main.getGroupKind());
                        subCommentEntry.setVideoDuration(main.getVideoDuration());
                        subCommentEntry.setVideoUrl(main.getVideoUrl());
                        subCommentEntry.setShareUrl(main.getShareUrl());
                        subCommentEntry.setSource(main.getSource());
                        subCommentEntry.setTopicId(main.getTopicId());
                        subCommentEntry.setJsonData(main.getJsonData());
                        subCommentEntry.setPrivacy(main.getPrivacy());
                        List<CommentItem> commentEndries = main.getComments();
                        // A null or empty comment list leaves the footer with no comments;
                        // otherwise each comment is added in list order.
                        if (commentEndries != null
                                && commentEndries.size() > 0) {
                            for (CommentItem commentEntry : commentEndries) {
                                subCommentEntry.addComment(commentEntry);
                            }
                        }
                        subCommentEntry.setVideoDuration(main.getVideoDuration());
                        subCommentEntry.setVideoUrl(main.getVideoUrl());
                        subCommentEntry.setPreviewText(comment);
                        subCommentEntry.setPreviewImage(image);
                        children.add(subCommentEntry);
                    }

                } else if (obj instanceof LiveItemList) {
                    //浏览排行
                    LiveItemList browerRank = (LiveItemList) obj;
                    // Rank lists, summaries and topic categories pass through unchanged apart from
                    // a fixed item type: -11, -16 and -21.
                    browerRank.setItemType(-11);
                    children.add(browerRank);
                } else if (obj instanceof LiveSummary) {
                    //广场推荐
                    LiveSummary squareRecommend = (LiveSummary) obj;
                    squareRecommend
                            .setItemType(-16);
                    children.add(squareRecommend);

                } else if (obj instanceof PlaceholderEntry) {
                    // not shown in the list
                } else if (obj instanceof NewsLiveEntry) {
                    //广场推送 动态流
                    NewsLiveEntry squareEntry = (NewsLiveEntry) obj;
                    // News-live entries are kept only when their seq is at least the stored banner
                    // seq, which reads as 0 when never stored; for example with a stored value of
                    // 50, seq 50 is shown and seq 49 is dropped.
                    if (squareEntry.getSeq() >= PreferenceStore.getInstance().getLong("key_worldrecommend_banner_seq", 0L)) {
                        squareEntry.setItemType(-20);
                        children.add(squareEntry);
                    }

                } else if (obj instanceof TopicCategory) {
                    //话题
                    TopicCategory topicEntry = (TopicCategory) obj;
                    topicEntry.setItemType(-21);
                    children.add(topicEntry);
                }
            }
        }

        // Placeholder entries and objects of any class not tested above are left out, so the
        // result can be shorter than the input.
        return children;
    }

}
