/*
 * Handles a join-screen server response on the UI thread, branching on its concrete type. An
 * SMS-send response shows a sent toast or the error. A successful join response stores the login
 * data and opens the profile-creation screen or the main screen. Code 20004 shows a confirm
 * dialog, and other failures show the error. For both types the loading dialog is dismissed last,
 * and any other type is left alone.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;

class JoinResponseTask implements Runnable {
  final JoinActivity activity;
  final ServerHttpResponseBaseEntity entity;

  JoinResponseTask(JoinActivity activity, ServerHttpResponseBaseEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  @Override
  public void run() {
    if (this.entity instanceof ServerHttpResponseSendSmsEntity) {
      if (entity.getResultCode() == 0) {
        ToastUtils.showToast(R.string.join_phonenumber);
      } else {
        activity.showResponseError(entity);
      }
      activity.dismissLoadingDialog();
    } else if (this.entity instanceof ServerHttpResponseJoinEntity) {
      if (entity.getResultCode() == 0) {
        ServerHttpResponseJoinEntity joinEntity = (ServerHttpResponseJoinEntity) entity;
        // The session is written before navigating, so the next screen finds a logged-in user; the
        // new-user flag is passed both negated and as is.
        LoginUserDbWriter.writeUser(joinEntity.getUid(), joinEntity.getToken(),
                joinEntity.getDeviceId(), !joinEntity.isNewUser(), joinEntity.isNewUser(),
                joinEntity.getAccessExpiresIn(), joinEntity.getRefreshExpiresIn()
                , joinEntity.getRefreshToken(), 0);
        if (joinEntity.isNewUser())
          CreateUserActivity.start(activity);
        else {
          QinJianMainActivity.start(activity);
        }
      } else if (entity.getResultCode() == 20004) {
        new ConfirmDialog.Builder(activity)
                .setRightButton(AppUtils.getStringRes(R.string.confirm), new JoinSmsErrorDismissListener(this))
                .setMessage(AppUtils.getStringRes(R.string.join_dialog_tip_smscode_error))
                .create().show();
      } else {
        activity.showResponseError(entity);
      }
      activity.dismissLoadingDialog();
    }
  }
}
