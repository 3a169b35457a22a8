/*
 * Handles server responses for the main wallet screen. A PayOrderResponse either shows the
 * returned balance and enables withdraw, or toasts an error and goes back. A successful
 * WeixinBindResponse requests account info again, and all other results are ignored.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.event.WeixinBindResponse;
import com.obdarex.core.process.event.PayOrderResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.text.NumberFormat;

class MyWalletMainResultRunnable implements Runnable {
    final MyWalletMainFragment fragment;
    final ResponseEntity result;

    MyWalletMainResultRunnable(MyWalletMainFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof  PayOrderResponse) {
            PayOrderResponse response = (PayOrderResponse) result;
            // Dismissed before the result code is checked, so loading also closes on failure.
            fragment.dismissLoading();

            if (response.getResultCode() == 0) {
                // The order is stored on the fragment and passed to the wallet host before the
                // balance is shown.
                fragment.walletInfo = response.getOrder();
                fragment.walletHost.setWalletInfo(fragment.walletInfo);

                // Formatted with the default locale's currency format; for example, a balance of
                // 12.5 in a US locale shows as $12.50.
                fragment.moneyText.setText(NumberFormat.getCurrencyInstance().format(fragment.walletInfo.getBalance()));
                // Withdraw is enabled only after a successful load.
                fragment.withdrawBtn.setEnabled(true);
            } else {
                // An empty server message falls back to a default error string, and in both cases
                // the wallet host goes back.
                if (TextUtils.isEmpty(response.getResultMsg())) {
                    ToastUtils.showToast(AppUtils.getStringRes(R.string.mywallet_main_error_tips));
                } else {
                    ToastUtils.showToast(response.getResultMsg());
                }

                fragment.walletHost.goBack();
            }
        } else if (result instanceof WeixinBindResponse) {
            // A successful WeixinBindResponse triggers requestAccountInfo, and a failed one is
            // silent.
            if(((WeixinBindResponse) result).getResultCode() == 0){
                fragment.requestAccountInfo();
            }
        }
    }
}
