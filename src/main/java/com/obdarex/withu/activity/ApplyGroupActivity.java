/*
 * Builds the form a user fills in to join a group: an avatar, a nickname of up to 12 characters
 * and an optional message, with a horizontal row of role items that can prefill the avatar and
 * name. One of three static starters packs the group and verification values into the intent, and
 * onCreate reads them back, builds views and listeners, then creates one request helper chosen
 * from requestType, inviteFromType and isApply. The title bar's finish button is enabled only
 * while both avatarPath and the name are non-empty, and submitApply sends the form through the
 * same helper that createRequestHandler created. Helper callbacks and process events are not
 * handled in place; each is posted with runOnUiThread as a task object that receives this
 * activity.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.GroupRoleAdapter;
import com.obdarex.withu.album.GroupPublicApplyHelper;
import com.obdarex.withu.album.InviteHelper;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.album.WechatInviteHelper;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.JyCustomEditText;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请入群的填写消息页面
 */
public class ApplyGroupActivity extends QinJianBaseActivity implements View.OnClickListener,
        GroupRoleAdapter.OnRoleClickListener, InviteHelper.InviteCallback, WechatInviteHelper.InviteCallback,
        GroupPublicApplyHelper.PublicApplyListener {
    private long groupId;
    private long userId;
    private String groupName;
    int verifyType;
    private boolean isApply;
    private int verifyTypeExtra;
    /**
     * Stays 1 unless the intent carries key_type; only startInviteFromUser passes 2, which steers
     * both createRequestHandler and submitApply toward the WeChat invite helper.
     */
    private int requestType = 1;
	/**
	 * The initializer is always replaced in parseIntent, which falls back to 0 when the extra is
	 * missing, so only startInviteFromUser gives it a real value.
	 */
	private int inviteFromType = 1;

	private TitleLayout titleLayout;
	private RoundedImageView avatarView;
	private JyCustomLimitEditText nameEditText;
	private View infoLineLayout;
	private View infoLayout;
	private JyCustomEditText infoEditText;
	private RecyclerView roleRecyclerView;
	GroupRoleAdapter roleAdapter;

	private InviteHelper inviteHelper;
	private WechatInviteHelper wechatInviteHelper;
	private GroupPublicApplyHelper publicApplyHelper;

	/**
	 * Null until a photo is picked or a role item is selected, and set to "" when a role is
	 * deselected; TextUtils.isEmpty treats both as empty, which is the test refreshSubmitState and
	 * submitApply rely on.
	 */
	private String avatarPath;
    private String nameText;
	LongSparseArray<GroupInfo> groupMap;
	List<UserInfo> memberList;


    /**
     * Plain apply path: key_isapply is false and key_type is absent, so requestType stays 1 and
     * createRequestHandler builds an InviteHelper. CLEAR_TOP together with SINGLE_TOP reuses an
     * instance already in the task instead of stacking a second copy.
     */
    public static void startApplyGroup(Context context, long groupId, long userId, String groupName, int vetify,int verifyType) {
        Intent startIntent = new Intent(context, ApplyGroupActivity.class);
		startIntent.putExtra("key_gid", groupId);
		startIntent.putExtra("key_uid", userId);
		startIntent.putExtra("key_name", groupName);
        startIntent.putExtra("key_group_vetify", vetify);
        startIntent.putExtra("key_group_vetify_type", verifyType);
        startIntent.putExtra("key_isapply",false);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(startIntent);
	}

	/**
	 * Passes key_type 2, so the WeChat helper is used unless inviteFromType is 3. With 3, control
	 * falls to the isApply branch, and because key_isapply is not sent it reads false, so an
	 * InviteHelper is built.
	 */
	public static void startInviteFromUser(Context context, long groupId, long userId,int inviteFromType, String groupName,int verifyType) {
		Intent startIntent = new Intent(context, ApplyGroupActivity.class);
		startIntent.putExtra("key_gid", groupId);
		startIntent.putExtra("key_uid", userId);
		startIntent.putExtra("key_name", groupName);
		startIntent.putExtra("key_invitefrom_type", inviteFromType);
		startIntent.putExtra("key_group_vetify_type", verifyType);
		startIntent.putExtra("key_type", 2);
		context.startActivity(startIntent);
	}

	/**
	 * Sends no user id, so userId reads back as 0; key_isapply true with requestType 1 selects
	 * GroupPublicApplyHelper, whose submit call takes no user id.
	 */
	public static void startApplyByLink(Context context, long groupId,String groupName,int vetify){
        Intent startIntent = new Intent(context, ApplyGroupActivity.class);
		startIntent.putExtra("key_gid", groupId);
		startIntent.putExtra("key_name", groupName);
		startIntent.putExtra("key_group_vetify", vetify);
        startIntent.putExtra("key_group_vetify_type", 4);
        startIntent.putExtra("key_isapply",true);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(startIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_group);
        // Order matters: createRequestHandler branches on the fields parseIntent sets, and
        // bindListeners uses roleAdapter and the edit texts that initViews creates, so swapping
        // these calls would leave them null.
        parseIntent();
        initViews();
		bindListeners();
		createRequestHandler();
    }

	private void parseIntent() {
        groupId = getIntent().getLongExtra("key_gid", 0);
        userId = getIntent().getLongExtra("key_uid", 0);
        groupName = getIntent().getStringExtra("key_name");
        verifyType = getIntent().getIntExtra("key_group_vetify",0);
        verifyTypeExtra = getIntent().getIntExtra("key_group_vetify_type",0);
        isApply = getIntent().getBooleanExtra("key_isapply",false);
        requestType = getIntent().getIntExtra("key_type", 1);
			inviteFromType = getIntent().getIntExtra("key_invitefrom_type", 0);
    }

	private void initViews() {
		initTitleBar();
		avatarView = (RoundedImageView) findViewById(R.id.avatarimage);
		nameEditText = (JyCustomLimitEditText) findViewById(R.id.usernew_name);
		nameEditText.setMaxLength(12);
		infoLineLayout = findViewById(R.id.apply_group_info_line_layout);
		infoLayout = findViewById(R.id.apply_group_info_layout);
		infoEditText = (JyCustomEditText) findViewById(R.id.apply_group_info);
		roleRecyclerView = (RecyclerView) findViewById(R.id.grouprole_recyclerView);
		roleRecyclerView.setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		roleRecyclerView.setLayoutManager(layoutManager);
		roleAdapter = new GroupRoleAdapter();
		roleRecyclerView.setAdapter(roleAdapter);
		// Queues ApplyGroupLoadTask on the main thread's message queue, so it runs after onCreate
		// has returned rather than inside it.
		roleRecyclerView.post(new ApplyGroupLoadTask(this));
        // avatarPath is still null at this point, so the finish button starts out disabled.
        refreshSubmitState();
    }

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new ApplyGroupCloseListener(this));
		titleLayout.setTitleText(AppUtils.getStringRes(R.string.userinfo_join_title), 0, null);
		titleLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc1));
		// This right-hand text is the submit button; it starts with cc13, the same color
		// refreshSubmitState uses for the disabled state.
		titleLayout.setRightText(AppUtils.getStringRes(R.string.finish), 0, R.dimen.tt4, AppUtils.getColorOrDefault(R.color.cc13),
				new ApplyGroupSubmitListener(this));
	}

	private void bindListeners() {
		roleAdapter.setRoleClickListener(this);
		avatarView.setOnClickListener(this);
		nameEditText.setOnKeyListener(new ApplyGroupEnterKeyListener(this));
		nameEditText.setLimitEnabled(true);
		nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		infoEditText.setOnKeyListener(new ApplyGroupSearchKeyListener(this));
		nameEditText.setOnClickListener(this);
		infoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEditText.clearFocus();
		infoEditText.clearFocus();
		nameEditText.setListener(new ApplyGroupTextListener(this));
	}
	private void createRequestHandler() {
		// With requestType 2 and inviteFromType 1, the WeChat helper is created; with requestType
		// 1, or with inviteFromType 3, the choice falls to isApply. submitApply repeats these
		// exact tests, so the helper it calls is the one created here.
		if (requestType != 1 && inviteFromType != 3) {
			wechatInviteHelper = new WechatInviteHelper(this);
        } else {
			if (isApply) {
				publicApplyHelper = new GroupPublicApplyHelper(this);
			} else {
				inviteHelper = new InviteHelper(this);
			}
		}
    }

	/**
	 * Also caches the current name in nameText. For example, an avatar that is picked while the
	 * name is "" gives cc13 and a disabled button, and typing one character would switch it to
	 * cc17 and enabled.
	 */
	final void refreshSubmitState() {
		nameText = nameEditText.getText().toString();
		if (!TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(nameText)) {
			titleLayout.getRightTextView().setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
			titleLayout.getRightTextView().setEnabled(true);
		} else {
			titleLayout.getRightTextView().setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
			titleLayout.getRightTextView().setEnabled(false);
		}

	}

	/**
	 * Checks the avatar before the name, so when both are empty only the avatar toast appears. The
	 * enabled state of the button is not relied on; both values are checked again here.
	 */
	final void submitApply() {
		nameText = nameEditText.getText().toString();
		if (TextUtils.isEmpty(avatarPath)) {
			ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
        } else if (TextUtils.isEmpty(nameText)) {
			ToastUtils.show(R.string.userinfoconfirm_name_empty);
		} else {
			showLoading();
			// This condition must match createRequestHandler exactly; if it differs, the helper
			// field read below was never assigned and is null.
			if (requestType != 1 && inviteFromType != 3) {
				wechatInviteHelper.start(groupId, userId, nameText, 1,
						1, 1, 1, avatarPath, infoEditText.getText().toString());
			} else {
				if (isApply) {
					publicApplyHelper.submit(groupId, nameText, 1, 1, 1, avatarPath, infoEditText.getText().toString());
				} else {
					inviteHelper.startInvite(groupId, userId, nameText, 1,
							1, 1, 1, avatarPath, infoEditText.getText().toString());
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Adds process type 4126 to the inherited processTypes list after the base class has
		// finished its own setup.
		processTypes.add(4126);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the code onClick passes to PictureActivity.launch for the avatar.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
			if (photos != null && !photos.isEmpty()) {
				LoadParam loadParam = new LoadParam();
				// When several photos come back, only the last one's large picture is used as the
				// avatar.
				avatarPath = photos.get(photos.size() - 1).getLargePicture();
				ImageLoaderHelper.displayImage(avatarPath, avatarView, loadParam);

				// A picked photo no longer matches any role item, so every role selection is
				// cleared.
				roleAdapter.deselectAll();
				roleAdapter.notifyDataSetChanged();
				refreshSubmitState();
			} else {
				refreshSubmitState();
			}
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
		// Both fields are hidden separately, so the keyboard closes whichever field had focus when
		// the screen was paused.
		AppUtils.hideSoftInput(activity, nameEditText);
		AppUtils.hideSoftInput(activity, infoEditText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// The helper that createRequestHandler built is unregistered here, so it does not submit
		// again on a later apply screen's upload. Removing eventListener stops the singleton cache
		// from calling into this destroyed activity.
		if (publicApplyHelper != null) {
			publicApplyHelper.unregisterListener();
        }
		if (wechatInviteHelper != null) {
			wechatInviteHelper.release();
		}
		if (inviteHelper != null) {
			inviteHelper.release();
		}
		SingleEntityCache.getInstance().removeListener(eventListener);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps on the same view are ignored, so the picker is not launched twice.
        if(isDoubleClick(v)) {
            return;
        }
        switch(v.getId()) {
            case R.id.avatarimage: {
				EventLogger.logEvent(activity, "msg_notice_gid_graph");
				AppUtils.hideSoftInput(activity);
				int[] sizes = BitmapDecoder.getSquareThumbSize();
                // Request code 2 ties this launch to the result check in onActivityResult; the
                // three sizes come from getSquareThumbSize.
                PictureActivity.launch(this,
                        2,
                        1,
                        1, sizes[0], sizes[1], sizes[2]);
            }
            break;
            case R.id.usernew_name: {
				// Tapping the name field only logs an event; the editing itself is left to the
				// view.
				EventLogger.logEvent(activity, "msg_notice_gid_name");
            }
            break;
        }
    }

    @Override
	public void onRoleClick(GroupRoleAdapter.GroupRoleItem item) {//头像点击事件
		EventLogger.logEvent(activity, "msg_notice_his_head");
		// Example: when an unselected item is tapped, isSelect is true and its avatar and nickname
		// fill the form. When a selected item is tapped, the form is cleared only if it still
		// shows that item's values, so a name edited after selection is kept while the item is
		// still deselected.
		final boolean isSelect = !item.isSelected();//点击后是否选中
        if (isSelect) {//点击时候没有选中的
            /**
             * A ：加载头像昵称
			 */
			LoadParam loadParam = new LoadParam();
			avatarPath = item.getAvatarUrl();
			nameEditText.setText(item.getNickname());
			ImageLoaderHelper.displayImage(avatarPath, avatarView, loadParam);
		} else if (TextUtils.equals(item.getAvatarUrl(), avatarPath) &&
				TextUtils.equals(item.getNickname(), nameEditText.getText().toString())) {//点击时候选中的

			/**
			 * B ：清空
			 */
			nameEditText.setText("");
			avatarPath = "";
			avatarView.clearImage();
			avatarView.setBackgroundResource(R.drawable.n_b_paizhao_256_n);
        }

		// Clearing every item before setting this one leaves at most one role selected at a time.
		roleAdapter.deselectAll();
		item.setSelected(isSelect);//让当前对象刷新选择状态
		roleAdapter.notifyDataSetChanged();//刷新显示
		refreshSubmitState();//改变完成按钮的可用状态
	}



	@Override
	public void onResult(boolean result, String targetId) {
		// None of the helper callbacks below do any work here; each wraps its result values in a
		// task and runs it on the UI thread.
		runOnUiThread(new ApplyGroupFinishTask(this, result, targetId));
	}

	@Override
	public void onResult(boolean result, String status,int statusCode) {
		runOnUiThread(new ApplyGroupResultTask(this, result, statusCode, status));
	}

	@Override
	public void onInviteResult(boolean result, String status,int statusCode) {
		runOnUiThread(new ApplyGroupStatusTask(this, result, statusCode, status));
	}

	/**
	 * This single instance is what onDestroy removes from SingleEntityCache, so it has to stay in
	 * one field for that removal to match.
	 */
	SingleEntityCache.EntityListener eventListener = new ApplyGroupUpdateCallback(this);


	@Override
	public void onProcessEvent(final ResponseEntity event) {
		// activity is the inherited activity reference; the event is handled in ApplyGroupDataTask
		// on the UI thread.
		activity.runOnUiThread(new ApplyGroupDataTask(this, event));
	}


	/**
	 * Can be called from any thread, because the member refresh is always posted to the UI thread.
	 */
	final void refreshUi() {
		activity.runOnUiThread(new ApplyGroupMembersTask(this));
	}


}
