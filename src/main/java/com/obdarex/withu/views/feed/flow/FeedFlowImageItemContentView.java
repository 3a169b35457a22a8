/*
 * Shows an album post's text, formatted from a string resource with the album's photo count and
 * name, and turns the name into a link to that album's photo list. bindAlbum stores the album and
 * passes the text to bindEntity. onClick on the span opens the photo list.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupAlbumPhotoListActicity;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyAtTextView;

public class FeedFlowImageItemContentView extends JyAtTextView implements JyAtTextView.SpanListener {

    /**
     * The album bound last. A null passed to bindAlbum leaves the previous one in place.
     */
    private AlbumEntity album;

    public FeedFlowImageItemContentView(Context context) {
        super(context);
    }

    public FeedFlowImageItemContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowImageItemContentView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void init(Context context) {
        super.init(context);
        // This view registers itself as its own SpanListener, which is how onSpanChanged can
        // attach the album link.
        setSpanListener(this);
    }

    public void bindAlbum(AlbumEntity album) {
        if(album != null) {
            this.album = album;
            String content = String.format(AppUtils.getStringRes(R.string.feedflow_album_text), album.getPhotoNums(), album.getAlbumName());
            bindEntity(album, content);
        }
    }

    @Override
    public void onSpanChanged(SpannableString content, CharSequence text) {
        if(album != null) {
            // The name is assumed to start right after the first 《 in the text. Example: 《 at
            // index 6 with the name "Trip" spans 7 to 11. Without any 《, indexOf gives -1 and the
            // span starts at index 0.
            int position = content.toString().toString().indexOf("《");
            content.setSpan(new AlbumClickableSpan(album.getGroupId(), album.getAlbumUid(), album.getAlbumId(), album.getAlbumName()), position + 1, album.getAlbumName().length() + position + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Holds the album's group, owner and album ids and its name, taken when the span is created,
     * and passes them to GroupAlbumPhotoListActicity.start on tap.
     */
    private class AlbumClickableSpan extends ClickableSpan {
        private long groupId;
        private long userId;
        private long albumId;
        private String albumName;

        public AlbumClickableSpan(long groupId, long userId, long albumId, String albumName) {
            this.groupId = groupId;
            this.albumId = albumId;
            this.userId = userId;
            this.albumName = albumName;
        }

        @Override
        public void onClick(View widget) {
            GroupAlbumPhotoListActicity.start(context, groupId, albumId, albumName, userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The link is drawn without an underline and in cc2, unlike the default link style.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.cc2));
        }

    }
}
