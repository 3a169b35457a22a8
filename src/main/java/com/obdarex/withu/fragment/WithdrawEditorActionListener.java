package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Editor action listener for the withdrawal amount field: hides the keyboard and submits.
 */
class WithdrawEditorActionListener implements TextView.OnEditorActionListener {
    final MyWalletTiXianFragment fragment;

    WithdrawEditorActionListener(MyWalletTiXianFragment f) {
        this.fragment = f;
    }

    /**
     * Every editor action except a key release is handled the same way, whatever its actionId: the keyboard is hidden,
     * then the amount is submitted. Returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService("input_method");
        imm.hideSoftInputFromWindow(fragment.amountEdit.getWindowToken(), 0);
        fragment.submitWithdraw();
        return true;
    }
}
