package com.obdarex.withu.activity;

import android.view.View;

class MyWalletBackListener implements View.OnClickListener {

    final MyWalletActivity activity;

    MyWalletBackListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The title's back goes one page back, as the back key does.
        activity.goBack();
    }
}
