/*
 * Submits the invite code when the keyboard's action key is used in the dialog's code field.
 */
package com.obdarex.withu.views;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 进群邀请码确定提交按钮点击事件
 */
class InviteCodeEditorActionListener implements TextView.OnEditorActionListener {

    final InviteCodeDialog dialog;

    InviteCodeEditorActionListener(InviteCodeDialog dialogTmp) {
        dialog=dialogTmp;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A key event comes as down then up. Only the up is consumed without submitting, so each
        // press submits once. A null event, as sent for an IME action, submits.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }

        dialog.submitCode();

        return true;
    }

}
