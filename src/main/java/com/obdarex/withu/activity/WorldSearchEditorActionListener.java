package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class WorldSearchEditorActionListener implements TextView.OnEditorActionListener {
    final WorldSearchActicity activity;

    WorldSearchEditorActionListener(WorldSearchActicity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions NONE through PREVIOUS, which include Go, Search, Send, Next and Done, start a
        // search when the field has text and consume the event. UNSPECIFIED (0) and custom ids
        // return false.
        if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
            if (v.getText() == null || v.getText().length() == 0) {
                return true;
            }
            activity.performSearch();
            return true;
        }
        return false;
    }
}
