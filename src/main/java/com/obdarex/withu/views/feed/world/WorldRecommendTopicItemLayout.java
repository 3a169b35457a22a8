/*
 * Shows one GroupCategory as a topic: its name plus a count line built from a format resource and
 * getTopicNum. A tap turns the category into a TopicInfo, using the category's rid as the topic
 * id, logs an event and opens the topic flow.
 */
package com.obdarex.withu.views.feed.world;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.TopicFlowActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.feed.flow.WorldRecommendBaseItemLayout;

/**
 * Topic
 */
public class WorldRecommendTopicItemLayout extends WorldRecommendBaseItemLayout<GroupCategory> implements View.OnClickListener{

    private TextView titleView;
    private TextView tipsView;


    public WorldRecommendTopicItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendTopicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendTopicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.feedflow_feature_topic_content);
        tipsView = (TextView) findViewById(R.id.feedflow_feature_topic_tips_count);

        setOnClickListener(this);
    }

    @Override
    protected void onBindItem() {
        GroupCategory item = this.item;
        // The name is set directly, so a null name leaves the text empty instead of showing
        // "null".
        titleView.setText(item.getName());
        // The count fills the resource's format placeholder; a specifier that does not match the
        // count's type throws at bind time.
        String tips = String.format(AppUtils.getStringRes(R.string.worldrecommend_topic_count_tips),item.getTopicNum());
        tipsView.setText(tips);
    }


    @Override
    public void onClick(View v) {
        GroupCategory item = this.item;
        // A fresh TopicInfo carrying only id and name; its other fields keep their defaults.
        TopicInfo info = new TopicInfo();
        info.setTopicId(item.getRid());
        info.setTopicName(item.getName());
        EventLogger.logEvent(context,"hot_topic");
        TopicFlowActivity.start(context,info);
    }
}
