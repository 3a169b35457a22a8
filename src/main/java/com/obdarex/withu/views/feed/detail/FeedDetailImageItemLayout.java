/*
 * Shows an album feed item in the feed detail as a ListView of its images, with an optional
 * description above the list. Binding sets the bottom padding from the following item, fills a new
 * FeedImageAdapter with the album's images and owner ids, and hides the whole item when the album
 * has no images.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.FeedImageAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowImageItemContentView;

import java.util.List;

public class FeedDetailImageItemLayout extends FeedFlowBaseItemLayout {

    private ListView listView;

    private FeedFlowImageItemContentView contentView;

    private FeedImageAdapter adapter;

    public FeedDetailImageItemLayout(Context context) {
        super(context);
    }

    public FeedDetailImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailImageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up here and used by bindContent, so binding must happen after
        // inflation has finished.
        contentView = (FeedFlowImageItemContentView) findViewById(R.id.feeddetail_image_text);
        listView = (ListView) findViewById(R.id.feeddetail_image_listview);
    }

    @Override
    protected void bindContent() {
        // The primary entity must be an AlbumEntity; any other FeedItem throws ClassCastException.
        AlbumEntity feed = (AlbumEntity) entity;

        // When there is no following item the bottom padding is left unchanged.
        if (thirdEntity != null) {
            int height = 0;

            // A following item of type -2 gets 1 dp of bottom padding; any other type gets 10 dp.
            switch (thirdEntity.getType()) {
                case -2:
                    height = AppUtils.dpToPxApp(1.0F);
                    break;

                default:
                    height = AppUtils.dpToPxApp(10.0F);
                    break;
            }

            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
        }

        List<ImageEntity> items = feed.getImages();
        if (items != null && !items.isEmpty()) {
            setVisibility(VISIBLE);

            listView.setVisibility(VISIBLE);
            // A new adapter is created on every bind, so rows from a previously bound album are
            // never reused.
            adapter = new FeedImageAdapter(context);
            listView.setAdapter(adapter);
            adapter.setData(items, feed.getOwnerUid(), feed.getOwnerId());

            //  顶部描述
            if (feed.getRecommendId() > 0) {
                // A recommendation id above zero hides the description even when the album has
                // photos; otherwise it is shown only when the photo count is positive.
                contentView.setText("");
                contentView.setVisibility(GONE);
            } else if (feed.getPhotoNums() > 0) {
                contentView.bindAlbum(feed);
                contentView.setVisibility(VISIBLE);
            } else {
                contentView.setText("");
                contentView.setVisibility(GONE);
            }
        } else {
            // A null or empty image list hides the whole item, and the description view is not
            // touched.
            setVisibility(GONE);
        }
    }
}
