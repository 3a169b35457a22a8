/*
 * Base for the comment-input panels of a feed detail screen. newInstance builds any subclass by
 * reflection and stores the feed, reply and comment values as arguments, which the subclass reads
 * back into the protected fields. Once onAttach has bound the host activity, it receives comment
 * type changes through FeedDetailModeListener. setCommentType notifies the host and then calls the
 * subclass hook.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.obdarex.core.util.Logger;

/**
 * Description:话题详情界面, 评论框的emoji, phiz, 和输入法的基类
 */
public abstract class FeedDetailModeBaseFragment extends QinJianBaseFragment {

    protected long feedId;
    protected long groupId;

    protected int commentType;
    protected int feedType;
    protected String commentContent;
    protected String imgSize;
    protected long replyUid;
    protected String replyNick;
    protected String atUids;
    protected long time;

    public interface FeedDetailModeListener {
        public void onCommentTypeChanged(int type);
    }

    private FeedDetailModeListener listener;

    public static FeedDetailModeBaseFragment newInstance(
            Class<? extends FeedDetailModeBaseFragment> claz,
            long feedId,
            long groupId,
            int commentType,
            int feedType,
            String commentContent,
            long replyUid,
            String replyNick,
            String imgSize,
            String atUids,
            long time) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. If it fails, the
            // exception is printed and null is returned, so callers must handle null.
            FeedDetailModeBaseFragment instance = claz.newInstance();
            Bundle args = new Bundle();
            args.putLong("key_feedid", feedId);
            args.putLong("key_gid", groupId);
            args.putInt("key_feedcommenttype", commentType);
            args.putInt("key_feedtype", feedType);
            args.putString("key_feedcommentcontent", commentContent);
            args.putLong("key_feedreplyuid", replyUid);
            args.putString("key_feedreplynick", replyNick);
            args.putString("key_feedimgsize", imgSize);
            args.putString("key_feedatuids", atUids);
            args.putLong("key_time", time);
            instance.setArguments(args);
            return instance;
        } catch (java.lang.InstantiationException e) {
            // Named in full: Fragment's own nested InstantiationException hides java.lang's here.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement FeedDetailModeListener; otherwise this cast throws
        // ClassCastException.
        listener = (FeedDetailModeListener) activity;
    }

    /**
     * The order is fixed: the host hears the new type first, and then onCommentTypeApplied runs.
     * That hook is empty here, and subclasses may override it.
     */
    protected void setCommentType(int commentType) {
        this.commentType = commentType;
        notifyListener(this.commentType);
        onCommentTypeApplied(this.commentType);
    }

    public void onCommentTypeApplied(int commentType) {
    }

    public void notifyListener(int commentType) {
        if (listener != null) {
            listener.onCommentTypeChanged(commentType);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        Logger.log(tag, "finalize");
        super.finalize();
    }
}
