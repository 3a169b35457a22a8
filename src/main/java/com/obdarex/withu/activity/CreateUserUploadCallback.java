/*
 * Receives avatar upload callbacks for CreateUserActivity and moves each completion onto the UI
 * thread as a CreateUserAvatarUploadTask; progress updates are ignored.
 */
package com.obdarex.withu.activity;

import com.obdarex.sdk.http.HttpUploadTask;

/**
 * Upload callback for the user avatar image during user creation.
 */
class CreateUserUploadCallback implements HttpUploadTask.UploadCallback {
    final CreateUserActivity activity;

    CreateUserUploadCallback(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String uuid, boolean success, String uploadUrl, int statusCode, String errorMsg) {
        // statusCode and errorMsg are dropped here; only the id, the success flag and the URL are
        // passed on.
        activity.runOnUiThread(new CreateUserAvatarUploadTask(this, uuid, success, uploadUrl));
    }

    @Override
    public void onProgress(String uuid, long uploaded, long total, double progress) {
    }
}
