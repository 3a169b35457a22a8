/*
 * Turns a numeric feed item type into an inflated item view whose root is a subclass of
 * FeedFlowBaseItemLayout. createItemLayout gets a LayoutInflater from the context's system service
 * and picks one layout resource per recognised type. It inflates that layout against the parent
 * without attaching it and casts the root to the class for that type. Types with no case, such as
 * 0, 3, 6 or 7, get the default layout.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.views.feed.flow.FeedFlowActivityItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFeatureTopicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowHeaderItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowImageItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowInterestItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowLiveItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowLocalVideoItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowTextItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowTopItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowTopicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowVideoItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowWelcomeItemLayout;
import com.obdarex.withu.views.feed.flow.WorldFeatureBannerItemLayout;
import com.obdarex.withu.views.feed.flow.WorldFeatureLiveItemLayout;

public class FeedFlowItemLayoutFactory {
    /**
     * Stateless; each call inflates a new view, so any caching or recycling is up to the caller.
     */
    public static FeedFlowBaseItemLayout createItemLayout(Context context, int type,
                                                          ViewGroup parent) {
        FeedFlowBaseItemLayout itemLayout = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each layout's root element must be the class named in its cast, or the cast throws
        // ClassCastException the first time that type is created. Adding a type means adding a
        // layout whose root is the new class, plus a case here.
        switch (type) {
            case 1:
                // Passing the parent with attach set to false gives the root the parent's layout
                // params and leaves attaching to the caller.
                itemLayout = (FeedFlowTextItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_text, parent, false);
                break;

            case 2:
                itemLayout = (FeedFlowImageItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_image, parent, false);
                break;

            case 4:
                itemLayout = (FeedFlowMusicItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_music, parent, false);
                break;

            case 5:
                itemLayout = (FeedFlowVideoItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_video, parent, false);
                break;

            case -1:
                itemLayout = (FeedFlowHeaderItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_header, parent, false);
                break;
            case -2:
                itemLayout = (FeedFlowFooterItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_footer, parent, false);
                break;
            case -12:
                itemLayout = (FeedFlowInterestItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_interest, parent, false);
                break;
            case -11:
                itemLayout = (FeedFlowActivityItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_activity, parent, false);
                break;
            case -14:
                itemLayout = (FeedFlowTopItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_top, parent, false);
                break;
            case 10:
                itemLayout = (FeedFlowLocalVideoItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_localvideo, parent, false);
                break;
            case 8:
                itemLayout = (FeedFlowLiveItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_live, parent, false);
                break;
            case 9:
                itemLayout = (FeedFlowWelcomeItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_welcome, parent, false);
                break;
            case -15:
                itemLayout = (FeedFlowTopicItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_topic, parent, false);
                break;
            case -16:
                itemLayout = (WorldFeatureLiveItemLayout) inflater.inflate(R.layout.worldfeature_itemlayout_feature_live, parent, false);
                break;
            case -20:
                itemLayout = (WorldFeatureBannerItemLayout) inflater.inflate(R.layout.worldfeatrue_itemlayout_banner, parent, false);
                break;
            case -21:
                itemLayout = (FeedFlowFeatureTopicItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_featuretopic, parent, false);
                break;
            // Any type not listed above falls back to the default layout, cast only to the base
            // class.
            default:
                itemLayout = (FeedFlowBaseItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_default, parent, false);
                break;
        }
        // Every switch path, including default, assigns itemLayout, so the initial null is always
        // replaced by an inflated root.
        return itemLayout;
    }
}
