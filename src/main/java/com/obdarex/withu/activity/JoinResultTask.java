package com.obdarex.withu.activity;

import android.app.Activity;

import com.obdarex.core.process.event.MobileUpdateResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

/**
 * Handles the result of a join request on the UI thread. Only a MobileUpdateResponse result is
 * acted on; any other type is ignored.
 */
class JoinResultTask implements Runnable {
  final JoinActivity activity;
  final ResponseEntity result;

  JoinResultTask(JoinActivity activity, ResponseEntity response) {
    this.activity = activity;
    result = response;
  }

  @Override
  public void run() {
    if (result instanceof MobileUpdateResponse) {
      activity.dismissLoadingDialog();

      // On code 0, RESULT_OK (-1) is returned to the caller and the screen closes. Code 20009
      // shows the server message and closes the screen without a result. Any other code leaves the
      // screen open.
      if (result.getResultCode() == 0) {
        ToastUtils.showToast(R.string.join_modify_success);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      } else if (result.getResultCode() == 20009) {
        ToastUtils.showErrorToast(result.getResultMsg());
        activity.finish();
      } else {
        ToastUtils.showErrorToast(result.getResultMsg());
      }
    }
  }
}
