/*
 * Broadcasts a successful payment response locally with no extras; failures send nothing, and
 * every response then reaches the base callback activity.
 */
package com.obdarex.withu.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXPayEntryActivity extends WXCallbackActivity {
	@Override
	public void onResp(BaseResp resp) {
		// type 5 is a payment response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				Intent intent = new Intent("com.obdarex.withu.paysuccess");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}

		super.onResp(resp);
	}
}
