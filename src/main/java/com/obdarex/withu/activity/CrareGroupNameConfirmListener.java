/*
 * Returns the typed group name to the caller of CrareGroupProfileActivity and closes the activity.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdarex.withu.util.AppUtils;

/**
 * Click listener that confirms the group name and closes the activity.
 */
class CrareGroupNameConfirmListener implements View.OnClickListener {

    private final CrareGroupProfileActivity activity;

    CrareGroupNameConfirmListener(CrareGroupProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isDoubleClick(view)) {
            // The text is taken exactly as typed, with no trimming, and may be empty.
            String name = activity.nameInput.getText().toString();
            // The result reuses the activity's launching intent, so its existing extras are
            // returned along with key_name.
            Intent intent = activity.getIntent();
            intent.putExtra("key_name", name);
            activity.setResult(Activity.RESULT_OK, intent);
            // The soft keyboard is hidden before finish so that it does not stay open over the
            // previous screen.
            AppUtils.hideSoftInput(activity);
            activity.finish();
        }
    }
}
