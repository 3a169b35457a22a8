package com.obdarex.withu.views;

import android.content.DialogInterface;

import com.obdarex.core.login.provider.LoginUserManager;

/**
 * Confirm handler for deleting a tag. It closes the dialog, then acts only if the tag's owner id
 * equals the current user's id.
 */
class TagDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CustomImageTagTextView.TagClickListener clickListener;

    TagDeleteConfirmListener(CustomImageTagTextView.TagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (clickListener.ownerId == LoginUserManager.getInstance().getUid()) {
            // The delete callback is optional. Ending the edit with false runs whether or not a
            // listener is set.
            if(clickListener.textView.listener != null) {
                clickListener.textView.listener.onDelete();
            }

            clickListener.textView.finishEdit(false);
        }
    }
}
