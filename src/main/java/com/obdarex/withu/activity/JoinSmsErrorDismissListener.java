/*
 * Confirm-button handler for the SMS-code error dialog shown by JoinResponseTask; a click only
 * cancels the dialog and leaves the join screen open.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class JoinSmsErrorDismissListener implements DialogInterface.OnClickListener {
  final JoinResponseTask parent;

  JoinSmsErrorDismissListener(JoinResponseTask parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
