/*
 * Handles the submit button. It first checks for a usable network, then for at least one selected
 * group, and only then sends.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.List;

/**
 * Submit button: requires network and at least one selected group.
 */
class SelectGroupSubmitListener implements View.OnClickListener {
    final SelectGroupFragment fragment;

    SelectGroupSubmitListener(SelectGroupFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        // The network check comes first, so when offline the selection is never inspected.
        if (!AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
            ToastUtils.showErrorToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        } else {
            List<Long> selectedIds = fragment.groupAdapter.getSelectedIds();
            if (selectedIds == null || selectedIds.isEmpty()) {
                ToastUtils.showErrorToast("请选择群组");
            } else {
                // Unlike the confirm listener, this path has no double-click guard and shows no
                // loading dialog.
                fragment.sendToSelectedGroups();
            }
        }
    }
}
