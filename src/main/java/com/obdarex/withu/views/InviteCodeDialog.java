/*
 * Dialog where the user types a group invite code, sees the group it resolves to and its inviter,
 * and can then apply to join. Submitting shows a loading indicator and sends the code through
 * GroupCommands. Results arrive through ProcessManager listeners that are registered in onStart
 * and removed in onStop. onProcessEvent hands each result to InviteCodeResultTask on the UI
 * thread, and that task fills the package-visible views, exchangeInfo, groupEntity and isInGroup.
 * The yes button then reads exchangeInfo and isInGroup to decide whether to open the apply screen.
 * The host context must be a QinJianBaseActivity.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.QinJianBaseActivity;
import com.obdarex.withu.util.AppUtils;

/**
 * 进群邀请码rquest dailog
 */
public class InviteCodeDialog extends Dialog implements TextWatcher, View.OnClickListener, ProcessListener {

    TextView groupFollowView;

    TextView errorInfoView;

    TextView inviteNameView;

    View groupDescLayout;

    TextView groupDescView;

    View codeErrorLayout;

    View groupInfoLayout;

    View codeLayout;

    ImageView coverView;

    ImageView avatarView;

    ImageView inviteAvatarView;

    TextView groupNameView;

    TextView groupTypeView;

    TextView groupSizeView;

    /**
     * Set by InviteCodeResultTask to the Contact found for the inviter's uid in the user map
     * response.
     */
    Contact groupEntity;

    EditText codeEdit;

    private TextView requestButton;

    /**
     * Used for the loading indicator, runOnUiThread, the input method service and starting the
     * apply screen.
     */
    QinJianBaseActivity activity;

    /**
     * Stays null until a successful exchange result arrives. joinGroup reads it.
     */
    JyInviteCodeExchangeInfo exchangeInfo;

    /**
     * Set from the member list cache after each successful exchange. When true, joinGroup skips
     * the apply screen.
     */
    boolean isInGroup = false;

    /**
     * Can be set before or after onCreate. fillPrefilledCode checks codeEdit, so the code is
     * applied whichever happens first.
     */
    private String inviteCode = null;

    public InviteCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException unless the context is a QinJianBaseActivity.
        activity = (QinJianBaseActivity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_groupinvitecode_input_layout);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is the screen width minus 80dp. For example, a 1080px screen at density 3 gives
        // 1080 - 240 = 840px.
        p.width = AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(80.0F);
        getWindow().setAttributes(p);
        setCancelable(true);

