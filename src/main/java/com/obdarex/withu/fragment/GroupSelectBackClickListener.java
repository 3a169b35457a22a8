/*
 * Finishes the group select activity without setting a result, and ignores the click when the
 * fragment reports it as a double click.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class GroupSelectBackClickListener implements View.OnClickListener {
    final ZhuanfaGroupSelectFragment fragment;
    
    GroupSelectBackClickListener(ZhuanfaGroupSelectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        if (fragment.isDoubleClick(view)) return;
        fragment.activity.finish();
    }
}
