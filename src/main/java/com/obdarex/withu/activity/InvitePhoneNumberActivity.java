/*
 * Collects a phone number and either invites it to a group or, with no group, asks the server to
 * check it. onCreate fixes the mode from the group id extra. afterTextChanged keeps phoneNumber in
 * step with the field; for the +86 area code it also groups the digits 3-4-4 with spaces as the
 * user types. sendInvite strips those spaces and validates the number: a mobile check for +86,
 * more than five characters otherwise. It then dispatches the request, and replies go to
 * InvitePhoneNumberResultTask on the main thread. Picking a new area code through onActivityResult
 * reformats the current text to match.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.sdk.util.MobileValidator;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;

public class InvitePhoneNumberActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener {
    EditText phoneEdit;
    /**
     * Text as it was before the current edit, saved in beforeTextChanged; afterTextChanged
     * compares lengths with it to tell typing from deleting.
     */
    String lastText;
    private TextView sendButton;
    private TextView areaCodeView;

    /**
     * Drives both formatting and validation; only onActivityResult changes it.
     */
    private String areaCode = "+86";
    /**
     * Field text as last seen by afterTextChanged, possibly including the display spaces; every
     * use goes through removeSpaces.
     */
    private String phoneNumber;
    private int mode;
    private long groupId;
    private final int MODE_GROUP = 1;
    private final int MODE_PERSONAL = 2;

    public static void launch(Context context, long groupId) {
        Intent intent = new Intent(context, InvitePhoneNumberActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsms);
        groupId = getIntent().getLongExtra("key_gid", 0);
        // launch always passes a group id; a missing extra or any id of 0 or less means personal
        // mode.
        if (groupId <= 0) {
            mode = MODE_PERSONAL;
        } else {
            mode = MODE_GROUP;
        }

        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideSoftInput(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        sendButton = (TextView) findViewById(R.id.sendsms_send_button);
        sendButton.setEnabled(false);

        phoneEdit = (EditText) findViewById(R.id.sendsms_sms_edittext);
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneEdit.setOnEditorActionListener(new InvitePhoneNumberEditorListener(this));
        phoneEdit.addTextChangedListener(this);

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        sendButton.setText(R.string.invite_invitebtn);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new InvitePhoneNumberBackListener(this));
        titleLayout.setCenterTitle(getResources().getString(R.string.sendsms_invite), 0, null);
        titleLayout.setRightButtonVisible(false);

        areaCodeView = (TextView) findViewById(R.id.sendsms_quhao);
        phoneEdit.requestFocus();
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Adds event types 4100 and 8213 to the inherited processTypes list.
        processTypes.add(4100);
        processTypes.add(8213);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.sendsms_send_button:
                sendInvite();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 returns the chosen area code under "key_name". reformatPhoneInput() then
        // reformats the text already typed to suit the new code.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            areaCode = data.getStringExtra("key_name");
            areaCodeView.setText(areaCode);
            reformatPhoneInput();
        }
    }

    final void sendInvite() {
        if ("+86".equals(areaCode)) {
            // For +86 the despaced number must pass MobileValidator. For other codes only the
            // length is checked: "12345" is rejected and "123456" is accepted. removeSpaces turns
            // a null phoneNumber into "", so neither check throws.
            if (!MobileValidator.isMobileNumber(removeSpaces(phoneNumber))) {
                ToastUtils.showToast(R.string.sendsms_invalidmobile);
                return;
            }
        } else {
            if (removeSpaces(phoneNumber).length() <= 5) {
                ToastUtils.showToast(R.string.sendsms_invalidmobile);
                return;
            }
        }

        if (!TextUtils.isEmpty(removeSpaces(phoneNumber))) {
            if (!NetworkUtil.hasUsableNetwork(this)) {
                ToastUtils.showToastText(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
            } else {
                showLoading();
                if (mode == MODE_GROUP) {
                    // phoneNumber is sent with the display spaces removed, e.g. "13800138000".
                    GroupCommands.sendGroupInvite(groupId, removeSpaces(phoneNumber), null);
                } else {
                    // Personal mode sends a one-element list to requestMobileCheck instead of a
                    // group invite.
                    ArrayList<String> numList = new ArrayList<String>();
                    numList.add(removeSpaces(phoneNumber));
                    ContactSyncManager.requestMobileCheck(numList);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change, including those caused by setText inside afterTextChanged, so
        // each pass compares against the text it replaced.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Outside +86 the text is stored unchanged, with no spaces added and no change to the send
        // button's state.
        if (!"+86".equals(areaCode)) {
            phoneNumber = s.toString();
            return;
        } else {
            // 对于86的手机号进行格式控制
            if (!TextUtils.isEmpty(s) && !TextUtils.equals(s.toString().trim(), "")) {
                sendButton.setEnabled(true);
                phoneNumber = s.toString();
            } else {
                sendButton.setEnabled(false);
                return;
            }

            try {
                // Typing: a space is appended after the 3rd or 8th character, so "138" becomes
                // "138 " and "138 0013" becomes "138 0013 ". setText re-enters this method; "138 "
                // has length 4 and ends in a space, so nothing changes and the recursion stops.
                if (phoneNumber.length() > lastText.length()) {
                    if (3 == phoneNumber.length() || 8 == phoneNumber.length()) {
                        phoneNumber += " ";
                        phoneEdit.setText(phoneNumber);
                        phoneEdit.setSelection(phoneNumber.length());
                    } else if (4 == phoneNumber.length() || 9 == phoneNumber.length()) {
                        if (!phoneNumber.substring(0, phoneNumber.length() - 1).endsWith(" ")
                                && !phoneNumber.endsWith(" ")) {
                            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1) + " "
                                    + phoneNumber.charAt(phoneNumber.length() - 1);
                            phoneEdit.setText(phoneNumber);
                            phoneEdit.setSelection(phoneNumber.length());
                        }
                    }

                } else {
                    // A deletion that leaves a trailing space removes that space too: deleting the
                    // last digit of "138 0" gives "138 ", which becomes "138".
                    if (phoneNumber.endsWith(" ")) {
                        phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
                        phoneEdit.setText(phoneNumber);
                        phoneEdit.setSelection(phoneNumber.length());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        // Each event is handed straight to InvitePhoneNumberResultTask on the main thread.
        runOnUiThread(new InvitePhoneNumberResultTask(this, responseEntity));
    }

    /**
     * Returns "" for null or empty input and never null, so callers can call length() on the
     * result.
     */
    private String removeSpaces(String num) {
        String result = "";
        if (!TextUtils.isEmpty(num)) {
            result = num.replaceAll(" ", "");
        }
        return result;
    }

    private void reformatPhoneInput() {
        String num = phoneEdit.getText().toString();
        // For +86 the text is despaced and regrouped, so "13800138000" becomes "138 0013 8000".
        // For any other code the spaces are removed. Either way the cursor goes to the end.
        if ("+86".equals(areaCode)) {
            phoneEdit.setText(formatPhoneNumber(removeSpaces(num)));
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
        } else {
            if (!TextUtils.isEmpty(num)) {
                phoneEdit.setText(num.replaceAll(" ", ""));
                phoneEdit.setSelection(phoneEdit.getText().toString().length());
            }
        }
    }

    /**
     * Groups a despaced number as 3-4-rest. "13800138000" gives str3 "138", str2 "0013" and str
     * "8000", and returns "138 0013 8000"; "13800" gives "138 00". Up to 4 characters come back
     * unchanged, and null or empty input gives "".
     */
    private String formatPhoneNumber(String phone) {
        String str = "";
        String str2 = "";
        String str3 = "";
        if (!TextUtils.isEmpty(phone)) {
            int length = phone.length();
            if (length > 7) {
                str = phone.substring(7);
            }
            if (length > 4) {
                str2 = phone.substring(3, Math.min(length, 7));
                str3 = phone.substring(0, 3);
            }

            if (!TextUtils.isEmpty(str)) {
                phone = str3 + " " + str2 + " " + str;
            } else {
                if (!TextUtils.isEmpty(str2)) {
                    phone = str3 + " " + str2;
                }
            }
        } else {
            phone = "";
        }

        return phone;
    }

}
