package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that returns the selected item's value as result.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {

    private final CountryActivity activity;

    CountryItemClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The selected item's dialling code (held as its pinyin) is returned under "key_name".
        intent.putExtra("key_name", activity.adapter.getCountries().get(position).getPinyin());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
