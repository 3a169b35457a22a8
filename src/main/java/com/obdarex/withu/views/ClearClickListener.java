package com.obdarex.withu.views;

import android.view.View;

/**
 * The search title's delete button: empties the search input.
 */
class ClearClickListener implements View.OnClickListener {
    final SearchTitleLayout titleLayout;

    ClearClickListener(SearchTitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    public void onClick(View v) {
        titleLayout.searchInput.setText("");
    }
}
