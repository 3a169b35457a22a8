/*
 * Composes a feed post from text with mentions, an image album, songs, a video, a location and a
 * topic, and hands it to a background upload. The static launchers put a key_type value in the
 * intent (0 group, 1 topic, 2 plain), and parseIntent must run before initViews, which picks the
 * visible panels and mention scope from it. Each attachment is a FeedBaseLayout child of
 * contentLayout, added through FeedLayoutFactory when a picker returns in onActivityResult.
 * collectFeedData rebuilds feedData from the text and those children, and updateSendState enables
 * the send button from that result. inputMode switches between the soft keyboard (1) and the emoji
 * panel (2).
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.process.db.entity.LocationMessage;
import com.obdarex.core.process.db.entity.Song;
import com.obdarex.core.process.db.entity.SongListMessage;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fragment.ChatModeEmojiFragment;
import com.obdarex.withu.fragment.EmojiconGridFragment;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.JyAtLimitEditText;
import com.obdarex.withu.views.JyKeyBoardLayout;
import com.obdarex.withu.views.SharePopupWindow;
import com.obdarex.withu.views.feed.publish.FeedBaseLayout;
import com.obdarex.withu.views.feed.publish.FeedImageLayout;
import com.obdarex.withu.views.feed.publish.FeedLayoutFactory;
import com.obdarex.withu.views.feed.publish.FeedMusicLayout;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends QinJianBaseActivity, whose processTypes list and onProcessEvent hook deliver the
 * responses registered in initData.
 */
