/*
 * Edits a single name string, at most 12 characters, and returns it to the caller. The caller
 * starts the screen for a result, with the current name under "key_name" and a title under
 * titleKey; an empty title falls back to a default string resource. The confirm button is enabled
 * only if a non-empty name is passed in. submitName trims the input, writes it back under
 * "key_name" with RESULT_OK and finishes. A blank result shows a toast and keeps the screen open.
 * Listener classes built with this activity handle the back and confirm buttons, the enter key,
 * the length limit and the clear button.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.TitleLayout;

public class UpdateNameActivity extends QinJianBaseActivity {

    public static String titleKey = "KEY_Title";

    String nameValue;

    JyCustomLimitEditText inputEdit;
    ImageView clearButton;
    TitleLayout titleLayout;
    String titleText;
    TextView hintText;

    /**
     * Casts the context to Activity so it can call startActivityForResult. A context that is not
     * an Activity throws ClassCastException.
     */
    public static void start(Context context, int requestCode, String name, String titleName) {
        Intent intent = new Intent(context, UpdateNameActivity.class);
        intent.putExtra("key_name", name);
        intent.putExtra(titleKey, titleName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starts through the fragment, so the result is delivered to that fragment's onActivityResult
     * instead of the host activity's.
     */
    public static void start(Fragment mFragment, int requestCode, String name, String titleName) {
        Intent intent = new Intent(mFragment.getActivity(), UpdateNameActivity.class);
        intent.putExtra("key_name", name);
        intent.putExtra(titleKey, titleName);
        mFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatename);
        // initViews reads the same "key_name" extra again as oldName to fill the input.
        nameValue = getIntent().getStringExtra("key_name");
        titleText = getIntent().getStringExtra(titleKey);
        if (TextUtils.isEmpty(titleText))
            titleText = AppUtils.getStringRes(R.string.user_set_name);
        initViews();
    }


    private void initViews() {
        hintText = (TextView) findViewById(R.id.updatename_input_text_hint);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new UpdateNameBackClickListener(this));
        titleLayout.setCenterText(titleText, 0, null);
        titleLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc1));
        titleLayout.setRightButton(AppUtils.getStringRes(R.string.confirm), AppUtils.getColorOrDefault(R.color.cc13), new UpdateNameSaveClickListener(this));
        inputEdit = (JyCustomLimitEditText) findViewById(R.id.updatename_input);
        clearButton = (ImageView) findViewById(R.id.updatename_close);
        clearButton.setVisibility(View.GONE);
        // The input accepts at most 12 characters.
        inputEdit.setMaxLength(12);
        inputEdit.setListener(new UpdateNameLimitListener(this));
        inputEdit.setOnKeyListener(new UpdateNameEnterKeyListener(this));
        clearButton.setOnClickListener(new UpdateNameClearClickListener(this));
        String oldName = getIntent().getStringExtra("key_name");
        // The confirm button is only usable once there is a name to submit
        if (!TextUtils.isEmpty(oldName)) {
            inputEdit.setText(oldName);
            titleLayout.getRightTextView().setEnabled(true);
            titleLayout.getRightLayout().setClickable(true);
        } else {
            titleLayout.getRightTextView().setEnabled(false);
            titleLayout.getRightLayout().setClickable(false);
        }
        inputEdit.requestFocus();
    }

    final void submitName() {
        // Trimming means input made only of spaces counts as empty. For example, "  Team A " is
        // returned as "Team A".
        String text = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The launching intent is reused as the result, so its other extras, such as the
            // title, are returned too, with "key_name" replaced.
            Intent intent = getIntent();
            intent.putExtra("key_name", text);
            setResult(RESULT_OK, intent);

            // The soft keyboard is hidden before the screen finishes.
            AppUtils.hideSoftInput(this);
            finish();
        } else {
            ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.user_set_name_error_tips));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
