/*
 * Shows a topic category as its name and a formatted topic count. A tap on the main area logs a
 * "hot_topic" event and opens TopicFlowActivity with a TopicInfo built from the category's rid and
 * name.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.TopicCategory;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.TopicFlowActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;

public class FeedFlowFeatureTopicItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

    private TextView contentView;

    private TextView tipsView;

    private View mainView;

    public FeedFlowFeatureTopicItemLayout(Context context) {
        super(context);
    }

    public FeedFlowFeatureTopicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowFeatureTopicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mainView = findViewById(R.id.feedflow_feature_topic_main);

        contentView = (TextView) findViewById(R.id.feedflow_feature_topic_content);
        tipsView = (TextView) findViewById(R.id.feedflow_feature_topic_tips_count);

        // Only the main area reacts to taps; the text views have no listener of their own.
        mainView.setOnClickListener(this);
    }

    @Override
    protected void bindContent() {
        TopicCategory feed = (TopicCategory) entity;

        contentView.setText(feed.getName());
        // The count is inserted into the worldrecommend_topic_count_tips format string, so that
        // resource must hold a placeholder that accepts the value of getTopicNum().
        String countTips = String.format(AppUtils.getStringRes(R.string.worldrecommend_topic_count_tips), feed.getTopicNum());
        tipsView.setText(countTips);
    }

    @Override
    public void onClick(View v) {
        // The entity is read at tap time, so the click always follows the category bound last.
        TopicCategory feed = (TopicCategory) entity;

        // This local TopicInfo hides the base class's tag field; only the rid and name are set
        // before it is passed on.
        TopicInfo tag = new TopicInfo();
        tag.setTopicId(feed.getRid());
        tag.setTopicName(feed.getName());

        // The event is logged before the activity starts, so it is recorded even if the start
        // fails.
        EventLogger.logEvent(context, "hot_topic");
        TopicFlowActivity.start(context, tag);
    }
}
