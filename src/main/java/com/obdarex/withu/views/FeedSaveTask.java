package com.obdarex.withu.views;

import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.util.MediaFileUtils;

/**
 * Background job that compresses a picked image and sends it as a feed comment, then hides the
 * panel on the UI thread.
 */
class FeedSaveTask implements Runnable {
    final String imagePath;
    final CustomFeedDetailModeLayout layout;

    FeedSaveTask(CustomFeedDetailModeLayout feedDetailModeLayout, String text) {
        layout = feedDetailModeLayout;
        imagePath = text;
    }
    public void run() {
        // The result is used as a string array: index 0 becomes the comment content and index 1
        // becomes the image size.
        String[] result = MediaFileUtils.compressImageAndSize(imagePath);
        if (result != null) {
            // The job proceeds only on a three-element result whose third entry is empty or null.
            // Any other result leaves the panel open and sends nothing.
            if (result.length == 3 && TextUtils.isEmpty(result[2])) {
                // The comment is sent only for a positive feed id, but the panel is hidden either
                // way once compression succeeded.
                if (layout.feedId > 0) {
                    MomentComment comment = new MomentComment();
                    comment.setUid(LoginUserManager.getInstance().getUid());
                    comment.setFeedId(layout.feedId);
                    comment.setTargetId(layout.targetId);
                    // Comment type 2 is the type passed with every comment this job builds.
                    comment.setCommentType(2);
                    comment.setContent(result[0]);
                    comment.setImgSize(result[1]);
                    comment.setReplyUid(layout.replyToId);
                    // recordMd5 is stored as the at-uids field and parentCommentId as the sort
                    // key.
                    comment.setAtUids(layout.recordMd5);
                    comment.setSortKey(layout.parentCommentId);
                    // A positive target id that is not a group in the member list cache gets the
                    // single entity's name and avatar attached. Otherwise only the reply nick is
                    // set.
                    if (layout.targetId > 0 && !AlbumManager.getInstance().getMemberListCache().containsGroup(layout.targetId)) {
                        comment.setDisplayName(SingleEntityCache.getInstance().getEntity().getName());
                        comment.setAvatar(SingleEntityCache.getInstance().getEntity().getAvatar());
                        comment.setReplyNick(layout.replyToName);
                    } else {
                        comment.setReplyNick(layout.replyToName);
                    }
                    FeedCommands.sendFeedCommentWithType(layout.inputMode, comment);
                }
                // Hiding the panel touches views, so it is posted to the UI thread rather than run
                // here.
                layout.activity.runOnUiThread(new FeedSaveCallbackTask(this));
            }
        }
    }
}
