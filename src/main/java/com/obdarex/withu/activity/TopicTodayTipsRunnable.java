package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.event.TopicTodayResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class TopicTodayTipsRunnable implements Runnable {
    final FeedPublishActivity activity;
    final ResponseEntity response;

    TopicTodayTipsRunnable(FeedPublishActivity feedPublishActivity, ResponseEntity responseEntity) {
        this.activity = feedPublishActivity;
        this.response = responseEntity;
    }

    @Override
    public void run() {
        // A response of any other type leaves both the tip view and pendingTopic as they were.
        if (this.response instanceof TopicTodayResponse) {
            if (this.response.getResultCode() == 0) {
                // pendingTopic is overwritten even when the topic is null. In that case the tip is
                // hidden.
                this.activity.pendingTopic = ((TopicTodayResponse) this.response).getTopic();
                if (this.activity.pendingTopic != null) {
                    this.activity.topicText.setVisibility(View.VISIBLE);
                    this.activity.topicText.setText(String.format(AppUtils.getStringRes(R.string.topic_today_tips), new Object[]{this.activity.pendingTopic.getTopicName()}));
                    return;
                }
                this.activity.topicText.setVisibility(View.GONE);
                return;
            }
            // A nonzero result code hides the tip but keeps any earlier pendingTopic.
            this.activity.topicText.setVisibility(View.GONE);
        }
    }
}
