/*
 * Turns back-key events on the dialog into a single call to the fragment's onBackPressed. The call
 * fires on key release, and only after a press was seen first. Every back-key event is consumed.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obdarex.core.util.Logger;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialogFragment dialogFragment;

    BackKeyListener(BaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Recording the press means an ACTION_UP with no earlier ACTION_DOWN on this
                // dialog does not trigger onBackPressed.
                dialogFragment.backKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (dialogFragment.backKeyDown) {
                    dialogFragment.onBackPressed();
                }
                // The flag is cleared after every release, so the next back press needs its own
                // ACTION_DOWN.
                dialogFragment.backKeyDown = false;
            }

            Logger.verbose("LiveChatRoomView", "========onKey=========" + keyCode + "," +
                    "==action==" + event.getAction());
            // Returning true consumes the back key, so the dialog's own back handling does not
            // run; other keys return false and keep their default handling.
            result = true;
        }
        return result;
    }
}
