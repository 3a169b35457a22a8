/*
 * Lets the user type or confirm an invite code and submit it as an exchange request. A code passed
 * in the launch intent is filled in at start. The text watcher keeps inviteCode and the send
 * button's enabled state in step with the field, and submit() sends only when inviteCode is
 * non-null and a network is usable. The reply comes back through onProcessEvent and is handed to
 * InviteCodeInputResultTask on the main thread. Layout changes are watched by a global layout
 * listener, which onDestroy removes.
 */
package com.obdarex.withu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ErrorTipsPopup;
import com.obdarex.withu.views.TitleLayout;

public class InviteCodeInputActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener {
    TitleLayout titleLayout;
    EditText inputEdit;
    ErrorTipsPopup tipsPopup;
    private TextView sendButton;
    /**
     * Mirrors the field's text. afterTextChanged sets it to the untrimmed text, or to null when
     * the field is empty or only whitespace; submit() reads only this field, not the EditText.
     */
    String inviteCode;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    RelativeLayout mainParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode_input);
        initViews();
        // Runs after initViews because the text watcher must already be attached: setText here
        // fires afterTextChanged, which enables the send button and sets inviteCode. The cursor is
        // then moved to the end.
        showInitialCode();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere hides the soft keyboard; the event is still dispatched normally
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideSoftInput(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        inviteCode = getIntent().getStringExtra("key_content");
        mainParent = (RelativeLayout) findViewById(R.id.invitecode_input_mainparent);
        sendButton = (TextView) findViewById(R.id.invitecode_input_button);
        // Stays disabled until afterTextChanged sees non-blank text.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.button_chat_handwrite_send_bg);
        sendButton.setTextColor(AppUtils.getColorStateListRes(R.drawable.button_chat_handwrite_send_text_selector));

        inputEdit = (EditText) findViewById(R.id.invitecode_input_edittext);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        inputEdit.setOnEditorActionListener(new InviteCodeInputEditorListener(this));
        inputEdit.addTextChangedListener(this);

        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setCenterTitle(getResources().getString(R.string.invitecode_input_title), 0, null);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new InviteCodeInputBackListener(this));

        sendButton.setOnClickListener(this);
        addLayoutListener();
        setInputHint();
    }

    private void showInitialCode() {
        if (!TextUtils.isEmpty(inviteCode)) {
            inputEdit.setText(inviteCode);
            inputEdit.setSelection(inviteCode.length());
        }
    }

    private void setInputHint() {
        SpannableString ss = new SpannableString(AppUtils.getStringOrEmpty(R.string.invitecode_input_hint));
        // false means the size from R.dimen.tt5 is taken as pixels. The span covers the whole
        // hint, so only the hint gets this size, not typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(AppUtils.getDimensionOrZero(R.dimen.tt5), false);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEdit.setHint(new SpannedString(ss));
    }

    /**
     * 监听主布局的全局布局变化
     */
    private void addLayoutListener() {
        layoutListener = new InviteCodeInputKeyboardListener(this);
        mainParent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listener stops the view tree observer from holding on to a listener built
        // around this destroyed activity.
        if (null != layoutListener) {
            mainParent.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        if (null != tipsPopup) {
            tipsPopup.dismissTips();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isDoubleClick flags as repeats are dropped, so one tap sends at most one
        // request.
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.invitecode_input_button:
                submit();
                break;

            default:
                break;
        }
    }

    final void submit() {
        // inviteCode is null for a blank field such as "   ", so this toast covers both empty and
        // whitespace-only input.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.showToast(R.string.invitecode_invalidcode);
        } else if (!NetworkUtil.hasUsableNetwork(this)) {
            ToastUtils.showToastText(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        } else {
            // showLoading comes before the request is sent; the outcome is handled through
            // onProcessEvent.
            showLoading();
            sendInviteRequest();
        }
    }

    private void sendInviteRequest() {
        GroupCommands.sendExchangeInviteCode(inviteCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-blank text such as " AB12 " enables sending and is stored as is, spaces included.
        // Empty or whitespace-only text disables the button and clears inviteCode.
        if (!TextUtils.isEmpty(s) && !TextUtils.equals(s.toString().trim(), "")) {
            sendButton.setEnabled(true);
            inviteCode = s.toString();
        } else {
            sendButton.setEnabled(false);
            inviteCode = null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Adds event type 4134 to the inherited processTypes list after the base class has filled
        // it.
        processTypes.add(4134);
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        super.onProcessEvent(responseEntity);
        // super runs first. runOnUiThread then lets InviteCodeInputResultTask touch views,
        // whichever thread delivered the event.
        runOnUiThread(new InviteCodeInputResultTask(this, responseEntity));
    }
}
