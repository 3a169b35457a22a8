/*
 * Click handler that calls fragment.toggleSelectAll on every click. It has no double-click check.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class SelectGroupRefreshListener implements View.OnClickListener {
    final SelectGroupFragment fragment;

    SelectGroupRefreshListener(SelectGroupFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleSelectAll();
    }
}
