/*
 * Turns a list of NewsLiveEntry items into an endlessly looping pager of image pages and opens a
 * screen for the tapped entry. getCount reports Integer.MAX_VALUE for any non-empty list, and
 * instantiateItem maps the position back into the list by modulo, so one entry appears at many
 * positions. Topic entries (type 3 with detail) show a title, a post count and a time-window
 * badge; the others show only their image. Each page is tagged with its entry, which onClick reads
 * back to choose the target activity by type.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.TopicFlowActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.ImageSizeUtil;

import java.util.List;

public class FeedFlowActivityAdapter extends PagerAdapter implements View.OnClickListener{

    private Context context;
    /**
     * Held by reference, not copied; getCount and instantiateItem read it directly.
     */
    private List<NewsLiveEntry> activities;

    public FeedFlowActivityAdapter(Context context,List<NewsLiveEntry> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public int getCount() {
        // Any non-empty list reports Integer.MAX_VALUE pages, so swiping never reaches an end.
        return activities.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.listitem_world_activity_pageritem, null);

        // Position 7 with 3 entries shows entry 1. An empty list reports no pages, so this is not reached.
        NewsLiveEntry info = activities.get(position % activities.size());

        ImageView img = (ImageView) view.findViewById(R.id.worldactivity_item_img);
        TextView title = (TextView) view.findViewById(R.id.worldactivity_item_title);
        TextView count = (TextView) view.findViewById(R.id.worldactivity_item_count);
        ImageView todayTips = (ImageView)view.findViewById(R.id.worldactivity_item_today_tips);

        // type 3: topic entry
        if (info.getType()== 3 && info.getDetail() != null) {

            title.setVisibility(View.VISIBLE);
            count.setVisibility(View.VISIBLE);

            TopicInfo topicInfo = info.getDetail();
            LoadParam param = new LoadParam();
            // The request size and thumbSize come from the image view's layout params as set in
            // the inflated layout.
            ViewGroup.LayoutParams vp =  img.getLayoutParams();
            param.exactWidth = vp.width;
            param.exactHeight = vp.height;
            param.thumbSize = ImageSizeUtil.getThumbSize(vp.height);
            ImageLoaderHelper.displayImage(topicInfo.getTopicPic(), img,param);
            title.setText(topicInfo.getTopicName());
            count.setText("话题贴" +topicInfo.getNewsTotal());

            // The badge shows only while the current time in milliseconds lies between startTime
            // and endTime, both ends included; the clock is read twice.
            if(System.currentTimeMillis() >= info.getStartTime() && System.currentTimeMillis() <= info.getEndTime()){
                todayTips.setVisibility(View.VISIBLE);
            }else{
                todayTips.setVisibility(View.GONE);
            }



        }else{
            // Reached for every type other than 3, and for type 3 entries without detail; the
            // plain URL loads with default parameters.
            title.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
            todayTips.setVisibility(View.GONE);
            LoadParam param = new LoadParam();
            ImageLoaderHelper.displayImage(info.getUrl(), img,param);
        }
        container.addView(view);
        view.setTag(info);
        view.setOnClickListener(this);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // The tag is the entry set in instantiateItem; types outside 1 to 5 do nothing.
        Object tag = v.getTag();
        if(tag != null){
            NewsLiveEntry info = (NewsLiveEntry) tag;
            if (info.getType() == 2){
                // Type 2 opens the owner's feed flow with 0, and type 1 opens a single post with
                // 2; WorldRecommendActivityAdapter passes 3 for both.
                FeedFlowActivity.startWithType(context,info.getOwnerId(),0);
            }else if(info.getType() == 1){
                FeedDetailActivity.start(context,info.getOwnerId(),info.getNewsId(),2);
            }else if (info.getType() == 3){
                TopicFlowActivity.start(context,info.getDetail());
            }else if(info.getType() == 4){ //直播
                LivePlayerActivity.start(context,info.getOwnerId(),info.getTimestamp(),info.getUrl());
            }else if(info.getType() == 5){ //H5
                BrowserActivity.start(context, info.getH5Url(), 0, true);
            }

        }
    }
}
