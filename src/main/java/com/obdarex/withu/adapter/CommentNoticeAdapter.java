/*
 * Binds a list of NewsNotice records to list rows and opens a feed detail screen when a row is
 * tapped. setData stores the list and the Context together and refreshes the list. getView reuses
 * rows through CommentViewHolder, fills in the name, action text, relative time, source title,
 * content preview and avatar, and attaches a fresh CommentClickListener bound to that row's
 * notice. The listener reads the adapter's context field, so setData must run before any row can
 * be clicked.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.NewsNotice;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.emoticon.PhizCache;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.views.JyAtTextView;
import com.obdarex.withu.views.RoundedImageView;

import java.util.List;

/**
 * 评论提醒adapter
 */
public class CommentNoticeAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in; a null list makes getCount return 0.
	 */
	private List<NewsNotice> comments;
	/**
	 * Set only by setData and used by CommentClickListener to start activities, while row
	 * inflation uses the application instance instead.
	 */
	private Context context;
	
	public void setData(final Context context,final List<NewsNotice> comments) {
		this.comments = comments;
		this.context = context;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder stored in its tag.
		if(null == convertView){
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_user_comment_item, parent, false);
			holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.listitem_user_comment_item_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.listitem_user_comment_item_name);
			holder.actionView = (TextView) convertView.findViewById(R.id.listitem_user_comment_item_action);
			holder.timeView = (TextView) convertView.findViewById(R.id.listitem_user_comment_item_lasttime);
		 	holder.contentView = (JyAtTextView) convertView.findViewById(R.id.listitem_user_comment_item_commentcontent);
 		 	holder.fromTypeView = (TextView) convertView.findViewById(R.id.listitem_user_comment_item_fromtype);
 			holder.halfLineView = convertView.findViewById(R.id.listitem_user_comment_item_line_half);
 			holder.fullLineView = convertView.findViewById(R.id.listitem_user_comment_item_line_all);
 			convertView.setTag(holder);
		}else{
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		NewsNotice news = comments.get(position);
		holder.nameView.setText(news.getFromNick());
		// Each of the four notify type codes picks its own action string; any other code leaves
		// this at 0.
		int actionStr = 0;
		switch (news.getNotifyType()) {
		case 3:
			actionStr = R.string.comment_notic_item_comment;
			break;
		case 2:
			actionStr = R.string.comment_notic_item_recomment;
			break;
		case 1:
			actionStr = R.string.comment_notic_item_commnet_feed;
			break;
		case 4:
			actionStr = R.string.comment_notic_item_comment_at;
			break;
		default:
			break;
		}
		holder.actionView.setText(actionStr);
		holder.timeView.setText(DateTimeUtils.formatRelativeTime(news.getCreateTime()));
		
		StringBuilder titleBuilder = new StringBuilder();
		titleBuilder.setLength(0);
		// A notice tied to a moment shows the fixed moment title. Otherwise the title is built
		// from group and topic, e.g. group "Hiking" with topic "Trip" gives "Hiking #Trip#", and
		// an empty group gives "#Trip#" with no leading space.
		if(news.getMomentId() > 0){
			titleBuilder.append(AppUtils.getStringRes(R.string.feedmoment_title));
		}else{
			titleBuilder.append(TextUtils.isEmpty(news.getGroupName())?"":news.getGroupName());
			if(!TextUtils.isEmpty(news.getGroupName())){
				titleBuilder.append(" ");
			}
			titleBuilder.append(TextUtils.isEmpty(news.getTopicName())?"":"#"+news.getTopicName()+"#");
		}
		holder.fromTypeView.setText(titleBuilder.toString());
		
		// Content type picks the preview: text with mentions turned into names, fixed strings for
		// image and sound, or an emoticon name in brackets; any other type leaves it null.
		String content = null;
		switch (news.getContentType()) {
		case 1:
			content = MentionUtils.mentionsToNames(news.getContent());
			break;
		case 2:
			content = AppUtils.getStringRes(R.string.notification_message_image);
			break;
		case 4:
			content = AppUtils.getStringRes(R.string.notification_message_sound);
			break;
		case 3:
			// For an emoticon notice the content value is the phiz cache key, e.g. a cached item
			// named "smile" shows as "[smile]".
			String faceIndex = PhizCache.getInstance().getItem(news.getContent()).getName();
			content = "[" + faceIndex + "]";
			break;

		default:
			break;
		}
		
		holder.contentView.setContent(content);

		AvatarLoader.display(news.getFromAvatar(), R.drawable.n_i_morentouxiang_200, holder.avatarView);
		
		// Only the last row shows the full-width line and the others show the half line. Both
		// visibilities are set on every bind because a recycled row may carry either state.
		if (position == getCount() - 1) {
			holder.fullLineView.setVisibility(View.VISIBLE);
			holder.halfLineView.setVisibility(View.GONE);
		} else {
			holder.fullLineView.setVisibility(View.GONE);
			holder.halfLineView.setVisibility(View.VISIBLE);
		}

		// A new listener on each bind ties the click to this position's notice and replaces the
		// one left from the row's earlier use.
		CommentClickListener listner = new CommentClickListener(news);
		convertView.setOnClickListener(listner);
		return convertView;
	}
	
	/**
	 * 评论详情点击产生事件
	 */
	public class CommentClickListener implements View.OnClickListener {
		private NewsNotice comment;

		public CommentClickListener(NewsNotice comment) {
			super();
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			// A positive moment id opens the feed by that id; any other notice opens through
			// startWithScroll with its group id and news id.
			if(comment.getMomentId() > 0){
				FeedDetailActivity.startByFeedId(context, comment.getMomentId(), true, 9);
			}else{
				FeedDetailActivity.startWithScroll(context, comment.getGid(), comment.getNewsId(), true, 6);
			}
		}
	}
	
	/**
	 * 评论详情view
	 */
	public class CommentViewHolder{
		RoundedImageView avatarView;
		TextView nameView;
		TextView actionView;
		TextView timeView;
		JyAtTextView contentView;
		TextView fromTypeView;
		View halfLineView;
		View fullLineView;
	}
}
