/*
 * Runs on the UI thread after an avatar upload finishes during user creation. If the upload
 * succeeded and its id matches the activity's current upload id, it sends the profile request with
 * the name, avatar address, birthday and gender. If the upload failed, it closes the loading
 * dialog and shows a network error prompt.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runnable that handles avatar upload completion and submits user profile.
 */
class CreateUserAvatarUploadTask implements Runnable {
    /**
     * A single cached thread pool is shared by every instance and is used only to run the profile
     * request.
     */
    private static final ExecutorService PROFILE_EXECUTOR = Executors.newCachedThreadPool();

    final CreateUserUploadCallback owner;
    final String uploadId;
    final boolean uploaded;
    final String avatarUrl;

    CreateUserAvatarUploadTask(CreateUserUploadCallback owner, String uploadId, boolean uploaded, String avatarUrl) {
        this.owner = owner;
        this.uploadId = uploadId;
        this.uploaded = uploaded;
        this.avatarUrl = avatarUrl;
    }

    public void run() {
        // Only the upload whose id equals activity.uploadId is handled. Results with an empty or
        // different id do nothing, and loading stays up.
        if (!TextUtils.isEmpty(uploadId) && uploadId.equals(owner.activity.uploadId)) {
            if (uploaded) {
                // The request code is the ordinal of HTTPREQUESTCODE_USERDRAWING in
                // HttpRequestCode, so reordering that enum changes the code that is sent.
                ServerHttpRequestBaseEntity entity =
                        new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_USERDRAWING.ordinal());
                HashMap<String, Object> params = new HashMap<>();
                // The name is trimmed here, and birthday and gender are read from the activity at
                // this moment rather than when the upload started.
                params.put("name", owner.activity.nameInput.getText().toString().trim());
                params.put("avatar", avatarUrl);
                params.put("type", String.valueOf(1));
                params.put("birthday", owner.activity.birthdayMillis);
                params.put("gender", owner.activity.gender);
                entity.setRequestParams(params);
                HttpRequestHelper.send(PROFILE_EXECUTOR, entity, owner.activity);
            } else {
                owner.activity.dismissLoadingDialog();
                ToastUtils.showPrompt(AppUtils.getStringRes(R.string.error_neterror));
            }
        }
    }
}
