/*
 * Holds one feed post: ids, text, counters, the author and a list of comments. Several FeedItem
 * accessors are overridden to store into this class's own fields: the link uses content, the
 * category uses status and the priority uses type3. Some pairs of methods share one field, so
 * writing through one changes what the other reads.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;

public class FeedEntity extends FeedItem {

    private long feedId;
    private long createTime2;
    private String content;
    private String tags;
    private String location;
    private int commentCount;
    private int praiseCount;
    private int readCount;
    private int status;
    private int type3;

    private MemberListMessage author;
    private List<MomentComment> comments;
    private int liked;
    private int commented;
    private int acceptMsg;

    public FeedEntity() {
        // comments is created here and no method replaces it, so addComment, getComments and
        // getLikeList all work on this same list and never see null.
        comments = new ArrayList<>();
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    /**
     * getPraiseTotal and setPraiseTotal read and write createTime2, not praiseCount.
     */
    public long getPraiseTotal() {
        return createTime2;
    }

    public void setPraiseTotal(long createTime2) {
        this.createTime2 = createTime2;
    }

    public List<MomentComment> getComments() {
        return comments;
    }

    public void addComment(MomentComment comment) {
        comments.add(comment);
    }

    /**
     * Link text is kept in content; setLink("x") makes getLink return "x".
     */
    @Override
    public String getLink() {
        return content;
    }

    @Override
    public void setLink(String content) {
        this.content = content;
    }

    @Override
    public int getCategory() {
        return status;
    }

    @Override
    public void setCategory(int status) {
        this.status = status;
    }

    @Override
    public int getPriority() {
        return type3;
    }

    @Override
    public void setPriority(int type3) {
        this.type3 = type3;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public MemberListMessage getAuthor() {
        return author;
    }

    public void setAuthor(MemberListMessage author) {
        this.author = author;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The feed's id on the server (its news id); 0 until it is sent.
     */
    public long getServerId() {
        return getItemId();
    }

    public Moment getShareInfo() {
        return getMoment();
    }

    /**
     * getLikeCount and setLikeCount share praiseCount with getPraiseCount and setPraiseCount, so
     * setLikeCount(5) makes getPraiseCount return 5.
     */
    public int getLikeCount() {
        return praiseCount;
    }

    public void setLikeCount(int likeCount) {
        this.praiseCount = likeCount;
    }

    /**
     * The likes of the feed, kept in the comments list.
     */
    public List<MomentComment> getLikeList() {
        return comments;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * setCommented and setIsComment both write commented; whichever is called later wins.
     */
    public void setCommented(int commented) {
        this.commented = commented;
    }

    public void setIsComment(int isComment) {
        this.commented = isComment;
    }

    public void setAcceptMsg(int acceptMsg) {
        this.acceptMsg = acceptMsg;
    }

    /**
     * The users who praised the feed.
     */
    public void setMemberList(MemberListMessage memberList) {
        // Stores the argument through setAuthor, so getAuthor returns it afterwards.
        setAuthor(memberList);
    }
}
