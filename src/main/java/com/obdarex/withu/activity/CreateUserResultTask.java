/*
 * Handles the profile submission reply during user creation. A zero result code marks the login as
 * complete, opens the main screen, queues a local welcome chat message for the logged-in user and
 * closes CreateUserActivity. A non-zero code shows the server message and keeps the form open.
 * Replies of any other type are ignored and leave the loading dialog showing.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.login.ServerHttpResponseLoginUserDrawingEntity;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.LocalMessageSaveRequest;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runnable that processes the result of user drawing API call.
 */
class CreateUserResultTask implements Runnable {
    final CreateUserActivity activity;
    final ServerHttpResponseBaseEntity response;

    CreateUserResultTask(CreateUserActivity activity, ServerHttpResponseBaseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    public void run() {
        if (response instanceof ServerHttpResponseLoginUserDrawingEntity) {
            activity.dismissLoadingDialog();
            if (response.getResultCode() == 0) {
                LoginUserDbWriter.setLogined();
                QinJianMainActivity.start(activity);
                // The welcome message is built locally and handed to ProcessManager as a
                // LocalMessageSaveRequest; its group, creator and type values are fixed constants.
                JyMessage message = new JyMessage();
                message.setMsgContent(AppUtils.getStringRes(R.string.chat_welcome));
                message.setGid(-1L);
                message.setCreatorUid(9999L);
                // The recipient is the current uid from LoginUserManager.
                message.setToId(LoginUserManager.getInstance().getUid());
                message.setToType(3);
                message.setMsgType(1);
                LocalMessageSaveRequest welcomeRequest = new LocalMessageSaveRequest();
                welcomeRequest.setMessage(message);
                ProcessManager.getInstance().dispatchRequest(welcomeRequest);
                activity.finish();
            } else {
                ToastUtils.showPrompt(response.getResultMsg());
            }
        }
    }
}
