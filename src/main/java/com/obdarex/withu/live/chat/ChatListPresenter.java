/*
 * Shows live-room chat barrages in a bottom-stacked ListView that the user can't touch, keeping at
 * most the newest 50. addBarrages appends messages, scrolls to the end and marks rows before the
 * last rendered position as checked. getView styles each row by message type and sender, hides
 * checked rows, and starts a two-second alpha animation whose end marks the row checked. Rows are
 * also hidden when the running height of rendered rows passes the list's height, or when the top
 * row scrolls partly out of view. initList must run before addBarrages, since it creates the
 * adapter and the list reference.
 */
package com.obdarex.withu.live.chat;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.live.view.callback.LiveRoomView;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatListPresenter extends BasePresenter {
	ListView listView;
	private List<JyLiveBrarrage> barrages = new ArrayList<JyLiveBrarrage>();
	private ChatListAdapter adapter;
	/**
	 * Compared with each message's user id to pick the own-message style in getView.
	 */
	private long selfUserId;
	private int listHeight;
	/**
	 * Feeds the animation start offset in getView; see the worked example there.
	 */
	private int visibleCount = 6;
	/**
	 * Last position passed to getView; markRead treats every index before it as checked.
	 */
	private int seenCount = 0;

	public ChatListPresenter(LiveRoomView view) {
		super(view);
	}

	public void setSelfUserId(Long userId) {
		this.selfUserId = userId;
	}

	public void initList(View root, int listViewId) {
		listView = (ListView) root.findViewById(listViewId);
		listView.setOnTouchListener(new ConsumeTouchListener(this));
		listView.setStackFromBottom(true);
		adapter = new ChatListAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollHideListener(this));
	}

	/**
	 * Marks indices 0 to seenCount-1 checked, e.g. seenCount 4 marks rows 0 to 3; the next getView
	 * for those rows sets them GONE.
	 */
	private void markRead() {
		for (int i = 0; i < barrages.size(); i++) {
			JyLiveBrarrage barrage = barrages.get(i);
			if (i < seenCount) {
				barrage.setChecked(true);
			}
		}
	}

	/**
	 * Type 999 messages collapse: a 999 arriving when the list ends with a 999 replaces that entry
	 * instead of adding, so a run of them leaves one row with the latest. The adapter refresh, the
	 * jump to the last row and markRead run once per message, not once per batch.
	 */
	public synchronized void addBarrages(List<JyLiveBrarrage> newBarrages) {
		for (JyLiveBrarrage msg : newBarrages) {
			if (msg.getMessageType() == 999) {
				if (!barrages.isEmpty()) {
					if (barrages.get(barrages.size() - 1).getMessageType() == 999) {
						barrages.set(barrages.size() - 1, msg);
					} else {
						barrages.add(msg);
					}
				} else {
					barrages.add(msg);
				}
			} else {
				barrages.add(msg);
			}

			// Keeps only the newest 50. The oldest entries beyond 50 are removed from the list.
			if (barrages.size() > 50) {
				barrages.subList(0, barrages.size() - 50).clear();
			}
			adapter.notifyDataSetChanged();
			listView.setSelection(listView.getCount() - 1);
			markRead();
		}
	}

	/**
	 * Animates the row text from opaque to fully transparent over 2 seconds, starting offSet ms
	 * from now; fill-after keeps it transparent, and the listener marks the barrage checked when
	 * it ends.
	 */
	public void fadeIn(final ChatViewHolder holder, long offSet) {
		AlphaAnimation animation = new AlphaAnimation(1F, 0F);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		holder.textView.setAnimation(animation);
		animation.setStartOffset(offSet);
		animation.startNow();
		animation.setAnimationListener(new BarrageReadListener(holder));
	}

	class BarrageReadListener implements Animation.AnimationListener {
		private final ChatViewHolder holder;

		public BarrageReadListener(ChatViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Uses whatever position the holder carries when the animation ends; that barrage is
			// then hidden on its next getView.
			barrages.get(holder.position).setChecked(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	public class ChatViewHolder {
		public int position;
		public TextView textView;
	}

	class ChatListAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getBarrage(position);
		}

		@Override
		public int getCount() {
			return barrages.size();
		}

		public JyLiveBrarrage getBarrage(int position) {
			return barrages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public synchronized View getView(final int position, View convertView, ViewGroup parent) {
			JyLiveBrarrage msg = barrages.get(position);
			ChatViewHolder holder;
			if (convertView == null) {
				holder = new ChatViewHolder();
				convertView = LayoutInflater.from(QinJianApplication.getInstance())
						.inflate(R.layout.listitem_live_chat_list_item, null, false);
				holder.textView = (TextView) convertView.findViewById(R.id.listitem_live_chat_list_textview);
				convertView.setTag(holder);
			} else {
				holder = (ChatViewHolder) convertView.getTag();
			}
			// Recorded so the animation listener can find which barrage this row shows.
			holder.position = position;

			String contentStr = msg.getNickName() + " : " + msg.getContent();

			// Types 3 and 4 are built from separately coloured parts instead of being split at a
			// colon: type 3 is name, receive text, money and currency text; type 4 is name and the
			// best-lucky text.
			if (msg.getMessageType() == 3 || msg.getMessageType() == 4) {
				holder.textView.setBackgroundResource(R.color.cc1_50_transparent);
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc8));
				ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc17));
				ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc6));

				String nickName = msg.getNickName() + " : ";
				SpannableString nickNameString = new SpannableString(nickName);
				nickNameString.setSpan(colorSpan1, 0, nickNameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(nickNameString);
				if (msg.getMessageType() == 3) {
					SpannableString first = new SpannableString(
							AppUtils.getStringRes(R.string.live_packet_receive));
					first.setSpan(colorSpan2, 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(first);
					SpannableString contentString = new SpannableString(msg.getMoney());
					contentString.setSpan(colorSpan3, 0, contentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(contentString);
					SpannableString last = new SpannableString(AppUtils.getStringRes(R.string.live_rmb));
					last.setSpan(colorSpan2, 0, last.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(last);
				} else {
					SpannableString luckyString = new SpannableString(
							AppUtils.getStringRes(R.string.live_packet_best_lucky));
					luckyString.setSpan(colorSpan3, 0, luckyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(luckyString);
				}
				holder.textView.setText(ssb);
			} else if (selfUserId == msg.getUserId()) {
				holder.textView.setBackgroundResource(R.color.cc8);
				final SpannableStringBuilder style = new SpannableStringBuilder(contentStr);
				final ForegroundColorSpan fColor = new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc1));
				final ForegroundColorSpan sColor = new ForegroundColorSpan(
						AppUtils.getColorOrDefault(R.color.cc12));
				style.setSpan(fColor, 0, contentStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(sColor, contentStr.indexOf(":") + 1, contentStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(style);
			} else {
				final ForegroundColorSpan fColor = new ForegroundColorSpan(
						AppUtils.getColorOrDefault(R.color.cc8));
				final ForegroundColorSpan sColor = new ForegroundColorSpan(
						AppUtils.getColorOrDefault(R.color.cc17));
				SpannableStringBuilder style;
				// Type 999 rows have no colon: the first span covers the nickname and the second
				// starts after the joining space.
				if (msg.getMessageType() == 999) {
					holder.textView.setBackgroundResource(R.color.cc2_90);
					contentStr = msg.getNickName() + " " + msg.getContent();
					style = new SpannableStringBuilder(contentStr);
					style.setSpan(fColor, 0, msg.getNickName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(sColor, msg.getNickName().length() + 1, style.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					holder.textView.setBackgroundResource(R.color.cc1_50_transparent);
					style = new SpannableStringBuilder(contentStr);
					style.setSpan(fColor, 0, contentStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(sColor, contentStr.indexOf(":") + 1, contentStr.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.textView.setText(style);
			}
			// Checked rows take no space; unchecked rows get the animation and then the height
			// check.
			if (msg.getChecked()) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				// Newer rows start later: offset is (visibleCount - (size - position)) * 1000 +
				// 5000 ms, so with 10 barrages position 9 gets 10000 ms and position 4 gets 5000
				// ms.
				fadeIn(holder, (visibleCount - (barrages.size() - position)) * 1000 + 5000);
				// The newest row restarts the running height; every other row adds its height plus
				// the divider, and a row that pushes the total past the list's height is hidden.
				if (position == barrages.size() - 1) {
					listHeight = convertView.getHeight();
					listHeight = listView.getDividerHeight() + listHeight;
				} else {
					listHeight = convertView.getHeight() + listHeight;
					listHeight = listView.getDividerHeight() + listHeight;
				}
				if (listHeight > listView.getHeight()) {
					convertView.setVisibility(View.GONE);
				}
			}
			// Read by markRead on the next addBarrages.
			seenCount = position;
			return convertView;
		}
	}
}
