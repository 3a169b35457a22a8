/*
 * Handles the confirm button on the group picker. It sends only when at least one group is
 * selected.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.util.ToastUtils;

import java.util.List;

/**
 * Confirm button: requires at least one selected group, then proceeds and shows loading.
 */
class SelectGroupConfirmListener implements View.OnClickListener {
    final SelectGroupFragment fragment;

    SelectGroupConfirmListener(SelectGroupFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        // Clicks that the fragment reports as double clicks do nothing at all.
        if (!fragment.isDoubleClick(view)) {
            List<Long> selectedIds = fragment.groupAdapter.getSelectedIds();
            // A null or empty selection shows an error toast and sends nothing.
            if (selectedIds == null || selectedIds.isEmpty()) {
                ToastUtils.showErrorToast("请选择群组");
            } else {
                // The send is started first, and the loading dialog is shown after it.
                fragment.sendToSelectedGroups();
                fragment.showLoadingDialog(false);
            }
        }
    }
}
