/*
 * Compresses the first photo in the list. If that succeeds and the fragment has a feed, the photo
 * is sent as a type 2 comment built from the fragment's feed, group, reply, mention and time
 * fields. Only the first photo is read.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.util.MediaFileUtils;

import java.util.ArrayList;

class FeedPhotoSaveTask implements Runnable {
    final FeedDetailModeImageFragment fragment;
    final ArrayList photos;

    FeedPhotoSaveTask(FeedDetailModeImageFragment fragment, ArrayList photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void run() {
        // The list must hold at least one photo, since get(0) is called without a check.
        String[] results = MediaFileUtils.compressImageAndSize(((JyPhoto)this.photos.get(0)).getLargePicture());
        // results must have exactly three entries, with the third one empty. results[0] becomes
        // the content and results[1] the image size. A feedId of 0 or below sends nothing.
        if (results != null && results.length == 3 && TextUtils.isEmpty(results[2]) && this.fragment.feedId > 0) {
            MomentComment comment = new MomentComment();
            comment.setUserId(LoginUserManager.getInstance().getUid());
            comment.setFeedId(this.fragment.feedId);
            comment.setGroupId(this.fragment.groupId);
            comment.setCommentType(2);
            comment.setContent(results[0]);
            comment.setImgSize(results[1]);
            comment.setReplyUid(this.fragment.replyUid);
            comment.setAtUids(this.fragment.atUids);
            comment.setSortKey(this.fragment.time);
            // If groupId is 0 or below, or the member list cache already contains the group, only
            // the reply nick is set. Otherwise the display name and avatar also come from
            // SingleEntityCache.
            if (this.fragment.groupId <= 0 || AlbumManager.getInstance().getMemberListCache().containsGroup(this.fragment.groupId)) {
                comment.setReplyNick(this.fragment.replyNick);
            } else {
                comment.setDisplayName(SingleEntityCache.getInstance().getEntity().getName());
                comment.setAvatar(SingleEntityCache.getInstance().getEntity().getAvatar());
                comment.setReplyNick(this.fragment.replyNick);
            }

            FeedCommands.sendFeedCommentWithType(this.fragment.feedType, comment);
        }
    }
}
