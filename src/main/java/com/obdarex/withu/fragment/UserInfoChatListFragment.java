/*
 * Shows the chat list in a swipeable list. onCreate decodes a default avatar and creates the
 * adapter, and onCreateView wires the list, its swipe and long-click listeners, the title button
 * and the live notification controller. The fragment listens to NotificationCache only between
 * onResume and onPause. onDestroyView drops the adapter references and swipe listener and releases
 * the notification controller, and onDestroy recycles the avatar bitmap.
 */
package com.obdarex.withu.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ContactListActivity;
import com.obdarex.withu.adapter.ChatListAdapter;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.album.NotificationCache;
import com.obdarex.withu.util.LiveNotificationController;

import java.util.List;

public class UserInfoChatListFragment extends QinJianBaseFragment implements View.OnClickListener {
	SwipeListView chatListView;
	TextView emptyTextView;
	ChatListAdapter chatAdapter;
	List<ChatItem> chatList;
	private LiveNotificationController notificationView;
	private LongSparseArray<UserInfo> unusedCache = new LongSparseArray<UserInfo>();
	/**
	 * Starts at -1, a value no list row has.
	 */
	int selectedPosition = -1;
    private ImageView enterButton;
    /**
     * Owned by this fragment: decoded in initAdapter, lent to the adapter in initView and recycled
     * in onDestroy.
     */
    private Bitmap defaultAvatar = null;
    
    private ChatListAdapter.ChatActionListener adapterItemListener = new UserInfoChatItemListener(this);

    private NotificationCache.NotificationListener messageListener = new UserInfoChatListListener(this);

	public static UserInfoChatListFragment newInstance() {
		UserInfoChatListFragment fragment = new UserInfoChatListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built in onCreate so adapter and avatar outlive view recreation; initView assumes
		// chatAdapter is already non-null.
		initAdapter();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_chat_list, container, false);
		initView(view);
		return view;
	}
	
	  @Override
	    public void onPause() {
	        super.onPause();
	        // Removing the listener here pairs with adding it in onResume, so no updates arrive
	        // while paused.
	        NotificationCache.getInstance().removeListener(messageListener);
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        NotificationCache.getInstance().addListener(messageListener);
	        // The refresh is asked for only after the listener is registered again.
	        NotificationCache.getInstance().refresh();
	    }

	@Override
	public void onDestroyView() {
		if (null != chatAdapter) {
			chatAdapter.clearReferences();
		}
		if (null != chatListView) {
			chatListView.setSwipeListViewListener(null);
		}
        // notificationView is created in initView, so this assumes onCreateView ran.
        notificationView.release();
		super.onDestroyView();
	}

	private void initView(View view) {
		chatListView = (SwipeListView) view.findViewById(R.id.fragment_user_chat_listview);
		// Long press does not open a swipe; long presses go to the long-click listener set below.
		chatListView.setSwipeOpenOnLongPress(false);
		chatListView.setSwipeCloseAllItemsWhenMoveList(false);
		chatListView.setSwipeListViewListener(new UserInfoChatSwipeListener(this));
		chatListView.setOnItemLongClickListener(new UserInfoChatLongClickListener(this));
		// 设置是否处理点击事件
		chatListView.setHandleClicks(true);
		// The avatar is handed over before setAdapter, so rows have it from their first bind.
		chatAdapter.setDefaultAvatar(defaultAvatar);
		chatAdapter.setActionListener(adapterItemListener);
		chatAdapter.setSwipeListView(chatListView);
		chatListView.setAdapter(chatAdapter);
		emptyTextView = (TextView) view.findViewById(R.id.view_empty_tv);
		emptyTextView.setText(getResources().getString(R.string.user_chat_listview_empty));
		emptyTextView.setVisibility(View.GONE);
		initTitle(view);
		notificationView = new LiveNotificationController(view.findViewById(R.id.live_notification));
	}

	private void initTitle(View view) {
		((TextView) view.findViewById(R.id.title_middle_text)).setText(R.string.mainlayout_xiaoxi);
		enterButton = (ImageView) view.findViewById(R.id.chatlist_contact_enterbutton);
		enterButton.setOnClickListener(this);
	}
	
	private void initAdapter() {
		defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.n_b_quntouxiang_200_n);
		// A plain adapter; the avatar, action listener and swipe list are supplied later in
		// initView.
		chatAdapter = new ChatListAdapter();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatlist_contact_enterbutton:
			ContactListActivity.start(activity);
			// The event is logged after the contact list is started.
			EventLogger.logEvent(activity, "msg_contact");
			break;
		}
	    
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard and the null assignment prevent a second recycle; the adapter must not draw
        // the avatar after this.
        if (null != defaultAvatar && !defaultAvatar.isRecycled()) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
    }

}
