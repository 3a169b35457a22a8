/*
 * Shows one feed entry with its comments and a reply input. The static starters pack the group id,
 * feed id, an optional serialized Moment, a scroll flag, a type and a to-type into the intent.
 * onCreate and onNewIntent read these extras and call loadFeed. loadFeed picks direct mode,
 * rebinds the input layout, creates a fresh FeedPresenter and registers one cache listener:
 * GroupCache when toType is 2, otherwise the GroupDataCache for groupId. Presenter callbacks and
 * process events are posted to the UI thread through small runnables, and the adapter reads users
 * and group data back through findUser and getGroupInfo. onDestroy undoes the presenter and the
 * listener, choosing between them with the same toType test that added them.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.FeedDeleteResponse;
import com.obdarex.core.process.event.ItemStateResponse;
import com.obdarex.core.process.event.FeedDetailResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TopicDeleteResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.adapter.FeedDetailAdapter;
import com.obdarex.withu.fragment.ChatModeEmojiFragment;
import com.obdarex.withu.fragment.FeedDetailModeBaseFragment;
import com.obdarex.withu.fragment.PhizFragment;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.FeedPresenter;
import com.obdarex.withu.album.GroupCache;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.CustomFeedDetailModeLayout;
import com.obdarex.withu.views.FeedMoreDialog;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.JyFeedDetailLayout;
import com.obdarex.withu.views.JyRelativeLayout;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RtlHardcoded")
public class FeedDetailActivity extends QinJianBaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, ItemSupplier, UserLookup, FeedDetailAdapter.OnItemClickListener, FeedPresenter.Listener,
		ChatModeEmojiFragment.EmojiconListener, FeedDetailModeBaseFragment.FeedDetailModeListener,
		PhizFragment.PhizPageCallback, PhizFragment.PhizSelectListener, JyFeedDetailLayout.ItemStateListener {
	String authorNick;
	/**
	 * Read from key_gid and -1 when absent, as with startByFeedId; loadFeed only treats a positive
	 * id as a possible member group.
	 */
	long groupId;
	/**
	 * Read from key_feedid and -1 when absent; onPhizSelectedWithInfo sends nothing unless this is
	 * positive.
	 */
	long feedId;

	long userId;
	/**
	 * Set only by the content starters through key_content and null otherwise; when null, loadFeed
	 * shows the loading view before requesting data.
	 */
	public Moment feedContent;
	/**
	 * Computed in loadFeed. When it is true and toType is not 2, no request is made and sent
	 * replies carry no sender name fields.
	 */
	boolean isDirectMode;
	/**
	 * Read from key_to_type. A value of 2 selects GroupCache, a contact-based findUser and an
	 * unconditional request; loadFeed overwrites it with 1 when type is 7.
	 */
	int toType = 0;
	/**
	 * Created lazily by getGroupInfo, so the adapter never receives null from it.
	 */
	GroupInfo groupInfo;

	/**
	 * Users keyed by uid, read by findUser only when toType is not 2; a null map is tolerated.
	 */
	LongSparseArray<UserInfo> userInfos;
	/**
	 * Contacts keyed by uid; findUser's only source when toType is 2.
	 */
	LongSparseArray<Contact> replyCache = new LongSparseArray<Contact>();
	RecyclerView recyclerView;
	FeedDetailAdapter adapter;
	LinearLayoutManager layoutManager;
	List<FeedItem> comments = new ArrayList<FeedItem>();
	/**
	 * Replaced on every loadFeed, and the old presenter is unregistered first so it stops calling
	 * back.
	 */
	FeedPresenter feedLoader;
	private JyFeedDetailLayout feedDetailLayout;
	private FrameLayout popupContainer;

	CustomFeedDetailModeLayout modeLayout;

	private LiveNotificationController liveNotification;
	ViewGroup bottomContent;

	/**
	 * Adapter position of the comment last tapped for a reply; stays -1 until onItemClick sets it.
	 */
	int replyPosition = -1;
	ActionSheetDialog dialog;
	FeedMoreDialog popupMenu;

	/**
	 * Request codes routed in onActivityResult; both image codes share one branch.
	 */
	public static final int RQUEST_GROUP_IMG = 1;
	public static final int RQUEST_GROUP_IMG_BACK = 2;
	public static final int REQUEST_MENTION = 99;

	/**
	 * Taken from key_notification in loadFeed; onBackPressed clears it so its extra step runs
	 * once.
	 */
	private boolean fromNotification = false;
	boolean needsReload = true;

	/**
	 * Held in fields because removeListener must get the same instance that was added.
	 */
	private GroupCache.GroupCacheListener feedUpdateListener = new FeedDetailLoadCallback(this);
	private EmptyDataListener feedListener = new FeedDetailDataListener(this);
	FeedMoreDialog.FeedMoreCallback menuListener = new FeedDetailShareListener(this);

	/**
	 * Same as startWithScroll with scrollToComment false.
	 */
	public static void start(Context context, long groupId, long feedId, int type) {
		startWithScroll(context, groupId, feedId, false, type);
	}

	/**
	 * The Moment travels in the intent so it can be bound before any request returns, and the ids
	 * are read from it. CLEAR_TOP with SINGLE_TOP makes an existing instance on top receive
	 * onNewIntent instead of a new one being stacked.
	 */
	public static void startWithContent(Context context, Moment feedContent2, boolean scrollToComment, int type) {
		Intent i = new Intent(context, FeedDetailActivity.class);
		i.putExtra("key_gid", feedContent2.getGroupId());
		i.putExtra("key_feedid", feedContent2.getNewsId());
		i.putExtra("key_content", feedContent2);
		i.putExtra("key_scroll_flag", scrollToComment);
		i.putExtra("key_type", type);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	public static void startWithScroll(Context context, long groupId, long feedId, boolean scrollToComment, int type) {
		Intent i = new Intent(context, FeedDetailActivity.class);
		i.putExtra("key_gid", groupId);
		i.putExtra("key_feedid", feedId);
		i.putExtra("key_scroll_flag", scrollToComment);
		i.putExtra("key_type", type);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	/**
	 * Sends no key_type, so type stays 0. key_notification makes loadFeed pick direct mode and
	 * changes onBackPressed.
	 */
	public static void startFromNotification(Context context, long groupId, long feedId, int toType2) {
		Intent i = new Intent(context, FeedDetailActivity.class);
		i.putExtra("key_gid", groupId);
		i.putExtra("key_feedid", feedId);
		i.putExtra("key_to_type", toType2);
		i.putExtra("key_scroll_flag", false);
		i.putExtra("key_notification", true);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	/**
	 * Sends no group id, so groupId becomes -1. key_to_type 2 makes loadFeed request data and use
	 * GroupCache.
	 */
	public static void startByFeedId(Context context, long feedId, boolean scrollToComment, int type) {
		Intent i = new Intent(context, FeedDetailActivity.class);
		i.putExtra("key_feedid", feedId);
		i.putExtra("key_scroll_flag", scrollToComment);
		i.putExtra("key_type", type);
		i.putExtra("key_to_type", 2);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	/**
	 * Like startWithContent but also sets key_to_type to 2.
	 */
	public static void startWithContentToType(Context context, Moment feedContent2, boolean scrollToComment, int type) {
		Intent i = new Intent(context, FeedDetailActivity.class);
		i.putExtra("key_gid", feedContent2.getGroupId());
		i.putExtra("key_feedid", feedContent2.getNewsId());
		i.putExtra("key_content", feedContent2);
		i.putExtra("key_scroll_flag", scrollToComment);
		i.putExtra("key_type", type);
		i.putExtra("key_to_type", 2);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	/**
	 * Read from key_type with a default of 0; a value of 7 makes loadFeed force toType to 1.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feeddetail);
		groupId = getIntent().getLongExtra("key_gid", -1);
		feedId = getIntent().getLongExtra("key_feedid", -1);
		scrollFlag = getIntent().getBooleanExtra("key_scroll_flag", false);
		type = getIntent().getIntExtra("key_type", 0);
		toType = getIntent().getIntExtra("key_to_type", 0);
		// Order matters. initViews looks up modeLayout, topContent and popupContainer, and
		// loadFeed's bindModeLayout uses them.
		initViews();
		loadFeed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Removal must happen before groupId is overwritten, because the GroupDataCache is looked
		// up by group id. toType and type are not read again here, so they keep their earlier
		// values.
		if (toType == 2) {
			GroupCache.getInstance().removeListener(feedUpdateListener);
		} else {
			GroupDataCache.getInstance(groupId).removeListener(feedListener);
		}
		groupId = getIntent().getLongExtra("key_gid", -1);
		feedId = getIntent().getLongExtra("key_feedid", -1);
		scrollFlag = getIntent().getBooleanExtra("key_scroll_flag", false);
		needsReload = true;
		loadFeed();
	}

	/**
	 * The adapter is built with the groupId and toType of this moment and is not rebuilt by
	 * onNewIntent.
	 */
	private void initViews() {
		findViewById(R.id.title_left_content).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.title_middle_text)).setText(getString(R.string.feeddetail_title));
		((ImageView) findViewById(R.id.title_right_img)).setImageResource(R.drawable.n_b_gengduo_88_n);
		findViewById(R.id.title_right_content).setOnClickListener(new FeedDetailOptionsClickListener(this));
		emptyText = (TextView) findViewById(R.id.view_empty_tv);
		emptyText.setText(getResources().getString(R.string.feeddetail_empty_promt));
		feedDetailLayout = (JyFeedDetailLayout) findViewById(R.id.feeddetail_full_view);
		feedDetailLayout.setItemStateListener(this);
		topContent = (JyRelativeLayout) findViewById(R.id.feeddetail_top_content);
		bottomContent = (ViewGroup) findViewById(R.id.feeddetail_bottom_content);
		popupContainer = (FrameLayout) findViewById(R.id.feeddetail_popwindow);
		modeLayout = (CustomFeedDetailModeLayout) findViewById(R.id.feeddetail_mode_layout);
		// Fed by GestureTouchListener on the list, so a single tap in the list hides the mode
		// panel.
		gestureDetector = new GestureDetectorCompat(this, this);
		recyclerView = (RecyclerView) findViewById(R.id.feeddetail_recyclerview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new FeedDetailAdapter(this, groupId, toType);
		adapter.setGroupInfoProvider((ItemSupplier) this);
		adapter.setUserCache((UserLookup) this);
		adapter.setItemClickListener((FeedDetailAdapter.OnItemClickListener) this);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnTouchListener(new GestureTouchListener());
		feedDetailLayout.setScrollListener(new FeedDetailScrollListener(this));
		praiseAnimView = (FeedPraiseAnimView) findViewById(R.id.feedflow_animlayout);
		adapter.setPraiseAnimView(praiseAnimView);
		//加入直播CallNotification
		liveNotification = new LiveNotificationController(findViewById(R.id.live_notification));
	}

	/**
	 * Called on every loadFeed so a new intent retargets the input at the current group and feed,
	 * with the parent comment id reset to 0. It runs before the type 7 override in loadFeed, so
	 * the layout receives the toType from the intent.
	 */
	private void bindModeLayout() {
		modeLayout.setContentPanel(topContent);
		modeLayout.setPanelContainer(bottomContent);
		modeLayout.setRecordContainer(popupContainer);
		modeLayout.setFragmentManager(getSupportFragmentManager());
		modeLayout.setTargetId(groupId);
		modeLayout.setInputType(toType);
		modeLayout.setFeedId(feedId);
		modeLayout.setParentCommentId(0L);
	}

	private void loadFeed() {
		fromNotification = getIntent().getBooleanExtra("key_notification", false);
		// Notification launches and toType 2 are always direct. Otherwise direct mode needs a
		// positive groupId that the member list cache contains; for example groupId -1 with toType
		// 0 gives false.
		if (fromNotification) {
			isDirectMode = true;
		} else {
			if (toType == 2) {
				isDirectMode = true;
			} else {
				isDirectMode = groupId > 0
						&& AlbumManager.getInstance().getMemberListCache().containsGroup(groupId);
			}
		}
		bindModeLayout();

		feedContent = (Moment) getIntent().getSerializableExtra("key_content");
		if (type == 7) {
			toType = 1;
		}
		// Stops the previous presenter before a new one replaces it, as happens on onNewIntent.
		if (feedLoader != null) {
			feedLoader.unregister();
		}
		feedLoader = new FeedPresenter(groupId, feedId, type, toType);
		feedLoader.setListener(this);
		// A preloaded Moment is bound at once, and inputs are enabled only when its news id is
		// positive.
		if (feedContent != null) {
			feedLoader.bindThread(feedContent);
			modeLayout.setInputsEnabled(feedContent.getNewsId() > 0);
		}
		// A request is made when not direct or when toType is 2. For example, a member group
		// opened without a notification at toType 0 skips requestData and depends on the bound
		// content. The loading view appears only when there is nothing to show.
		if (!isDirectMode || toType == 2) {
			if (feedContent == null) {
				showLoading();
			}
			feedLoader.requestData();
		}

		// Uses the toType that may already be overwritten above, the same value onDestroy and
		// onNewIntent test when removing.
		if (toType == 2) {
			GroupCache.getInstance().addListener(feedUpdateListener);
		} else {
			GroupDataCache.getInstance(groupId).addListener(feedListener, false);
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy; the presenter, cache listener, player and menu are
		// cleaned up after it.
		if (liveNotification != null) {
			liveNotification.release();
		}
		super.onDestroy();
		if (feedLoader != null) {
			feedLoader.unregister();
		}
		if (toType == 2) {
			GroupCache.getInstance().removeListener(feedUpdateListener);
		} else {
			GroupDataCache.getInstance(groupId).removeListener(feedListener);
		}
		XiamiPlayer.getInstance().stop();
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
			popupMenu = null;
		}
	}

	@Override
	protected void initData() {
		// Adds four event type codes to the inherited processTypes list; onProcessEvent handles
		// the responses.
		processTypes.add(61446);
		processTypes.add(61444);
		processTypes.add(61464);
		processTypes.add(45061);
	}

	/**
	 * Never returns null. With toType 2 it fills a new UserInfo from replyCache, left blank for an
	 * unknown uid; otherwise it reads userInfos and falls back to an empty UserInfo.
	 */
	@Override
	public UserInfo findUser(long uid) {
		UserInfo user = null;
		if (toType == 2) {
			user = new UserInfo();
			Contact contact = replyCache.get(uid);
			if (contact != null) {
				user.setNickname(contact.getName());
				user.setAvatar(contact.getAvatarUrl());
			}
		} else {
			user = userInfos != null ? userInfos.get(uid) : null;
		}
		return user != null ? user : new UserInfo();
	}

	@Override
	public GroupInfo getGroupInfo() {
		if (groupInfo == null) {
			groupInfo = new GroupInfo();
		}
		return groupInfo;
	}

	/**
	 * All view work is posted with runOnUiThread. Result code 0 takes the success branch. A
	 * FeedDetailResponse error is shown only when it carries a non-empty message.
	 */
	@Override
	public void onProcessEvent(ResponseEntity data) {
		// Each branch picks its runnable from the result code, except ItemStateResponse, which is
		// forwarded whatever its code.
		if (data instanceof FeedDeleteResponse) {
			if (data.getResultCode() == 0) {
				runOnUiThread(new FinishAfterCloseRunnable(this));
			} else {
				runOnUiThread(new CloseDialogRunnable(this));
			}
		} else if (data instanceof FeedDetailResponse) {
			FeedDetailResponse response = (FeedDetailResponse) data;
			if (response.getResultCode() != 0 && !TextUtils.isEmpty(response.getResultMsg())) {
				runOnUiThread(new FeedDetailErrorRunnable(this, response));
			}
		} else if (data instanceof TopicDeleteResponse) {
			if (data.getResultCode() == 0) {
				runOnUiThread(new FeedDetailFinishRunnable(this));
			} else {
				runOnUiThread(new FeedDetailLoadingHideTask(this));
			}
		} else if (data instanceof ItemStateResponse) {
			ItemStateResponse response = (ItemStateResponse) data;
			runOnUiThread(new FeedDetailTopResultTask(this, response));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.feedflow_title_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Both image codes hand the first photo's large picture to the input layout and return early,
	 * so super only sees results that were cancelled or empty. A mention result is inserted into
	 * the @ edit text, and a task is posted 200 ms later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RQUEST_GROUP_IMG:
		case RQUEST_GROUP_IMG_BACK:
			if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<JyPhoto> avatarPath = data.getParcelableArrayListExtra("key_avatarpath");
				if (avatarPath != null && !avatarPath.isEmpty() && modeLayout != null) {
					modeLayout.executeAsync(avatarPath.get(0).getLargePicture());
				}
				return;
			}
			break;
		case REQUEST_MENTION:
			if (resultCode == Activity.RESULT_OK && data != null) {
				modeLayout.getAtEditText().insertFromIntent(data);

				modeLayout.getAtEditText().postDelayed(new FeedDetailPollTask(this), 200);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private GestureDetectorCompat gestureDetector;

	/**
	 * Every gesture callback in this activity returns false, so the detector does not consume the
	 * events it reports.
	 */
	private class GestureTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			return gestureDetector.onTouchEvent(motionEvent);
		}
	}

	private TextView emptyText;
	private JyRelativeLayout topContent;
	/**
	 * scrollFlag's initial true is always overwritten in onCreate by key_scroll_flag, which
	 * defaults to false.
	 */
	boolean scrollFlag = true, needsRefresh = false;
	private FeedPraiseAnimView praiseAnimView;

	@Override
	public void onKeyboardStateChanged(boolean show, int keyboardHeight, int orientation) {
		modeLayout.onKeyboardVisibilityChanged(show, keyboardHeight, orientation);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	/**
	 * Closes the mode panel on any single tap in the list, and returns false so the tap is not
	 * consumed.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		modeLayout.hideModePanel();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * runOnUiThread runs the bind at once on the UI thread and queues it from any other thread.
	 */
	@Override
	public void onItemsChanged(Moment feedContent2, FeedPresenter.UpdateType updateType, List<FeedItem> comments,
			FeedItem start) {
		runOnUiThread(new FeedDetailBindRunnable(this, feedContent2, comments, updateType, start));
	}

	@Override
	public void onRefreshComplete() {
		runOnUiThread(new ScrollToBottomRunnable(this));
	}

	/**
	 * Acts only while the input layout is visible. An open mode panel is closed first; otherwise
	 * the tapped comment becomes the reply target. The user null check always passes because
	 * findUser never returns null.
	 */
	@Override
	public void onItemClick(MomentComment thread, int position) {
		if (modeLayout.getVisibility() == View.VISIBLE) {
			if (modeLayout.isModeFragmentShown()) {
				modeLayout.hideModePanel();
			} else {
				replyPosition = position;
				UserInfo user = findUser(thread.getUid());
				String nick = null;
				if (user != null) {
					nick = MessageTextUtils.getDisplayNameOrDefault(thread.getDisplayName(), groupInfo, user);
				}
				// An empty display name falls back to the unknown-user string before it is
				// formatted into the hint resource.
				nick = TextUtils.isEmpty(nick) ? AppUtils.getStringRes(R.string.status_history_user_unknow) : nick;
				String hint = String.format(getResources().getString(R.string.feeddetail_reply_hint), nick);
				// 设置回复@人
				modeLayout.setReplyTo(thread.getUid(), thread.getDisplayName());
				modeLayout.setHint(hint);
				modeLayout.restoreKeyboardMode();
			}
		}
	}

	/**
	 * For a notification launch where this is the only activity in its task, a feed flow for the
	 * same group is started first, unless MVoipManager has call info. The null transition applies
	 * in both cases.
	 */
	@Override
	public void onBackPressed() {
		if (fromNotification) {
			fromNotification = false;
			if (AppUtils.isSingleActivityTask(this)) {
				if (MVoipManager.getInstance().getCallInfo() == null) {
					FeedFlowActivity.startWithNotification(this, groupId, -1, true);
				}
				overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
			}
		}
		finish();
	}

	@Override
	public void onCommentTypeChanged(int type) {
		if (modeLayout != null) {
			modeLayout.setKeyboardState(type);
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		AppUtils.insertEmoji(modeLayout.getInputEditText(), emojicon);
	}

	@Override
	public void onBackspaceClicked() {
		AppUtils.deleteLastChar(modeLayout.getInputEditText());
	}

	/**
	 * width only selects a fixed size: 1 gives 160x160 dp, 2 gives 136x54 dp and 3 gives 150x150
	 * dp. Any other value leaves the cleared container visible but empty. Old views are removed
	 * first, so at most one animation shows.
	 */
	@Override
	public void onImageRequest(ImageRequest source, int width) {
		if (popupContainer != null) {
			popupContainer.removeAllViews();
			FrameLayout.LayoutParams lp = null;
			if (1 == width) {
				lp = new FrameLayout.LayoutParams(
						AppUtils.dpToPxApp(160.0F), AppUtils.dpToPxApp(160.0F));
			} else if (2 == width) {
				lp = new FrameLayout.LayoutParams(
						AppUtils.dpToPxApp(136.0F), AppUtils.dpToPxApp(54.0F));
			} else if (3 == width) {
				lp = new FrameLayout.LayoutParams(
						AppUtils.dpToPxApp(150.0F), AppUtils.dpToPxApp(150.0F));
			}
			if (lp != null) {
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(this)
						.inflate(R.layout.view_chat_anim, null);
				// Reuses the inflated view's old controller and autoplays animated images.
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(source)
						.setAutoPlayAnimations(true)
						.setOldController(view.getController())
						.build();
				view.setController(controller);
				popupContainer.addView(view, lp);
			}
			popupContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClose() {
		if (popupContainer != null) {
			popupContainer.setVisibility(View.GONE);
			popupContainer.removeAllViews();
		}
	}

	/**
	 * Left empty; phiz picks are sent by onPhizSelectedWithInfo.
	 */
	@Override
	public void onEmojiconClicked(PhizItem item) {
	}

	@Override
	public void onPhizSelectedWithInfo(PhizItem item, long uid, String displayName, long groupId) {
		// Sends the phiz code straight away as a comment of type 3, without going through the text
		// input. The group id comes from the activity field, and the reply target is cleared
		// afterwards.
		if (feedId > 0) {
			MomentComment reply = new MomentComment();
			reply.setUid(LoginUserManager.getInstance().getUid());
			reply.setFeedId(feedId);
			reply.setGroupId(this.groupId);
			reply.setType(3);
			reply.setContent(item.getCode());
			reply.setReplyUid(uid);
			reply.setReplyName(displayName);
			// Sender name fields are filled from SingleEntityCache only under the same condition
			// that makes loadFeed request data.
			if (!isDirectMode || toType == 2) {
				reply.setName(SingleEntityCache.getInstance().getEntity().getName());
				reply.setDisplayName(SingleEntityCache.getInstance().getEntity().getDisplayName());
			}
			FeedCommands.sendFeedCommentWithType(toType, reply);
			onMentionResult();
		}
	}

	public void onMentionResult() {
		if (modeLayout != null) {
			modeLayout.clearReplyTo();
		}
	}
}
