/*
 * Shows a text message in the feed through a collapsible text view. bindContent picks a collapsed
 * line limit from the message type, turns @-mentions on or off by group membership, and then binds
 * the content.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.views.CollapsibleTextView;

/**文本类型的消息*/
public class FeedFlowTextItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, View.OnLongClickListener {
  /**文本消息*/
  private CollapsibleTextView textView;

  public FeedFlowTextItemLayout(Context context) {
    super(context);
  }

  public FeedFlowTextItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedFlowTextItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    textView = (CollapsibleTextView)findViewById(R.id.feedflow_text_text);
    // The long-click handler returns false, so the long press is not consumed.
    textView.setOnLongClickListener(this);
  }

  @Override
  protected void bindContent() {
    final TextMessage item = (TextMessage)entity;

    // Message types 6 and 10 never collapse, since their limit is Integer.MAX_VALUE; every other
    // type collapses after 5 lines.
    switch (item.getMessageType()) {
    // 这两种类型不限制显示行数
    case 6:
    case 10:
      textView.setMaxCollapsedLines(Integer.MAX_VALUE);
      break;
    default:
      textView.setMaxCollapsedLines(5);
      break;
    }

    // @-mentions are enabled only when findUser returns true for the message's group.
    if(AlbumManager.getInstance().getMemberListCache().containsGroup(item.getGroupId())){
      // Decided by whether the cached member list contains the message's group id.
      textView.setAtEnabled(true);
    }else{
      textView.setAtEnabled(false);
    }
    // The whole message is bound along with its text, so the view can reach the message fields.
    textView.bind(item, item.getContent());
  }

  @Override
  public boolean onLongClick(View v) {
    return false;
  }

  @Override
  public void onClick(View v) {

  }
}
