/*
 * Receives share outcomes and, for each one, posts the matching task (cancel, success or failure)
 * to the activity's UI thread. The platform argument and the error are ignored, so every failure
 * gets the same toast.
 */
package com.obdarex.withu.activity;

import com.obdarex.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

class InviteActivityShareListener implements ShareManager.ShareCallback {

    final InviteActivity activity;

    InviteActivityShareListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA paramSHARE_MEDIA) {
        activity.runOnUiThread(new InviteActivityShareCancelTask(this));
    }

    @Override
    public void onSuccess(SHARE_MEDIA paramSHARE_MEDIA) {
        activity.runOnUiThread(new InviteActivityShareSuccessTask(this));
    }

    @Override
    public void onFailure(SHARE_MEDIA paramSHARE_MEDIA, Throwable paramThrowable) {
        activity.runOnUiThread(new InviteActivityShareFailTask(this));
    }
}
