package com.obdarex.withu.util;

import android.text.TextUtils;

import com.obdarex.core.process.event.InviteCodeExchange;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.InviteCodeInfoActivity;

/**
 * Applies the reply to a confirmed scan on the handler's thread, then stops listening: a group
 * invite code (4134) opens the group's invite page, a join (4101) or a friend request (8208)
 * shows whether it went through.
 */
class ApplyResultRunnable implements Runnable {
    final ScanResultHandler handler;
    final ResponseEntity entity;

    ApplyResultRunnable(ScanResultHandler handler, ResponseEntity entity) {
        this.handler = handler;
        this.entity = entity;
    }

    @Override
    public void run() {
        handler.unsubscribe();
        switch (entity.getEventId()) {
            case 4134:
                if (entity.getResultCode() == 0) {
                    InviteCodeInfoActivity.start(handler.context, ((InviteCodeExchange) entity).getInfo());
                } else if (!TextUtils.isEmpty(entity.getResultMsg())) {
                    ToastUtils.showToast(entity.getResultMsg());
                } else {
                    ToastUtils.showToast(R.string.invitecode_info_failed);
                }
                break;
            case 4101:
                ToastUtils.showToast(entity.getResultCode() == 0 ? R.string.qrcode_invite_success
                        : R.string.invite_join_fail);
                break;
            case 8208:
                if (entity.getResultCode() == 0) {
                    ToastUtils.showToast(R.string.qrcode_invite_success);
                } else {
                    ToastUtils.showToast(entity.getResultMsg());
                }
                break;
            default:
                break;
        }
    }
}
