/*
 * Click handler that dismisses the welcome dialog fragment it was created with, whichever view was
 * clicked.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class WelcomeDismissClickListener implements View.OnClickListener {

    final FirstWelcomeDialogFragment fragment;


    WelcomeDismissClickListener(FirstWelcomeDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
