/*
 * When clicked, copies a feed comment's text to the system clipboard as plain text, then shows a
 * success toast.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.ToastUtils;

class CommentCopyClickListener
    implements android.view.View.OnClickListener
{
    final FeedFlowCommentView view;

    CommentCopyClickListener(FeedFlowCommentView feedflowcommentview)
    {
        super();
        view = feedflowcommentview;
    }

    @Override
    public void onClick(View view1)
    {
        // The clipboard service is looked up through the application context rather than the
        // view's own context.
        ClipboardManager clipboardmanager = (ClipboardManager)view.context.getApplicationContext()
                .getSystemService("clipboard");
        // The comment view builds the text, and MentionUtils.mentionsToNames runs on it before
        // copying.
        String content = MentionUtils.mentionsToNames(view.buildContentText(view.comment));
        // "data" is only the clip's label; the copied text is content.
        android.content.ClipData clipdata = ClipData.newPlainText("data", content);
        clipboardmanager.setPrimaryClip(clipdata);
        ToastUtils.show(AppUtils.getStringOrEmpty(R.string.copy_success));
    }
}