        findViews();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows the dialog's visible lifetime, so responses that arrive after
        // onStop are not handled here.
        ProcessManager.getInstance().addListener(4134, this);
        ProcessManager.getInstance().addListener(8193, this);
    }

    @Override
    protected void onStop() {
        ProcessManager.getInstance().removeListener(4134, this);
        ProcessManager.getInstance().removeListener(8193, this);
        super.onStop();
    }


    private void initListeners() {
        // With IME_ACTION_DONE the keyboard's action key goes to InviteCodeEditorActionListener,
        // which submits the code.
        codeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeEdit.setOnEditorActionListener(new InviteCodeEditorActionListener(this));

        // The dialog is its own TextWatcher. afterTextChanged enables or disables the request
        // button.
        codeEdit.addTextChangedListener(this);

    }

    private void findViews() {
        codeLayout = findViewById(R.id.dialog_groupinvitecode_codelayout);
        groupInfoLayout = findViewById(R.id.dialog_groupinvitecode_groupinfolayout);
        codeErrorLayout = findViewById(R.id.dialog_groupinvitecode_codeerror);
        groupDescLayout = findViewById(R.id.dialog_groupinvitecode_groupdesclayout);

        // Starting state: only the code input section is visible. Group info and error stay hidden
        // until a result arrives.
        codeLayout.setVisibility(View.VISIBLE);
        groupInfoLayout.setVisibility(View.GONE);
        codeErrorLayout.setVisibility(View.GONE);

        codeEdit = (EditText) findViewById(R.id.dialog_groupinvitecode_code);
        // 设置hint字体大小
        Spannable spannable = new SpannableString(AppUtils.getStringRes(R.string.groupinvitecode_input));
        // The true flag makes the size a dp value. Because the span is on the hint string, only
        // the hint uses this size, not the typed text.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(AppUtils.getDimensionOrZero(R.dimen.invitecode_edit_hint), true);
        spannable.setSpan(absoluteSizeSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString spanStr = new SpannedString(spannable);
        codeEdit.setHint(spanStr);

        // Runs after codeEdit is found, so a code set before onCreate is applied here.
        fillPrefilledCode();

        avatarView = (ImageView) findViewById(R.id.dialog_groupinvitecode_avatar);
        coverView = (ImageView) findViewById(R.id.dialog_groupinvitecode_cover);
        inviteAvatarView = (ImageView) findViewById(R.id.dialog_groupinvitecode_inviteavatar);
        requestButton = (TextView) findViewById(R.id.dialog_groupinvitecode_requst);
        groupNameView = (TextView) findViewById(R.id.dialog_groupinvitecode_groupname);
        groupTypeView = (TextView) findViewById(R.id.dialog_groupinvitecode_grougtype);
        groupSizeView = (TextView) findViewById(R.id.dialog_groupinvitecode_grougsize);
        groupFollowView = (TextView) findViewById(R.id.dialog_groupinvitecode_grougfollow);
        errorInfoView = (TextView) findViewById(R.id.dialog_groupinvitecode_errorinfo);
        groupDescView = (TextView) findViewById(R.id.dialog_groupinvitecode_groupdesc);
        inviteNameView = (TextView) findViewById(R.id.dialog_groupinvitecode_invitename);

        findViewById(R.id.dialog_groupinvitecode_close).setOnClickListener(this);
        findViewById(R.id.dialog_groupinvitecode_no).setOnClickListener(this);
        findViewById(R.id.dialog_groupinvitecode_yes).setOnClickListener(this);

        requestButton.setOnClickListener(this);
        // The error layout is clickable, and a tap on it returns to code input through
        // showCodeInput.
        codeErrorLayout.setOnClickListener(this);

    }

    private void fillPrefilledCode() {
        if (codeEdit != null && !TextUtils.isEmpty(inviteCode)) {
            codeEdit.setText(inviteCode);
            codeEdit.setSelection(inviteCode.length());
        }
    }

    /**
     * Undoes the error state set by InviteCodeResultTask: it hides the error layout and shows the
     * edit field again. The null checks let setInviteCode call it before the views exist.
     */
    private void showCodeInput() {
        if (codeErrorLayout != null) {

            codeErrorLayout.setVisibility(View.GONE);
        }
        if (codeEdit != null) {
            codeEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_groupinvitecode_close:
                closeDialog();
                break;
            case R.id.dialog_groupinvitecode_yes:
                joinGroup();
                break;
            case R.id.dialog_groupinvitecode_no:
                closeDialog();
                break;
            case R.id.dialog_groupinvitecode_requst:
                submitCode();
                break;
            case R.id.dialog_groupinvitecode_codeerror:
                showCodeInput();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard in two ways, through AppUtils and directly with the edit field's
     * window token, before dismissing.
     */
    private void closeDialog() {
        AppUtils.hideSoftInput(activity);
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        dismiss();
    }

    /**
     * Package-visible so the editor action listener can call it. The text is sent as typed,
     * without trimming. InviteCodeResultTask dismisses the loading shown here.
     */
    final void submitCode() {
        activity.showLoading();

        GroupCommands.sendExchangeInviteCode(codeEdit.getText().toString());
    }


    private void joinGroup() {
        // The apply screen opens only when the user is not already a member and the exchange
        // status is 0. The keyboard is hidden and the dialog closed in every case.
        if (!isInGroup && exchangeInfo.getStatus() == 0) {
           ApplyGroupActivity.startInviteFromUser(
                    activity,
                    exchangeInfo.getGroupId(),
                    exchangeInfo.getInviterUid(),
                    exchangeInfo.getJoinMode(),
                    exchangeInfo.getGroupName(),
                    exchangeInfo.getGroupType());

        }

        //hide keyboard
        AppUtils.hideSoftInput(activity);
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Enabled only when the text has non-whitespace content. For example, "   " keeps the
        // button disabled and " ab " enables it. The selected state mirrors enabled so the
        // button's look can follow it.
        if (!TextUtils.isEmpty(s) && !TextUtils.equals(s.toString().trim(), "")) {
            requestButton.setEnabled(true);
            requestButton.setSelected(true);
        } else {
            requestButton.setEnabled(false);
            requestButton.setSelected(false);
        }
    }

    /**
     * Stores the code and fills the field if the views already exist. showCodeInput clears an
     * earlier error state so the filled code is visible.
     */
    public void setInviteCode(String code) {
        inviteCode = code;
        fillPrefilledCode();

        showCodeInput();
    }


    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        // The result task touches views, so it is posted to the activity's UI thread instead of
        // running on the calling thread.
        activity.runOnUiThread(new InviteCodeResultTask(this, responseEntity));
    }
}
