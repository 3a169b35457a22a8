/*
 * Recommend-feed banner row. bindContent shows the NewsLiveEntry image at a height scaled from the
 * screen width, or collapses the row when its seq is below the seq stored under
 * key_worldrecommend_banner_seq. A tap on the image logs an event and opens a screen chosen by the
 * banner type. A tap on the close view asks RecommendFeedManager to remove the card by its seq.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.TopicFlowActivity;
import com.obdarex.withu.album.RecommendFeedManager;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;

public class WorldFeatureBannerItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener{

    /**
     * Set by bindContent; onClick returns early while it is still null.
     */
    private NewsLiveEntry banner;
    private ImageView imageView;
    private ImageView closeView;

    public WorldFeatureBannerItemLayout(Context context) {
        super(context);
    }

    public WorldFeatureBannerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldFeatureBannerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.worldfeature_banner_item_img);
        imageView.setOnClickListener(this);

        closeView = (ImageView) findViewById(R.id.worldfeature_banner_item_close);
        closeView.setOnClickListener(this);

    }

    @Override
    protected void bindContent() {
        // The cast requires the bound entity to be a NewsLiveEntry.
        banner = (NewsLiveEntry)entity;
        // banners older than the last closed one stay hidden
        if(banner.getSeq() >= PreferenceStore.getInstance().getLong("key_worldrecommend_banner_seq", 0L)){
            // Set on every bind, because the other branch sets the row to GONE.
            setVisibility(VISIBLE);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Height keeps a 60:375 ratio to screen width with integer division: a 1080 px wide
            // screen gives 1080 * 60 / 375 = 172 px.
            params.height = AppUtils.getScreenWidthApp() * 60 / 375;
            setLayoutParams(params);

            LoadParam param = new LoadParam();
            // The loader gets the layout's width and the new height, and the thumbnail size is
            // derived from that height.
            param.exactWidth = params.width;
            param.exactHeight = params.height;
            param.thumbSize = ImageSizeUtil.getThumbSize(params.height);
            ImageLoaderHelper.displayImage(banner.getUrl(), imageView, param);
            return;

        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // Height 0 together with GONE stops a hidden banner from taking space in the list.
        params.height = 0;
        setLayoutParams(params);
        setVisibility(GONE);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (banner == null) {
            return;
        }
        // Only types 1 to 5 open a screen; any other type just logs the event.
        switch (v.getId()){
            case R.id.worldfeature_banner_item_img:
                EventLogger.logEvent(context, "home_tab_banner");
                //跳转到该动态
                if(banner.getType() == 2){
                    // Type 2 opens the owner's feed flow.
                    FeedFlowActivity.startWithType(context, banner.getOwnerId(), 2);
                } else if(banner.getType() == 1){
                    // Type 1 opens a single feed item by owner id and news id.
                    FeedDetailActivity.start(context, banner.getOwnerId(), banner.getNewsId(),
                            2);
                } else if(banner.getType() == 3) {
                    // Type 3 opens a topic flow from the banner's detail.
                    TopicFlowActivity.start(context, banner.getDetail());
                } else if(banner.getType() == 4) {
                    // Type 4 starts the live player with the owner id, timestamp and banner URL.
                    LivePlayerActivity.start(context, banner.getOwnerId(), banner.getTimestamp(), banner.getUrl());
                } else if(banner.getType() == 5) {
                    // Type 5 opens the banner's H5 URL in the in-app browser.
                    BrowserActivity.start(context, banner.getH5Url(), 0, true);
                }
                break;
            case R.id.worldfeature_banner_item_close:
                // Removal uses seq, the same value bindContent compares with the stored seq.
                RecommendFeedManager.getInstance().removeFeedCard(banner.getSeq());
                break;
            default:
                break;
        }
    }

}
