/*
 * Shows a FirstWelcomeDialogFragment once the anchor view has been laid out. It unregisters itself
 * first, so later layout passes don't open the dialog again. It then passes type under key_type,
 * anchors the dialog to the view and shows it under the fragment's tag.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;

final class WelcomeDialogShower implements ViewTreeObserver.OnGlobalLayoutListener {

    final View view;
    final int type;
    final FragmentManager fragmentManager;


    WelcomeDialogShower(View view, int type, FragmentManager fragmentManager) {
        this.view = view;
        this.type = type;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        FirstWelcomeDialogFragment fragment = new FirstWelcomeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("key_type", type);
        fragment.setArguments(args);
        fragment.setAnchorView(view);
        fragment.show(fragmentManager,
                fragment.tag);
    }

}
