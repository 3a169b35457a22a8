/*
 * Builds the profile a user presents to a group and sends it through one request helper. onCreate
 * reads the intent extras before inflating the layout, because initViews and
 * updateContentVisibility branch on type, inviteFromType, isApply and groupVerifyType. initViews
 * registers for event 8193 and asks ContactSyncManager for the logged-in user's record; that reply
 * arrives in onProcessEvent. The avatar comes back from PictureActivity through onActivityResult,
 * and the name is edited in place. Every helper callback and process event is wrapped in its own
 * runnable and posted with runOnUiThread.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.album.GroupPublicApplyHelper;
import com.obdarex.withu.album.InviteHelper;
import com.obdarex.withu.album.WechatInviteHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.JyCustomLimitEditText;

import java.util.ArrayList;

/**
 * Confirms the profile shown to a group (avatar, name, whether birthday and phone are shared)
 * before joining or applying. initViews creates one of three requesters, and submitProfile() must
 * pick the same branch.
 */
public class UserInfoConfirmActivity extends QinJianBaseActivity implements View.OnClickListener, InviteHelper.InviteCallback
        , WechatInviteHelper.InviteCallback, GroupPublicApplyHelper.PublicApplyListener
{
    ImageView avatarView;
    ImageView clearView;
    TextView usernameView;
    JyCustomLimitEditText usernameEdit;
    private TextView confirmView;
    CheckBoxView birthdayCheck;
    private CheckBoxView phoneCheck;
    TextView birthdayView;
    TextView phoneView;
    TextView joinTimeView;

    /**
     * Used only when type is not 2: any non-zero value makes the message field visible.
     */
    int groupVerifyType;

    private long gid;
    private long uid;
    private String groupName;
    /**
     * Stays null until a picture comes back from PictureActivity, and submitProfile refuses to
     * send while it is null or empty.
     */
    String avatarPath;
    /**
     * Sent as the display name by all three helpers and copied into usernameEdit when editing
     * starts. It may be null, which onClick guards against before measuring it.
     */
    String username;
    /**
     * Chooses publicApplyHelper over inviteHelper, but only when the WeChat branch is not taken.
     */
    boolean isApply;


    private int type = 1;
    /**
     * onCreate always overwrites this initializer, and a missing extra gives 0 there, not 1.
     */
    private int inviteFromType = 1;
    /**
     * Only one of the three helper fields is ever non-null, so every use must follow the same
     * branch as initViews.
     */
    private InviteHelper inviteHelper;
    private WechatInviteHelper wechatInviteHelper;
    private EditText contentEdit;
    private GroupPublicApplyHelper publicApplyHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing gid or uid extra reads as 0 and is passed on unchanged.
        gid = getIntent().getLongExtra("key_gid", 0L);
        uid = getIntent().getLongExtra("key_uid", 0L);
        groupName = getIntent().getStringExtra("key_name");
        groupVerifyType = getIntent().getIntExtra("key_group_vetify", 0);
        isApply = getIntent().getBooleanExtra("key_isapply", false);
        type = getIntent().getIntExtra("key_type", 1);
        inviteFromType = getIntent().getIntExtra("key_invitefrom_type", 0);
        // The layout is inflated after the extras are read, and before initViews looks up its
        // views.
        setContentView(R.layout.activity_userinfoconfirm);
        initViews();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        avatarView = (ImageView) this.findViewById(R.id.userinfoconfirm_touxiang);
        avatarView.setOnClickListener(this);
        findViewById(R.id.userinfoconfirm_camera).setOnClickListener(this);
        findViewById(R.id.userinfoconfirm_close).setOnClickListener(this);
        confirmView = (TextView)findViewById(R.id.userinfoconfirm_confirm);
        confirmView.setOnClickListener(this);
        // Only inviteFromType 3 gets the first label. Every other value, including the default 0,
        // gets the second.
        if (inviteFromType == 3) {
            confirmView.setText(R.string.world_feedflow_groupstatus_goin);
        } else {
            confirmView.setText(R.string.world_feedflow_groupstatus_notin);
        }
        ((android.widget.TextView)findViewById(R.id.userinfoconfirm_groupname)).setText(groupName);
        usernameView = (TextView) this.findViewById(R.id.userinfoconfirm_username);
        usernameView.setOnClickListener(this);
        clearView = (ImageView) this.findViewById(R.id.userinfoconfirm_xie);
        clearView.setOnClickListener(this);
        birthdayCheck =  (CheckBoxView) this.findViewById(R.id.userinfosetting_birthdaycheck);
        phoneCheck = (CheckBoxView) this.findViewById(R.id.userinfosetting_phonecheck);
        contentEdit = (EditText) findViewById(R.id.userinfoconfirm_content);
        phoneView = (TextView) this.findViewById(R.id.userinfosetting_phone);
        birthdayView = (TextView) this.findViewById(R.id.userinfosetting_birthday);
        joinTimeView = (TextView) findViewById(R.id.userinfoconfirm_jointime);
        // INVISIBLE keeps the row's space in the layout, unlike GONE.
        joinTimeView.setVisibility(View.INVISIBLE);
        usernameEdit = (JyCustomLimitEditText) findViewById(R.id.userinfoconfirm_username_edit);
        // The Done action, the focus listener, the text watcher and the key listener are the hooks
        // that leave edit mode. Their handling lives in the listener classes.
        usernameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usernameEdit.setOnFocusChangeListener(new UserInfoConfirmFocusListener(this));
        usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
        usernameEdit.setOnKeyListener(new UserInfoConfirmKeyListener(this));

        // A name longer than 12 characters is held back by the field once the limit is enabled.
        usernameEdit.setMaxLength(12);
        usernameEdit.setLimitEnabled(true);

        // Must run after contentEdit has been found, because it sets that view's visibility.
        updateContentVisibility();

        // Registers this activity for event type 8193, so the user-record reply reaches
        // onProcessEvent.
        ProcessManager.getInstance().addListener(8193, this);
        // Asks for the logged-in user's record, not the uid from the intent.
        ContactSyncManager.requestUser(LoginUserManager.getInstance().getUid()); // 请求用户资料

        // Exactly one requester is created here. This condition must stay identical to the one in
        // submitProfile(), or submitProfile() calls a helper that is still null. inviteFromType 3
        // never takes the first branch, whatever type is.
        if (type != 1 && inviteFromType != 3) {
            wechatInviteHelper = new WechatInviteHelper(this);
        } else if(isApply){
            publicApplyHelper = new GroupPublicApplyHelper(this);
        }
        else {
            inviteHelper = new InviteHelper(this);
        }
    }

    private static final int REQUEST_CODE_AVATAR_PATH = 0x02;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the avatar request code is handled. Results for any other code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_AVATAR_PATH:
                // A cancelled pick returns early, so an avatar chosen earlier is kept.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
                if (photos != null && !photos.isEmpty()) {
                    LoadParam param = new LoadParam();
                    // The last photo in the list wins: with three photos, index 2 is used. Its
                    // large-picture path is both displayed and later uploaded.
                    avatarPath = photos.get(photos.size() - 1).getLargePicture();
                    ImageLoaderHelper.displayImage(avatarPath, avatarView, param);
                }
                break;
        }
    }

    /**
     * Example: type 2 with inviteFromType 3 gives GONE, and type 2 with any other value gives
     * VISIBLE. Type 1 with groupVerifyType 0 gives INVISIBLE, which keeps the space, and type 1
     * with groupVerifyType 1 gives VISIBLE.
     */
    private void updateContentVisibility() {
        if (type == 2) {
            if (inviteFromType == 3) {
                contentEdit.setVisibility(View.GONE);
            } else {
                contentEdit.setVisibility(View.VISIBLE);
            }
        } else {
            if (groupVerifyType != 0) {
                contentEdit.setVisibility(View.VISIBLE);
            } else {
                contentEdit.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the camera icon both open the picker with the same request code. The
            // three sizes from getSquareThumbSize are passed through in order.
            case R.id.userinfoconfirm_touxiang:
            case R.id.userinfoconfirm_camera: {
                int[] sizes = BitmapDecoder.getSquareThumbSize();
                PictureActivity.launch(this, REQUEST_CODE_AVATAR_PATH, 1, 1, sizes[0], sizes[1], sizes[2]);
            } break;
            // The pencil icon and the name label both switch to edit mode: the edit field gets the
            // current name, the cursor goes to its end, and the label and pencil are hidden.
            case R.id.userinfoconfirm_xie:
            case R.id.userinfoconfirm_username:
                usernameEdit.setText(username);
                usernameEdit.setVisibility(View.VISIBLE);
                // When username is null, setText clears the field and both the focus and selection
                // steps are skipped.
                if (username != null) {
                    usernameEdit.requestFocus();
                    usernameEdit.setSelection(username.length());
                }
                AppUtils.toggleKeyboard();
                clearView.setVisibility(View.GONE);
                usernameView.setVisibility(View.GONE);
                break;
            case R.id.userinfoconfirm_confirm:
                submitProfile();
                break;
            case R.id.userinfoconfirm_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the birthday and phone checks as 1 or 0 and sends the message text with the avatar
     * path.
     */
    final void submitProfile() {
        // The missing-avatar toast is shown before showLoading, so no loading state is left open.
        if (avatarPath == null || TextUtils.isEmpty(avatarPath)) {
            ToastUtils.showToast(R.string.userinfoconfirm_avatar_empty);
            return;
        }
        showLoading();
        // Example: type 2 with inviteFromType 0 uses wechatInviteHelper. Type 2 with
        // inviteFromType 3 falls through to publicApplyHelper or inviteHelper, depending on
        // isApply.
        if (type != 1 && inviteFromType != 3) {
            wechatInviteHelper.start(gid, uid, username, birthdayCheck.isChecked() ? 1 : 0, phoneCheck.isChecked() ? 1 : 0, 1, 1, avatarPath, contentEdit.getText().toString());
        } else{
            if(isApply){
                publicApplyHelper.submit(gid, username, birthdayCheck.isChecked() ? 1 : 0, phoneCheck.isChecked() ? 1 : 0, 1,
                        avatarPath, contentEdit.getText().toString());
            } else{
                inviteHelper.startInvite(gid, uid, username, birthdayCheck.isChecked() ? 1 : 0, phoneCheck.isChecked() ? 1 : 0, 1, 1, avatarPath, contentEdit.getText().toString());
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity entity) {
        // The base class handles the event first, then UserInfoConfirmLoadRunnable applies it on
        // the UI thread.
        super.onProcessEvent(entity);
        runOnUiThread(new UserInfoConfirmLoadRunnable(this, entity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each helper is null-checked because only the one built in initViews exists. The apply
        // helper is unregistered rather than released.
        if (inviteHelper != null) {
            inviteHelper.release();
        }
        if (wechatInviteHelper != null) {
            wechatInviteHelper.release();
        }
        if(publicApplyHelper != null){
            publicApplyHelper.unregisterListener();
        }
    }

    @Override
    public void onInviteResult(boolean isOk, String inviteId, int code) {
        runOnUiThread(new UserInfoConfirmJoinRunnable(this, isOk, code, inviteId));
    }

    @Override
    public void onResult(boolean needVerify, String inviteCode, int resultCode) {
        runOnUiThread(new UserInfoConfirmSuccessRunnable(this, needVerify, resultCode, inviteCode));
    }

    @Override
    public void onResult(boolean success, String tip) {
        runOnUiThread(new UserInfoConfirmFailRunnable(this, success, tip));
    }
}
