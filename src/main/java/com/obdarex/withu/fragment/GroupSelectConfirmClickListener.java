/*
 * Returns the chosen groups to the calling activity with RESULT_OK: the ids go back as strings
 * under gids and their names under names.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class GroupSelectConfirmClickListener implements View.OnClickListener {
    final ZhuanfaGroupSelectFragment fragment;
    
    GroupSelectConfirmClickListener(ZhuanfaGroupSelectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        if (fragment.isDoubleClick(view)) return;
        // With nothing selected, the click does nothing and the screen stays open.
        if (fragment.selectedIds == null || fragment.selectedIds.size() <= 0) return;
        ArrayList<String> gids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        for (Long id : fragment.selectedIds) {
            gids.add(String.valueOf(id));
            // An id without a stored name is left out of names, so the two lists can differ in
            // length, e.g. three ids with two names.
            if (fragment.selectedNames.indexOfKey(id) >= 0) {
                names.add(fragment.selectedNames.get(id.longValue()));
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("gids", gids);
        intent.putStringArrayListExtra("names", names);
        fragment.activity.setResult(Activity.RESULT_OK, intent);
        fragment.activity.finish();
    }
}
