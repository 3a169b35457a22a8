package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener that finishes the country selection activity.
 */
class CountryBackClickListener implements View.OnClickListener {

    private final CountryActivity activity;

    CountryBackClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes without a double-click check, unlike the contact screen.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