public class FeedPublishActivity extends
        QinJianBaseActivity implements View.OnClickListener, View.OnTouchListener,
        ChatModeEmojiFragment.EmojiconListener {

	View titleBar;
	TextView topicText;
	private JyKeyBoardLayout keyboardLayout;
	private EmojiconGridFragment emojiFragment;
	ViewGroup emojiLayout;
	private LinearLayout contentLayout;
	private TextView titleRightText, lengthText;
	private View topicLayout, topicEditLayout, topicIcon,topicEditRemove, topicEditLine , momentLayout, locationLayout, locationLine;
	private TextView topicEditText;
	CheckBoxView momentShareIcon;
	JyAtLimitEditText contentEdit;
	private ImageView emojiButton, imageButton, songButton, videoButton;
	private ImageView locationIcon, locationRemove;
	private TextView locationText;
	/**
	 * Publishing mode read from key_type: 0 is group, 1 is topic and 2 is plain; a missing extra
	 * gives 0.
	 */
	int type = 0;
	private Handler handler = new Handler();
	/**
	 * 1 means keyboard input and 2 means the emoji panel is open; onKeyDown, onPause and
	 * toggleEmojiPanel all branch on it.
	 */
	private int inputMode = 1;

	/**
	 * One Moment reused for the whole screen: collectFeedData clears its items on each call, while
	 * the location result sets address and coordinates on it separately.
	 */
	com.obdarex.core.process.db.entity.Moment feedData = new com.obdarex.core.process.db.entity.Moment();;
	SharePopupWindow bottomPanel;
	com.obdarex.core.process.command.FeedPublishHelper publisher;
	/**
	 * topic is the one attached to the post; pendingTopic is the suggestion offered in topicText,
	 * adopted on tapping it and shown again when the attached topic is removed.
	 */
	TopicInfo topic, pendingTopic;
	/**
	 * True when the screen opened without a topic; only then does a topic-list result reveal the
	 * edit row and its remove button.
	 */
	private boolean isNewTopic = true;
	/**
	 * Stays -1 when the intent has no key_gid; in mode 0 it becomes the mention scope of the
	 * editor.
	 */
	public long groupId;
	public String groupName;
	
	com.obdarex.core.process.command.FeedPublishHelper.Callback publishCallback = new FeedPublishCallback(this);;

	/**
	 * Opens mode 0, where the share-to-moment row is shown and mentions are limited to the given
	 * group.
	 */
	public static void launchForGroup(Context ctx, long groupId, final String groupName) {
		Intent intent = new Intent(ctx, FeedPublishActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_feed_param_groupname", groupName);
		intent.putExtra("key_type", 0);
		ctx.startActivity(intent);
	}

	/**
	 * Opens mode 1; a null topic makes initViews request today's topic and show the topic picker
	 * icon.
	 */
	public static void launchWithContent(Context ctx, TopicInfo topic) {
		Intent intent = new Intent(ctx, FeedPublishActivity.class);
		intent.putExtra("key_content", topic);
		intent.putExtra("key_type", 1);
		ctx.startActivity(intent);
	}

	/**
	 * Opens mode 2, which hides both the topic and moment rows.
	 */
	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, FeedPublishActivity.class);
		intent.putExtra("key_type", 2);
		ctx.startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	private void parseIntent() {
		// Defaults: groupId -1, topic null and type 0, so an intent without key_type behaves like
		// group mode with no group.
		groupId = getIntent().getLongExtra("key_gid", -1);
		groupName = getIntent().getStringExtra("key_feed_param_groupname");
		topic = (TopicInfo) getIntent().getSerializableExtra("key_content");
		type = getIntent().getIntExtra("key_type", 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedpublish);
		getWindow().setBackgroundDrawableResource(R.color.cc16);
		// parseIntent comes first because initViews reads type, topic and groupId.
		parseIntent();
		initViews();
	}

	private void initTitleBar() {
		titleBar = findViewById(R.id.titlebar);
		TextView leftTextBtn = (TextView) findViewById(R.id.title_left_text);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		TextView middleTextBtn = (TextView) findViewById(R.id.title_middle_text);

		leftTextBtn.setText(R.string.feedpublish_cancel);
		leftTextBtn.setOnClickListener(new FeedPublishBackClickListener(this));

		middleTextBtn.setText(R.string.feedpublish_title);

		titleRightText.setText(this.getResources().getString(
				R.string.selectgroup_send));
		titleRightText.setOnClickListener(new FeedPublishClickListener(this));
	}

	/**
	 * The loading dialog is shown on the UI thread before FeedPublishUploadRunnable runs on a new
	 * thread, so the upload does not block the screen.
	 */
	final void publish() {
		showLoadingDialog(false);
		Thread t = new Thread(new FeedPublishUploadRunnable(this));
		t.start();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {

		initTitleBar();
		keyboardLayout = (JyKeyBoardLayout) findViewById(R.id.feedpublish_root);
		contentLayout = (LinearLayout) findViewById(R.id.feed_root_layout);
		contentEdit = (JyAtLimitEditText) findViewById(R.id.feed_item_text);
		lengthText = (TextView) findViewById(R.id.feedpublish_edit_length);
		emojiLayout = (ViewGroup) findViewById(R.id.emoji_layout);

		locationText = (TextView) findViewById(R.id.feedpublish_location);
		locationLayout = findViewById(R.id.feedpublish_location_layout);
		locationRemove = (ImageView) findViewById(R.id.feedpublish_location_remove);
		locationIcon = (ImageView) findViewById(R.id.feedpublish_location_icon);
		emojiButton = (ImageView) findViewById(R.id.feedpublish_emoji);
		imageButton = (ImageView) findViewById(R.id.feedpublish_image);
		songButton = (ImageView) findViewById(R.id.feedpublish_song);
		videoButton = (ImageView) findViewById(R.id.feedpublish_video);
		locationLine = findViewById(R.id.feedpublish_location_line);

		topicLayout = findViewById(R.id.feedpublish_topic_layout);
		topicText = (TextView) findViewById(R.id.feedpublish_topic_tv);
		topicIcon = findViewById(R.id.feedpublish_topic_icon);
		topicText.setOnClickListener(this);
		topicIcon.setOnClickListener(this);

		topicEditLayout = findViewById(R.id.feedpublish_topic_edit_layout);
		topicEditText = (TextView) findViewById(R.id.feedpublish_topic_edit_tv);
		topicEditLine = findViewById(R.id.feedpublish_topic_edit_line);
		topicEditRemove = findViewById(R.id.feedpublish_topic_edit_remove);

		momentLayout = findViewById(R.id.feedpublish_moment_layout);
		momentShareIcon = (CheckBoxView) findViewById(R.id.feedpublish_moment_share_icon);
		momentShareIcon.setOnCheckChangedListener(new ShareMomentCheckListener(this));

		locationLayout.setOnClickListener(this);
		locationRemove.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		songButton.setOnClickListener(this);
		songButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);

		// This must run after parseIntent(), because it reads type and groupId.
		applyMentionScope(type);
		contentEdit.setOnTouchListener(this);
		contentEdit.setLimit(1000);
		contentEdit
				.setLimitListener(new LimitEditTextListener(
						this));
		keyboardLayout
				.setOnKeyboardChangeListener(new KeyboardLayoutListener(
						this));

		// Runs before any attachment layout exists, so the send button starts disabled unless the
		// editor already holds non-blank text.
		updateSendState();
		// Seeds the album with one empty ImageEntity, the same kind of blank entry
		// whenPhotoGalleryBack appends after the chosen photos while under the limit.
		List<com.obdarex.core.process.db.entity.ImageEntity> empty = new ArrayList<com.obdarex.core.process.db.entity.ImageEntity>();
		com.obdarex.core.process.db.entity.AlbumEntity albumMessage = new AlbumEntity();
		empty.add(new ImageEntity());
		albumMessage.setImages(empty);
		FeedLayoutFactory.addLayout(this, contentLayout, albumMessage);

		if (type == 1) {
			topicLayout.setVisibility(View.VISIBLE);
			momentLayout.setVisibility(View.GONE);
			if (topic == null) {
				isNewTopic = true;
				topicEditLayout.setVisibility(View.GONE);
				topicEditLine.setVisibility(View.VISIBLE);
				topicEditRemove.setVisibility(View.VISIBLE);
				topicEditRemove.setOnClickListener(this);
				topicIcon.setVisibility(View.VISIBLE);
				FeedCommands.requestTopicToday();
			} else {
				isNewTopic = false;
				topicEditLayout.setVisibility(View.VISIBLE);
				topicEditLine.setVisibility(View.GONE);
				topicEditRemove.setVisibility(View.GONE);

				String strDateTips = null;
				long time = topic.getTopicDate();
				// Only a result of exactly 1 picks the today string; any other value, including 0,
				// uses the not-today string, and both are formatted with the topic name.
				int days = DateTimeUtils.daysBetween(time, System.currentTimeMillis());
				if(days == 1){
					strDateTips = AppUtils.getStringRes(R.string.topic_today_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());	
				}else{
					strDateTips = AppUtils.getStringRes(R.string.topic_notoday_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());	
				}
				topicEditText.setText(strDateTips);
				
				// A preset topic cannot be removed, so the hidden remove button also loses its
				// listener.
				topicEditRemove.setOnClickListener(null);
				topicIcon.setVisibility(View.GONE);
			}
		} else if (type == 0) {
			topicEditLayout.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			momentLayout.setVisibility(View.VISIBLE);
		} else {
			topicEditLayout.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			momentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-reads the same extras as parseIntent() and repeats the visibility branch of initViews. It
	 * does not rebuild the content layouts, so attachments already added stay. Unlike initViews,
	 * the existing-topic branch also hides topicText.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; without it the reads below would see
		// the first launch's extras.
		setIntent(intent);
		groupId = getIntent().getLongExtra("key_gid", -1);
		groupName = getIntent().getStringExtra("key_feed_param_groupname");
		topic = (TopicInfo) getIntent().getSerializableExtra("key_content");
		type = getIntent().getIntExtra("key_type", 0);
		applyMentionScope(type);
		if (type == 1) {
			topicLayout.setVisibility(View.VISIBLE);
			momentLayout.setVisibility(View.GONE);
			if (topic == null) {
				isNewTopic = true;
				topicEditLayout.setVisibility(View.GONE);
				topicEditLine.setVisibility(View.VISIBLE);
				topicEditRemove.setVisibility(View.VISIBLE);
				topicEditRemove.setOnClickListener(this);
				topicIcon.setVisibility(View.VISIBLE);
				FeedCommands.requestTopicToday();
			} else {
				isNewTopic = false;
				topicText.setVisibility(View.GONE);
				topicEditLayout.setVisibility(View.VISIBLE);
				topicEditLine.setVisibility(View.GONE);
				topicEditRemove.setVisibility(View.GONE);
				
				String strDateTips = null;
				long time = topic.getTopicDate();
				int days = DateTimeUtils.daysBetween(time, System.currentTimeMillis());
				if(days == 1){
					strDateTips = AppUtils.getStringRes(R.string.topic_today_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());
				}else{
					strDateTips = AppUtils.getStringRes(R.string.topic_notoday_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());
				}
				topicEditText.setText(strDateTips);
				
				topicEditRemove.setOnClickListener(null);
				topicIcon.setVisibility(View.GONE);
			}
		} else if (type == 0) {
			topicEditLayout.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			momentLayout.setVisibility(View.VISIBLE);
		} else {
			topicEditLayout.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			momentLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Type 0 limits mentions to groupId, types 1 and 2 set editor modes 0 and 2, and any other
	 * value leaves the editor as it was.
	 */
	private void applyMentionScope(final int type) {
		switch (type) {
		case 0:
			contentEdit.setAtId(groupId);
			break;
		case 1:
			contentEdit.setMode(0);
			break;
		case 2:
			contentEdit.setMode(2);
			break;
		default:
			break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {

		case R.id.feed_item_text:
			// While a finger is on the text field the parent is told not to intercept, so dragging
			// scrolls the editor's own text; ACTION_UP hands control back.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// 允许ScrollView截断点击事件，ScrollView可滚动
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}

		}
		// Returning false lets the editor still handle the event itself, for the cursor and focus.
		return false;
	}

	@Override
	public void onClick(View v) {
		int count = 0;
		switch (v.getId()) {
		case R.id.feedpublish_location_layout:
			LocationActivity.launch(this, 1);
			break;
		case R.id.feedpublish_location_remove:
			clearLocation();
			break;
		case R.id.feedpublish_topic_tv:
			// The pending suggestion becomes the attached topic; if none is pending this sets
			// topic to null and changes nothing on screen.
			topic = pendingTopic;
			if(topic != null){
				String strDateTips = null;
				topicEditLayout.setVisibility(View.VISIBLE);
				long time = topic.getTopicDate();
				int days = DateTimeUtils.daysBetween(time, System.currentTimeMillis());
				if(days == 1){
					strDateTips = AppUtils.getStringRes(R.string.topic_today_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());
				}else{
					strDateTips = AppUtils.getStringRes(R.string.topic_notoday_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());
				}
				topicEditText.setText(strDateTips);
				topicText.setVisibility(View.GONE);
			}
			break;
		case R.id.feedpublish_topic_icon:
			TopicListActivity.startForResult(this, 8);
			break;
		case R.id.feedpublish_emoji:// 表情
			toggleEmojiPanel();
			break;
		case R.id.feedpublish_image:// 图片
			ArrayList<JyPhoto> photoList = new ArrayList<JyPhoto>();
			ArrayList<JyPhoto> imageList = new ArrayList<JyPhoto>();
			// With no FeedImageLayout child, count stays 0 and photoList empty, so the picker
			// opens with all 9 slots free.
			count = photoList.size();
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View view = contentLayout.getChildAt(i);
				if (view instanceof FeedImageLayout) {
					FeedImageLayout layout = (FeedImageLayout) view;
					if (layout.getData() != null) {
						photoList = JyPhoto.fromRecords(((com.obdarex.core.process.db.entity.AlbumEntity) layout.getData()).getImages());
					}
					// If several image layouts exist, the last one's media count and photos win.
					count = layout.getMediaCount();
					imageList = layout.getPhotos();
				}
			}
			if (count < 10) {
				// The slots left are 9 minus the album size, e.g. an album of 3 photos opens the
				// picker for 6 more; a media count of 10 or more shows the limit toast instead.
				PictureActivity.launchWithList(this,
						2, 2, 9 - photoList.size(),
						imageList, 2);
			} else {
				ToastUtils.show(getResources().getString(R.string.picture_select_too_much, 9));
			}
			break;
		case R.id.feedpublish_song:// 音乐
			ArrayList<Song> songlist = new ArrayList<Song>();
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View view = contentLayout.getChildAt(i);
				if (view instanceof FeedMusicLayout) {
					FeedMusicLayout layout = (FeedMusicLayout) view;
					// Takes the song list of the last FeedMusicLayout and casts its data to
					// SongListMessage; with no music layout an empty list goes to the picker.
					songlist = ((SongListMessage) layout.getData()).getSongs();
				}
			}
			MusicActivity.start(this, 3, songlist);
			break;
		case R.id.feedpublish_video:// 视频
			// The video screen opens only when blockIfInCall returns false.
			if (!CallGuard.blockIfInCall(true)) {
				FeedVideoActivity.startForResult(this, 6);
			}
			break;
		case R.id.feedpublish_topic_edit_remove:
			topic = null;		
			topicEditLayout.setVisibility(View.GONE);
			// After removal the suggestion row reappears only if a pending topic exists.
			if(pendingTopic != null){
				topicText.setVisibility(View.VISIBLE);
			}else{
				topicText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing child layouts, returning to keyboard mode and hiding both panel and keyboard
		// means the screen resumes with neither input showing.
		setLayoutsResumed(false);
		setInputMode(1);
		hideEmojiPanel();
		hideSoftKeyboard();
	}

	@Override
	protected void onDestroy() {
		// Child layouts are released while contentLayout still holds them, before super.onDestroy;
		// the shared player is stopped and any publisher loses its callback so it stops reaching
		// this activity.
		releaseLayouts();
		XiamiPlayer.getInstance().stop();
		if (publisher != null)
			publisher.clearCallback();
		super.onDestroy();
	}

	// Emoji >>>1
	private void toggleEmojiPanel() {
		contentEdit.requestFocus();
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) emojiLayout
				.getLayoutParams();
		switch (inputMode) {
		// Keyboard to emoji: hide the keyboard, create the emoji fragment only on first use, and
		// resize the panel through EmojiLayoutRunnable 200 ms after the hide request.
		case 1:
			setInputMode(2);
			hideSoftKeyboard();
			if (emojiFragment == null) {

				// The trailing 31 is passed to the fragment unchanged.
				emojiFragment = EmojiconGridFragment.newInstance(
						R.layout.fragment_feedemoji,
						R.layout.feedemojicon_grid,
						R.layout.feedemojicon_item,
						31);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(emojiLayout.getId(), emojiFragment,
						FeedPublishActivity.class.getSimpleName());
				// commitAllowingStateLoss does not throw if the activity state has already been
				// saved.
				ft.commitAllowingStateLoss();
			}
			handler.postDelayed(new EmojiLayoutRunnable(this, params), 200);
			break;
		case 2:
			// Emoji to keyboard: a height of 0 collapses the panel before the keyboard is shown.
			setInputMode(1);
			params.height = 0;
			emojiLayout.setLayoutParams(params);
			showSoftKeyboard();
			break;

		}

		emojiLayout.postInvalidate();
	}

	public void showSoftKeyboard() {
		contentEdit.requestFocus();
		AppUtils.showKeyboard(contentEdit);
	}

	public void setInputMode(int mode) {

		// Only mode 2 gets the alternative button drawable; mode 1 and any other value use the
		// same default drawable.
		this.inputMode = mode;

		switch (inputMode) {
		case 1:
			emojiButton
					.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
			break;
		case 2:
			emojiButton
					.setImageResource(R.drawable.button_feed_publish_jianpan);
			break;
		default:
			emojiButton
					.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
			break;

		}
	}

	/**
	 * Collapses the panel only; callers set inputMode themselves, as onKeyDown and onPause do.
	 */
	final void hideEmojiPanel() {
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) emojiLayout
				.getLayoutParams();
		params.height = 0;
		emojiLayout.setLayoutParams(params);
		emojiLayout.postInvalidate();
	}

	// Emoji <<<1

	final void hideSoftKeyboard() {
		// Uses the application's InputMethodManager with the editor's window token, so it works
		// whichever view has focus.
		InputMethodManager imm = (InputMethodManager) CoreApplication.getInstance().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}
	
	//当选择相册图片回来以后
	private void whenPhotoGalleryBack(Intent data){
		// Photos of type 2 become a single detail image (the last one wins); others are appended
		// to the current album until it holds 9.
		ArrayList<JyPhoto> photos = new ArrayList<JyPhoto>();
		ArrayList<JyPhoto> imageList = data.getParcelableArrayListExtra("key_avatarpath");
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			if (view instanceof FeedImageLayout) {
				FeedImageLayout layout = (FeedImageLayout) view;

				if (layout.getData() != null) {
					photos = JyPhoto.fromRecords(((com.obdarex.core.process.db.entity.AlbumEntity) layout.getData()).getImages());
				}
			}
		}
		com.obdarex.core.process.db.entity.ImageMessage detailImage = null;
		for (int i = 0; i < imageList.size(); i++) {
			JyPhoto photo = imageList.get(i);
			if (photo.getType() == 2) {
				detailImage = JyPhoto.toDetail(photo);
			} else {
				// Example: an album of 7 plus four returned photos adds two and then breaks at 10
				// > 9; the break ends the whole loop, so later entries, type 2 included, are not
				// read.
				if ((photos.size() + 1) > 9) {
					break;
				}
				photos.add(imageList.get(i));
			}
		}
		List<ImageEntity> imageEntityList = JyPhoto.toRecords(photos);
		int size = photos.size();
		// The blank entry is added only while photos plus the detail image stay under 10, e.g. 9
		// photos alone get one, 9 plus a detail image do not.
		size += detailImage != null ? 1 : 0;
		if (size < 10) {
			imageEntityList.add(new ImageEntity());
		}

		com.obdarex.core.process.db.entity.AlbumEntity albumMessage = new AlbumEntity();
		albumMessage.setImages(imageEntityList);
		FeedLayoutFactory.addLayout(FeedPublishActivity.this, contentLayout, albumMessage);
		// An ImageMessage layout is always added after the album: the detail image if one came
		// back, otherwise an empty ImageMessage.
		ImageMessage child = detailImage != null ? detailImage
				: new ImageMessage();
		FeedLayoutFactory.addLayout(FeedPublishActivity.this, contentLayout, child);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 picker finish, 1 location, 8 topic list, 2 gallery, 3 music, 99 mention
		// insert, 6 video; successful gallery and music results return early and skip
		// super.onActivityResult.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				if (data.getBooleanExtra("key_feed_param_finish",
						false)) {
					finish();
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				LocationMessage vo = (LocationMessage) data
						.getSerializableExtra("key_loaction");
				if (vo != null) {
					locationText.setText(vo.getAddress());
					locationText.setTextColor(AppUtils
							.getColorOrDefault(R.color.c1_70_transparent));
					locationIcon.setImageResource(R.drawable.icon_weizhi_s_m);
					locationLine.setVisibility(View.VISIBLE);
					locationRemove.setVisibility(View.VISIBLE);
					// Address and coordinates are stored on feedData now, because collectFeedData
					// only rebuilds the items.
					feedData.setAddress(vo.getAddress());
					feedData.setLatitude(vo.getLatitude());
					feedData.setLongitude(vo.getLongitude());
				}
			}
			break;
		case 8:
			if (resultCode == RESULT_OK && data != null) {
				
				// The returned topic replaces any current one; for a screen opened without a topic
				// the edit row and remove button become visible.
				topic = (TopicInfo)data.getSerializableExtra("key_content");
				if(isNewTopic){
					topicEditLayout.setVisibility(View.VISIBLE);
					topicEditLine.setVisibility(View.VISIBLE);
					topicEditRemove.setVisibility(View.VISIBLE);
					topicEditRemove.setOnClickListener(this);
					topicText.setVisibility(View.GONE);
				}
				String strDateTips = null;
				long time = topic.getTopicDate();
				int days = DateTimeUtils.daysBetween(time, System.currentTimeMillis());
				if(days == 1){
					strDateTips = AppUtils.getStringRes(R.string.topic_today_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());
				}else{
					strDateTips = AppUtils.getStringRes(R.string.topic_notoday_tips);
					strDateTips = String.format(strDateTips, topic.getTopicName());
				}
				topicEditText.setText(strDateTips);

			}
			break;
		case 2:
			if (resultCode == RESULT_OK && data != null) {
				whenPhotoGalleryBack(data);
				return;
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				Song song = (Song) data
						.getSerializableExtra("Music");
				ArrayList<Song> songs = new ArrayList<Song>();

				for (int i = 0; i < contentLayout.getChildCount(); i++) {
					View view = contentLayout.getChildAt(i);
					if (view instanceof FeedMusicLayout) {
						FeedMusicLayout layout = (FeedMusicLayout) view;
						songs = ((SongListMessage) layout.getData()).getSongs();
					}
				}

				// A full list of 10 songs drops the new pick. Otherwise placeholders with id 0 are
				// removed back to front so removal does not shift unvisited indexes.
				if (songs.size() != 10) {
					for (int i = songs.size() - 1; i >= 0; i--) {
						if (songs.get(i).getId() == 0) {
							songs.remove(i);
						}
					}
					songs.add(song);
					boolean isLast = songs.get(songs.size() - 1).getId() == 0;

					// Example: [A, B, blank] plus C becomes [A, B], then [A, B, C], then [A, B, C,
					// blank]; no blank is added once the list reaches 10.
					if (songs.size() < 10 && !isLast) {
						songs.add(new Song());
					}

					SongListMessage audioListMessage = new SongListMessage();
					audioListMessage.setSongs(songs);
					FeedLayoutFactory.addLayout(this, contentLayout, audioListMessage);
				}
				return;
			}
			break;
		case 99:
			if (resultCode == RESULT_OK && data != null) {
				contentEdit.insertFromIntent(data);
				// The keyboard shows 200 ms later, after insertFromIntent has changed the text.
				contentEdit.postDelayed(new FeedPublishKeyboardRunnable(this), 200);

			}
			break;
		case 6:
			if (resultCode == RESULT_OK && data != null) {
				ImageMessage2 videoMessage = new ImageMessage2();
				String remoteUrl = data.getStringExtra("key_feed_param_video");
				String localUrl  = data.getStringExtra("key_feed_param_image");
				int width = data.getIntExtra("key_feed_param_img_width", 0);
				int height = data.getIntExtra("key_feed_param_img_height", 0);

				videoMessage.setThumbnailPath(localUrl);
				videoMessage.setVideoUrl(remoteUrl);
				// The same video extra fills both the video URL and the local video path.
				videoMessage.setLocalVideoPath(remoteUrl);
				videoMessage.setDuration(data.getIntExtra("key_feed_param_record_time", 0));
				// Size is stored as "width*height", e.g. "480*640"; missing extras give "0*0".
				videoMessage.setImageSize(width + "*" + height);
				FeedLayoutFactory.addLayout(this, contentLayout, videoMessage);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setLayoutsResumed(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the emoji panel open only closes the panel and returns false without
			// calling super; otherwise default back handling runs.
			if (inputMode == 2) {
				setInputMode(1);
				hideEmojiPanel();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clearLocation() {
		locationLine.setVisibility(View.GONE);
		locationRemove.setVisibility(View.GONE);
		locationText.setTextColor(AppUtils
				.getColorOrDefault(R.color.cc13));
		locationText.setText(AppUtils.getStringRes(R.string.feedpublish_add_location));
		locationIcon.setImageResource(R.drawable.icon_weizhi_n_m);
		// Only the address is reset to an empty string; the latitude and longitude stay as last
		// set.
		feedData.setAddress("");
	}

	final void collectFeedData() {
		// Items are rebuilt from scratch on each call, so repeated calls never duplicate entries.
		feedData.getItems().clear();

		// collect text
		String content = contentEdit.getEncodedText();
		// Blank or whitespace-only text adds no item, but non-blank text is stored untrimmed;
		// mention ids are set only in that case, so an earlier value stays otherwise.
		if (!TextUtils.isEmpty(content.trim())) {
			TextMessage item = new TextMessage();
			item.setContent(content);
			feedData.addItem(item);

			feedData.setAtUids(MentionUtils.getMentionIdsString(content));
		}

		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			// Image layouts are checked first so one with null data is skipped; every other
			// FeedBaseLayout adds its data whatever it is, in on-screen order.
			if (view instanceof FeedImageLayout) {
				FeedImageLayout layout = (FeedImageLayout) view;
				if (layout.getData() != null) {
					feedData.addItem(layout.getData());
				}
			} else if (view instanceof FeedBaseLayout) {
				FeedBaseLayout layout = (FeedBaseLayout) view;
				feedData.addItem( layout.getData());
			}
		}
	}

	private boolean hasFeedContent() {
		// Has a side effect: each check rebuilds feedData through collectFeedData.
		collectFeedData();
		if (feedData.getItems() == null || feedData.getItems().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * 有内容时才允许发送，并刷新字数提示
	 */
	public void updateSendState() {
		// The send button depends only on content; a text longer than 1000 changes the counter
		// colour but does not disable sending, e.g. 1003 characters shows "1003/1000".
		boolean flag = true;
		if (!hasFeedContent()) {
			flag = false;
		}

		titleRightText.setEnabled(flag);

		if (contentEdit.getPlainText().length() > 1000) {
			lengthText.setTextColor(AppUtils
					.getColorOrDefault(R.color.cc6));
		} else {
			lengthText.setTextColor(AppUtils
					.getColorOrDefault(R.color.cc14));
		}

		lengthText.setText(contentEdit.getPlainText().length() + "/1000");
	}

	/**
	 * Forwards resume and pause to every FeedBaseLayout child and skips any other view.
	 */
	private void setLayoutsResumed(boolean resumed) {
		View view;
		final int len = contentLayout.getChildCount();
		for (int i = 0; i < len; i++) {
			view = contentLayout.getChildAt(i);
			if (view == null || !(view instanceof FeedBaseLayout))
				continue;
			if (resumed)
				((FeedBaseLayout) view).onResume();
			else
				((FeedBaseLayout) view).onPause();
		}
	}

	/**
	 * Calls onDestroy on each FeedBaseLayout child; other views are skipped.
	 */
	private void releaseLayouts() {
		View view;
		final int len = contentLayout.getChildCount();
		for (int i = 0; i < len; i++) {
			view = contentLayout.getChildAt(i);
			if (view == null || !(view instanceof FeedBaseLayout))
				continue;

			((FeedBaseLayout) view).onDestroy();
		}
	}
	
	@Override
	protected void initData() {
		// Registers process type 45057 with the base class so matching responses reach
		// onProcessEvent.
		processTypes.add(45057);
		
	}
	
	@Override
	public void onProcessEvent(final ResponseEntity response) {
		// runOnUiThread lets TopicTodayTipsRunnable touch views whichever thread delivers the
		// response.
		runOnUiThread(new TopicTodayTipsRunnable(this, response));
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Emoji fragment callback: the chosen emoji goes into contentEdit through
		// AppUtils.insertEmoji.
		AppUtils.insertEmoji(contentEdit, emojicon);
	}

	@Override
	public void onBackspaceClicked() {
		// The emoji panel's backspace removes the editor's last character through AppUtils.
		AppUtils.deleteLastChar(contentEdit);
	}
}
