package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.event.WeixinBindResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class MyWalletBindWeiXinResultRunnable implements Runnable {
    final MyWalletBindWeiXinFragment fragment;
    final ResponseEntity result;

    MyWalletBindWeiXinResultRunnable(MyWalletBindWeiXinFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Only WeixinBindResponse results are handled. Success notifies the wallet host; a failure
        // toasts the server message, or a default bind error when that message is empty.
        if (result instanceof WeixinBindResponse) {
            WeixinBindResponse response = (WeixinBindResponse) result;
            if (response.getResultCode() == 0) {
                fragment.walletHost.showTiXian();
            } else {
                if (TextUtils.isEmpty(response.getResultMsg())) {
                    ToastUtils.showToast(AppUtils.getStringRes(R.string.mywallet_bind_weixin_error_tips));
                } else {
                    ToastUtils.showToast(response.getResultMsg());
                }
            }
        }
    }
}
