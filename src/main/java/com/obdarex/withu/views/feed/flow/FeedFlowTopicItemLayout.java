/*
 * A topic row in the feed. bindContent stores the entity as an EmptyEntity, sets the bottom
 * padding by the type of the next entity, and shows the topic name; tapping the name opens that
 * topic's feed.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.TopicFlowActivity;
import com.obdarex.withu.util.AppUtils;

/**话题*/
public class FeedFlowTopicItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, View.OnLongClickListener {

  /**编辑入口*/
  private TextView editView;

  private EmptyEntity topicEntity;

  public FeedFlowTopicItemLayout(Context context) {
    super(context);
  }

  public FeedFlowTopicItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedFlowTopicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    editView = (TextView)findViewById(R.id.feedflow_topic_edit_tv);
    // Only the name view is clickable, not the whole row.
    editView.setOnClickListener(this);
  }

  @Override
  protected void bindContent() {
    topicEntity =  (EmptyEntity)entity;

    // With no next entity the padding stays as it was. A next entity of type -2 gets 1dp, any
    // other gets 7dp.
    if (thirdEntity != null) {
      final int bottomSpace;
      switch (thirdEntity.getType()) {
      case -2:
        bottomSpace = AppUtils.dpToPxApp(1f);
        break;

      default:
        bottomSpace = AppUtils.dpToPxApp(7f);
        break;
      }

      setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomSpace);
    }
    editView.setText(topicEntity.getTopicName());
  }

  @Override
  public boolean onLongClick(View v) {
    // Returns false, so a long press is not consumed.
    return false;
  }

  @Override
  public void onClick(View v) {
    // Built from the topicEntity stored by the last bindContent, so a tap before the first bind
    // has no entity to read.
    TopicInfo topicInfo = new TopicInfo();
    topicInfo.setTopicId(topicEntity.getTopicId());
    topicInfo.setTopicName(topicEntity.getTopicName());

    TopicFlowActivity.start(context, topicInfo);
  }
}
