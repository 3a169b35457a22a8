/*
 * Maps an integer view type to a freshly inflated item layout, inflated against parent without
 * attaching so the caller adds it. Each recognised type picks one layout resource and casts the
 * root to its layout class, and types without a case fall back to the default layout. One switch
 * covers both flow items (types 1, 2, 4, 5, 8, 10, -1, -15, -200) and comment or detail items
 * (types -3, -4, -5, -6, -8, -9, -13).
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.views.feed.detail.FeedCommentAnimItemLayout;
import com.obdarex.withu.views.feed.detail.FeedCommentEmptyItemLayout;
import com.obdarex.withu.views.feed.detail.FeedCommentImageItemLayout;
import com.obdarex.withu.views.feed.detail.FeedCommentImageTagItemLayout;
import com.obdarex.withu.views.feed.detail.FeedCommentSoundItemLayout;
import com.obdarex.withu.views.feed.detail.FeedCommentTextItemLayout;
import com.obdarex.withu.views.feed.detail.FeedDetailFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowHeaderItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowImageItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowLiveItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowLocalVideoItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowSpaceItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowTextItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowTopicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowVideoItemLayout;

public class FeedFlowItemFactory
{
    public static FeedFlowBaseItemLayout createItemLayout(Context context,  int viewType, ViewGroup parent)
    {
        FeedFlowBaseItemLayout view;
        // Uses the system inflater of the given context; parent only supplies layout params
        // because attachToRoot is false.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch(viewType)
        {
            // Each case casts the inflated root to its own class, so a layout file whose root is
            // another class throws ClassCastException here; layout and case must agree.
            case -200:
                view = (FeedFlowSpaceItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_space, parent, false);
                break;
            case -1:
                view = (FeedFlowHeaderItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_header, parent, false);
                break;
            case 1:
                view = (FeedFlowTextItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_text, parent, false);
                break;
            case 2:
                view = (FeedFlowImageItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_image, parent, false);
                break;
            case 5:
                view = (FeedFlowVideoItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_video, parent, false);
                break;
            case 10:
                view = (FeedFlowLocalVideoItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_localvideo, parent, false);
                break;
            case 4:
                view = (FeedFlowMusicItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_music, parent, false);
                break;
            case 8:
                view = (FeedFlowLiveItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_live, parent, false);
                break;
            case -15:
                view = (FeedFlowTopicItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_topic, parent, false);
                break;
            case -3:
                view = (FeedCommentSoundItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_sound, parent, false);
                break;
            case -6:
                view = (FeedCommentTextItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_text, parent, false);
                break;
            case -5:
                view = (FeedCommentImageItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_image, parent, false);
                break;
            case -9:
                view = (FeedCommentImageTagItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_image_tag, parent, false);
                break;
            case -4:
                view = (FeedCommentAnimItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_anim, parent, false);
                break;
            case -13:
                view = (FeedDetailFooterItemLayout) inflater.inflate(R.layout.feeddetail_itemlayout_footer, parent, false);
                break;
            case -8:
                view = (FeedCommentEmptyItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_empty, parent, false);
                break;
            default:
                // Any unlisted type, for example 3 or 999, gets the default layout, cast only to
                // the base class.
                view = (FeedFlowBaseItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_default, parent, false);
                break;
        }
        // Every path assigns view, so the result is the inflated root for whichever layout was
        // chosen.
        return view;
    }

}
