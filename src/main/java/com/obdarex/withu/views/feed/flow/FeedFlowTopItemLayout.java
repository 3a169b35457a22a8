/*
 * Turns a pinned feed entry into one line of summary text and opens the entry's detail screen on
 * tap. bindContent indexes the entry's feed items by type, works out the poster's display name
 * through the group and user providers, and picks the text by the order text, image, video, music,
 * live, then a fallback. It sets the top and bottom padding from the neighbouring entities, so
 * pinned rows next to each other sit flush.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.ItemListEntity;
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.process.db.entity.SongListMessage;
import com.obdarex.core.process.db.entity.Song;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyAtTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶的条目
 */
public class FeedFlowTopItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
  /**内容*/
  private JyAtTextView contentView;

  public FeedFlowTopItemLayout(Context context) {
    super(context);
  }

  public FeedFlowTopItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedFlowTopItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    contentView = (JyAtTextView)findViewById(R.id.feedflow_top_content);
    // The whole row is clickable, not only the text.
    setOnClickListener(this);
  }

  @Override
  protected void bindContent() {
    final ItemListEntity item = (ItemListEntity)entity;
    List<FeedItem> items = item.getItems();
    // An empty list returns early and leaves the previous text and padding in place.
    if(items.isEmpty()) {
      return;
    }
    // Keyed by item type; when two items share a type, the later one wins.
    LongSparseArray<FeedItem> feedItemArray = new LongSparseArray<FeedItem>();
    for (int i = 0; i < items.size(); i++) {
      FeedItem feedItem = items.get(i);
      feedItemArray.put(feedItem.getType(), items.get(i));
    }
    final String content;
    GroupInfo groupInfo = groupInfoProvider.getGroupInfo();
    UserInfo userInfo = userProvider.findUser(item.getUid());
    String who;

    // For the logged-in user's own post, the group-aware display name is tried first, then the
    // default fallback; other posters get the fallback straight away.
    if (LoginUserManager.getInstance().getUid() == item.getUid()) {
      who = MessageTextUtils.getDisplayName(groupInfo, userInfo);
      if (TextUtils.isEmpty(who)) {
        who = MessageTextUtils.getDisplayNameOrDefault(item.getDisplayName(), groupInfo, userInfo);
      }
    } else {
      who = MessageTextUtils.getDisplayNameOrDefault(item.getDisplayName(), groupInfo, userInfo);
    }

    // 文字条目
    if (feedItemArray.indexOfKey(1L) >= 0) {
      content = ((TextMessage) feedItemArray.get(1L)).getContent();
    } else if (feedItemArray.indexOfKey(2L) >= 0) {
      content = who + "发布的[图片]";
    } else if (feedItemArray.indexOfKey(5L) >= 0) {
      content = who + "发布的[小视频]";
    } else if (feedItemArray.indexOfKey(4L) >= 0) {
      SongListMessage list = (SongListMessage) feedItemArray.get(4L);
      ArrayList<Song> songs = list.getSongs();
      if (songs.isEmpty()) {
        content = who + "发布的[音乐]";
      } else {
        // The label is followed by the first song's name and the count. For example, 3 songs with
        // the first named A gives who followed by the label and A(3首).
        content = who + "发布的[音乐]" +  songs.get(0).getName()+"("+ songs.size() +"首)";
      }
    } else if (feedItemArray.indexOfKey(8L) >= 0) {
      LiveEntity live = (LiveEntity) feedItemArray.get(8L);
      // 加入[直播]辨识，但不显示直播信息
      content = who + "发布的[直播]";

    } else {
      // Shown for any entry without a known type key.
      content = "未知类型的置顶数据，请升级到最新版本!";
    }
    contentView.bindEntity(item, content);

    // Top padding is 0 when secondEntity exists, else 10dp. Bottom padding is 10dp unless the next
    // entity has the same display type; two pinned rows in a row give the first one 0.
    final int paddingTop = secondEntity != null ? 0 : AppUtils.dpToPxApp(10f);
    final int paddingBottom = thirdEntity == null || thirdEntity.getDisplayType() != entity.getDisplayType() ? AppUtils.dpToPxApp(10f) : 0;

    setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
  }

  @Override
  public void onClick(View v) {
    final ItemListEntity  item = (ItemListEntity)entity;
    // Opens the detail screen from the entry's group and feed ids and passes on this row's
    // viewType.
    FeedDetailActivity.start(context, item.getGroupId(), item.getFeedId(),viewType);
  }
}
