/*
 * Maps a recommendation view type to an inflated item layout so the recommend adapter can build
 * its rows. Each known code picks one layout resource and casts the inflated root to the matching
 * subclass. Every other code falls back to the default feed layout, so every code gets a layout.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.views.feed.flow.WorldRecommendBaseItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendActivityItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendHotItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendNewItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendSubjectItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendTopicItemLayout;

public class ItemLayoutFactory {

    //item布局
    public static WorldRecommendBaseItemLayout inflateItemLayout(Context context, int viewType, ViewGroup parent){
        WorldRecommendBaseItemLayout itemLayout = null;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: -42 gives the hot layout and 7 gives the default one. Each cast assumes the
        // layout's root view is of that class; if it is not, the cast throws ClassCastException at
        // inflation.
        switch (viewType) {
            case -45:
                itemLayout = (WorldRecommendActivityItemLayout) inflater.inflate(R.layout.worldrecommend_itemlayout_activity, parent, false);
                break;
            case -43:
                itemLayout = (WorldRecommendNewItemLayout) inflater.inflate(R.layout.worldrecommend_itemlayout_new, parent, false);
                break;
            case -42:
                itemLayout = (WorldRecommendHotItemLayout) inflater.inflate(R.layout.worldrecommend_itemlayout_hot, parent, false);
                break;
            case -44:
                itemLayout = (WorldRecommendTopicItemLayout) inflater.inflate(R.layout.worldrecommend_itemlayout_topic, parent, false);
                break;
            case -41:
                itemLayout = (WorldRecommendSubjectItemLayout) inflater.inflate(R.layout.worldrecommend_itemlayout_subject, parent, false);
                break;
            default:
                itemLayout = (WorldRecommendBaseItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_default, parent, false);
                break;
        }
        return itemLayout;
    }
}
