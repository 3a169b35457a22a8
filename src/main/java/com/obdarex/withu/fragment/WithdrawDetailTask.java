/*
 * Applies a server response to the withdrawal detail screen. A PayInfoResponse fills in the three
 * amounts and enables the next button. A PayDrawResponse shows the outcome of a withdrawal
 * request. A response of any other type only dismisses the loading dialog, which happens in every
 * case.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.JyPayDraw;
import com.obdarex.core.process.event.PayDrawResponse;
import com.obdarex.core.process.event.PayInfoResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.text.NumberFormat;

/**
 * Applies the result of a withdrawal detail query or a withdrawal request to the fragment.
 */
class WithdrawDetailTask implements Runnable {
    final MyWalletTiXianDetailFragment fragment;
    final ResponseEntity result;

    WithdrawDetailTask(MyWalletTiXianDetailFragment f, ResponseEntity r) {
        this.fragment = f;
        this.result = r;
    }

    @Override
    public void run() {
        if (result instanceof PayInfoResponse) {
            PayInfoResponse payInfoResponse = (PayInfoResponse) result;

            // On result code 0 the pay info is stored on the fragment, so later steps can read it.
            if (payInfoResponse.getResultCode() == 0) {
                fragment.withdrawInfo = payInfoResponse.getPayInfo();
                // Each amount is formatted with the default locale's currency format, so the
                // symbol, grouping and decimal places follow the device locale.
                fragment.money1Text.setText(NumberFormat.getCurrencyInstance().format(fragment.withdrawInfo.getBalance()));
                fragment.money2Text.setText(NumberFormat.getCurrencyInstance().format(fragment.withdrawInfo.getWithdrawable()));
                fragment.money3Text.setText(NumberFormat.getCurrencyInstance().format(fragment.withdrawInfo.getFrozenAmount()));
                fragment.nextBtn.setEnabled(true);
            } else {
                fragment.nextBtn.setEnabled(false);
                fragment.walletHost.goBack();
                ToastUtils.showErrorToast(payInfoResponse.getResultMsg());
            }
        } else if (result instanceof PayDrawResponse) {
            PayDrawResponse drawResponse = (PayDrawResponse) result;

            // Each of three specific failure codes maps to its own string resource, and those
            // codes ignore the server's message.
            switch (drawResponse.getResultCode()) {
                case 170001:
                    ToastUtils.showErrorToast(AppUtils.getStringRes(R.string.mywallet_tixiandetail_no_bind));
                    break;

                case 170302:
                    ToastUtils.showErrorToast(AppUtils.getStringRes(R.string.mywallet_tixiandetail_no_draw_count));
                    break;

                case 170004:
                    ToastUtils.showErrorToast(AppUtils.getStringRes(R.string.mywallet_tixiandetail_no_money));
                    break;

                case 0: // SUCCESS
                    JyPayDraw payDraw = drawResponse.getPayDraw();
                    // The host returns to the wallet main screen before the toast is shown.
                    fragment.walletHost.backToMain();
                    if (payDraw != null && payDraw.getStatus() == 1) { // status 1 = waiting for audit
                        ToastUtils.showToast(AppUtils.getStringRes(R.string.mywallet_tixiandetail_waitaudit));
                    } else {
                        ToastUtils.showToast(AppUtils.getStringRes(R.string.mywallet_tixiandetail_succeed));
                    }
                    break;

                // Unlisted codes show the server's message when it is non-empty, and a generic
                // failure text otherwise.
                default:
                    if (!TextUtils.isEmpty(drawResponse.getResultMsg())) {
                        ToastUtils.showErrorToast(drawResponse.getResultMsg());
                    } else {
                        ToastUtils.showErrorToast(AppUtils.getStringRes(R.string.mywallet_tixiandetail_faild));
                    }
                    break;
            }
        }
        // Dismissing the loading dialog sits outside both branches, so it runs after every
        // response type and every result code.
        fragment.dismissLoading();
    }
}
