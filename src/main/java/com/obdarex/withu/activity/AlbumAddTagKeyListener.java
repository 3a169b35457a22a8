package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The keyboard's enter key ends the tag text: it goes back to the photo as key_name.
 */
class AlbumAddTagKeyListener implements View.OnKeyListener {
    final AlbumAddTagActivity activity;

    AlbumAddTagKeyListener(AlbumAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.finishWithResult(activity.editText.getText().toString().trim());
            return true;
        }
        return false;
    }
}
