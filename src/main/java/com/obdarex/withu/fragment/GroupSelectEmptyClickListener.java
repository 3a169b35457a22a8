/*
 * A click handler with an empty onClick, so a click on its view has no effect.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class GroupSelectEmptyClickListener implements View.OnClickListener {
    final ZhuanfaGroupSelectFragment fragment;
    
    GroupSelectEmptyClickListener(ZhuanfaGroupSelectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
    }
}
