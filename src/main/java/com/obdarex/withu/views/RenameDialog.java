/*
 * A title-less dialog with an input capped at 16 characters, cancel and confirm buttons, and the
 * keyboard shown on open. onCreate binds the views, so they exist only once the dialog is created.
 * onClick hides the keyboard and cancels the dialog on cancel, but on confirm only when the
 * confirm callback returns true.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.withu.R;

public class RenameDialog extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private RenameCallback cancelCallback;
    private TextView confirmView;
    private RenameCallback confirmCallback;
    private Context context;
    private JyCustomLimitEditText inputView;
    protected String tag = getClass().getSimpleName();
    private TextView titleView;

    /**
     * Receives the current input text. For confirm, returning true closes the dialog and false
     * keeps it open with the keyboard up.
     */
    public interface RenameCallback {
        boolean onConfirm(String str);
    }

    public RenameDialog(Context context) {
        super(context, R.style.dialogstyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature id 1 removes the window title, and it has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_rename_layout);
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.inputView = (JyCustomLimitEditText) findViewById(R.id.dialog_title_edittext);
        this.inputView.setMaxLength(16);
        // The keyboard opens with the dialog and the layout resizes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.cancelView = (TextView) findViewById(R.id.btn_cancel);
        this.confirmView = (TextView) findViewById(R.id.btn_confirm);
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel still passes the current text to cancelCallback when one is set and ignores
            // its result. It then always hides the keyboard and cancels.
            case R.id.btn_cancel:
                if (this.cancelCallback != null) {
                    this.cancelCallback.onConfirm(this.inputView.getText().toString());
                }
                hideKeyboard();
                cancel();
                return;
            case R.id.btn_confirm:
                // With no confirm callback, or one that returns false, the dialog and keyboard
                // stay as they are.
                if (this.confirmCallback != null && this.confirmCallback.onConfirm(this.inputView.getText().toString())) {
                    hideKeyboard();
                    cancel();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Uses the input view's window token, so inputView must already be bound by onCreate.
     */
    void hideKeyboard() {
        ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
    }

    /**
     * The callback is read at tap time, so it can be set before or after the dialog is shown.
     */
    public void setConfirmCallback(RenameCallback callback) {
        this.confirmCallback = callback;
    }
}
