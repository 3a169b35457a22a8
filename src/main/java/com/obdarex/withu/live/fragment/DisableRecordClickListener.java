/*
 * Dialog button handler that cancels the dialog and sends a request to switch sound off for the
 * current live. It then sets voiceOn to false and refreshes the voice button.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

import com.obdarex.core.process.command.LiveCommandSender;

class DisableRecordClickListener implements DialogInterface.OnClickListener {
    final LiveCoverRecordFragment fragment;

    DisableRecordClickListener(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        LiveCommandSender.requestSwitchSound(fragment.liveId, false);
        // The local state changes before any reply; PlayerEventTask toggles voiceOn back when
        // event 1114134 reports a nonzero result.
        fragment.voiceOn = false;
        fragment.updateVoiceButton(fragment.voiceOn);
    }
}
