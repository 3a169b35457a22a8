/*
 * Confirm-button handler for the voice code dialog. It reaches the join activity through the click
 * listener that built the dialog, and cancels the dialog before changing the hints and starting
 * the code request.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;
import android.view.View;

class JoinVoiceCodeDialogListener implements DialogInterface.OnClickListener {

    final JoinVoiceCodeClickListener owner;

    JoinVoiceCodeDialogListener(JoinVoiceCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Confirming hides both no-code hints and then asks for a voice code.
        owner.activity.noCodeView.setVisibility(View.GONE);
        owner.activity.noCodeView2.setVisibility(View.GONE);
        owner.activity.requestSmsCode(true);
    }
}
